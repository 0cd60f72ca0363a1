package cn.alletia.nga.properties;

/**
 * Stand-in: a delivered ad, shown on request.
 */
public interface NGAdController {
    void showAd();
}

package cn.alletia.nga.properties;

/**
 * Stand-in: a delivered rewarded video, shown on request.
 */
public interface NGAVideoController extends NGAdController {
    boolean hasCacheAd();
}

package cn.alletia.nga.properties;

/**
 * Stand-in: a delivered interstitial, shown, cancelled or closed on request.
 */
public interface NGAInsertController extends NGAdController {
    void cancelAd();

    void closeAd();
}

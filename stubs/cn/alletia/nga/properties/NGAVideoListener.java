package cn.alletia.nga.properties;

/**
 * Stand-in: what a rewarded video tells its app, its end too.
 */
public interface NGAVideoListener extends NGAdListener {
    void onCompletedAd();
}

package cn.alletia.nga.properties;

/**
 * Stand-in: what a splash ad tells its app, its countdown too.
 */
public interface NGAWelcomeListener extends NGAdListener {
    void onTimeTickAd(long millisLeft);
}

package cn.alletia.nga.properties;

/**
 * Stand-in: what an interstitial tells its app.
 */
public interface NGAInsertListener extends NGAdListener {
}

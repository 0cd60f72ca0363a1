package cn.alletia.nga.properties;

/**
 * Stand-in: what a banner tells its app.
 */
public interface NGABannerListener extends NGAdListener {
}

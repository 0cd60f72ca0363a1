package cn.alletia.nga.properties;

public interface NGABannerListener extends NGAdListener {
}

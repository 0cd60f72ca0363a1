package cn.alletia.nga.properties;

public interface NGAVideoController extends NGAdController {
    boolean hasCacheAd();
}

package cn.alletia.nga.properties;

import java.util.List;

/**
 * Stand-in: delivered native ads, their data for the app to draw.
 */
public interface NGANativeController extends NGAdController {
    List<NGANativeAdData> getAdList();

    void closeAd();
}

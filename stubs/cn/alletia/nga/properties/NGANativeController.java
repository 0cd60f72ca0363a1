package cn.alletia.nga.properties;

import java.util.List;

public interface NGANativeController extends NGAdController {
    List<NGANativeAdData> getAdList();

    void closeAd();
}

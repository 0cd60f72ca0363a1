package cn.alletia.nga.properties;

import java.util.Map;

public interface NGANativeListener extends NGAdListener {
    void onAdStatusChanged(NGANativeAdData adData, int status, Map<String, String> extras);
}

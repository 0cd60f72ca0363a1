package cn.alletia.nga.properties;

import java.util.Map;

/**
 * Stand-in: what native ads tell their app, and each ad's status changes.
 */
public interface NGANativeListener extends NGAdListener {
    void onAdStatusChanged(NGANativeAdData adData, int status, Map<String, String> extras);
}

package com.weltaria.common.utils;

import com.weltaria.common.ContantReader;

/**
 * The app's ids at the services: its analytics key (setting UmengAppKey).
 */
public class UnionIdUtils {
    private static final UnionIdUtils sInstance = new UnionIdUtils();

    public static UnionIdUtils getInstance() {
        return sInstance;
    }

    public String getUmengAppKey() {
        // Empty when the setting is missing.
        return ContantReader.getAdsContantValueString("UmengAppKey", "");
    }
}

package com.weltaria.common.utils;

import com.weltaria.common.ContantReader;

/**
 * The market the app is configured for: setting AppLocation 0 China, 1 abroad, 2 abroad in the EEA.
 */
public class LocationUtils {

    public static boolean isLocalConfigInChina() {
        // A missing setting counts as China.
        return ContantReader.getAdsContantValueInt("AppLocation", 0) == 0;
    }

    public static boolean isLocalConfigInEEA() {
        // Values other than 0 and 2 are neither China nor the EEA.
        return ContantReader.getAdsContantValueInt("AppLocation", 0) == 2;
    }
}

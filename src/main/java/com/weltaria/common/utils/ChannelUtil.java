/*
 * Reads the channel name and id through ContantReader, giving "" and 0 when the settings are
 * unset.
 */
package com.weltaria.common.utils;

import com.weltaria.common.ContantReader;

/**
 * The app's distribution channel, from the settings.
 */
public class ChannelUtil {
    private static final ChannelUtil sInstance = new ChannelUtil();

    public static ChannelUtil instance() {
        return sInstance;
    }

    public String getAppChannel() {
        return ContantReader.getAdsContantValueString("AppChannel", "");
    }

    /**
     * An unset UmengChannel falls back to the AppChannel value, which is itself "" when that
     * setting is unset too.
     */
    public String getUmengChannel() {
        return ContantReader.getAdsContantValueString("UmengChannel", getAppChannel());
    }

    public int getAppChannelId() {
        return ContantReader.getAdsContantValueInt("AppChannelId", 0);
    }
}

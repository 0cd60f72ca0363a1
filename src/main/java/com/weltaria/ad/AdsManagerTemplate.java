package com.weltaria.ad;

import com.weltaria.common.utils.DBTLogger;

/**
 * The game's entry to the ads.
 */
public class AdsManagerTemplate {
    private static final String TAG = "DBT-AdsManager";
    private static final AdsManagerTemplate sInstance = new AdsManagerTemplate();

    public static AdsManagerTemplate getInstance() {
        return sInstance;
    }

    public void onEnterGame(String gameId) {
        DBTLogger.LogD(TAG, "onEnterGame " + gameId);
    }
}

package com.weltaria.api.config;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the vendor's own-ads SDK and its server (not part of this build): init is logged,
 * once.
 */
public class DobestAdsManager {
    private static final DobestAdsManager sInstance = new DobestAdsManager();
    private boolean isInit;

    public static DobestAdsManager getInstance() {
        return sInstance;
    }

    public void initSDK(Context context) {
        if (isInit) return;
        isInit = true;
        Log.d("DBT-ApiAds", "own ads SDK init");
    }
}

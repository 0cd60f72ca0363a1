package com.wedobest.common.statistic;

import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK, which is not part of this build: logs the call.
 */
public class UmengHelper {

    public static void enableManualInitialization() {
        Log.d("DBT-Statistic", "Umeng manual initialization");
    }
}

package com.wedobest.common.statistic;

import android.util.Log;

/**
 * Stand-in for the Appsflyer SDK (not part of this build): logs each event.
 */
public class AppsflyerHelper {

    public static void onEvent(String name) {
        Log.d("DBT-Statistic", "Appsflyer event " + name);
    }
}

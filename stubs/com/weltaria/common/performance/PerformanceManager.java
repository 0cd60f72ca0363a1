package com.weltaria.common.performance;

import android.util.Log;

/**
 * Stand-in for the performance-trace SDK (not part of this build): logs each trace started.
 */
public class PerformanceManager {

    public static void startTrace(String name) {
        Log.d("DBT-Performance", "start trace " + name);
    }
}

package com.weltaria.common.newstatistic;

import android.util.Log;

/**
 * Stand-in for the statistics batch uploader (its server is not reachable): flush logs the call.
 */
public class NDStatisticsAgent {
    private static final NDStatisticsAgent sInstance = new NDStatisticsAgent();

    public static NDStatisticsAgent getInstance() {
        return sInstance;
    }

    public void flush() {
        Log.d("DBT-Statistic", "flush");
    }
}

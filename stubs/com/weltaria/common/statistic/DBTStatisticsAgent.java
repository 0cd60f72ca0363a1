package com.weltaria.common.statistic;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the vendor's statistics agent (its server is not reachable): logs the start.
 */
public class DBTStatisticsAgent {
    private static final DBTStatisticsAgent sInstance = new DBTStatisticsAgent();

    public static DBTStatisticsAgent instance() {
        return sInstance;
    }

    public void startRun(Context context) {
        Log.d("DBT-Statistic", "statistics agent started");
    }
}

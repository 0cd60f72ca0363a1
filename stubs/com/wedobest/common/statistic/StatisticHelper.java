package com.wedobest.common.statistic;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Stand-in for the statistics SDK (its servers are not reachable from this build): each event is
 * written to the log with its parameters and the platforms it was meant for.
 */
public class StatisticHelper {
    private static final String TAG = "DBT-Statistic";

    public static void onNewEvent(String eventId, HashMap<String, Object> params, int[] platforms) {
        Log.d(TAG, "event " + eventId + " " + params + " to " + Arrays.toString(platforms));
    }
}

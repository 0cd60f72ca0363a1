/*
 * onEvent wraps one value into a map under "value". The two-argument onNewEvent adds the platform
 * array {0}, and the three-argument form hands everything to StatisticHelper. initStatistics and
 * onEventNextDayStart only write a log line.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.util.Log;

import com.wedobest.common.statistic.StatisticHelper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * The statistics wrapper over the analytics SDKs: events go to StatisticHelper.
 */
public class StatisticUtils {

    public static void initStatistics(Context context, ExecutorService executor) {
        Log.d("DBT-Statistic", "statistics started");
    }

    public static void onEventNextDayStart(Context context) {
        Log.d("DBT-Statistic", "next day start check");
    }

    /**
     * For example, onEvent("level_end", "3") sends {"value": "3"} with platforms {0}.
     */
    public static void onEvent(String eventId, String value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("value", value);
        onNewEvent(eventId, params);
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> params) {
        onNewEvent(eventId, params, new int[]{0});
    }

    /**
     * Every public path ends here, so a change to how events are sent belongs in this method.
     */
    public static void onNewEvent(String eventId, HashMap<String, Object> params, int[] platforms) {
        StatisticHelper.onNewEvent(eventId, params, platforms);
    }
}

package com.weltaria.common.utils;

import android.util.Log;

import com.weltaria.common.ContantReader;

/**
 * The app's log; isShowLog tells whether the settings turn its debug mode on.
 */
public class DBTLogger {
    private static final String TAG = "DBT";

    /**
     * Read from the settings on every call; the Log methods below log whether it is on or not.
     */
    public static boolean isShowLog() {
        return ContantReader.getAdsContantValueBool("ShowLog", false);
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogD(String msg) {
        // Uses the tag DBT.
        LogD(TAG, msg);
    }

    public static void LogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }
}

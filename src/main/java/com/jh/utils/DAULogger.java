package com.jh.utils;

import android.content.Context;

import com.weltaria.common.utils.DBTLogger;

/**
 * The ads' log; LogDByDebug writes only with the app's debug log setting on.
 */
public class DAULogger {
    private static final String TAG = "DAU-DEBUG";

    /** Ad test mode: a test close button over each full-screen ad. */
    public static boolean isOpenAdsTest = false;

    public static void LogD(String msg) {
        DBTLogger.LogD(TAG, msg);
    }

    public static void LogE(String msg) {
        DBTLogger.LogE(TAG, msg);
    }

    public static void LogDByDebug(String msg) {
        if (DBTLogger.isShowLog()) {
            DBTLogger.LogD(TAG, msg);
        }
    }

    /**
     * Whether the ad closes by itself in test mode, so no test close button is needed.
     */
    public static boolean autoCallbackClose(Context context) {
        // Always false here, so in test mode every full-screen ad gets the test close button. The
        // context is not read.
        return false;
    }
}

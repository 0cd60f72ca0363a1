/*
 * Sends info and error messages, optionally with a throwable's stack trace, to the Android log
 * under one shared tag.
 */
package cn.alletia.nga.shell.log;

import android.util.Log;

public class ShellLogger {
    private static final String TAG = "NGA-Shell";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}

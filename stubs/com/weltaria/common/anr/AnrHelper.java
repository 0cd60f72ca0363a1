package com.weltaria.common.anr;

import android.util.Log;

/**
 * Stand-in for the hook into the system's pending-write finishers (a device internal that this
 * build does not patch): logs the call.
 */
public class AnrHelper {

    public static void tryHookQueuedWorkFinishers() {
        Log.d("DBT-AnrHelper", "queued work finishers left as they are");
    }
}

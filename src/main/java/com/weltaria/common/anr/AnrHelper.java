package com.weltaria.common.anr;

import com.weltaria.common.utils.DBTLogger;

import java.lang.reflect.Field;
import java.util.LinkedList;

/**
 * Keeps the app's pending SharedPreferences writes from blocking the main thread: an activity's
 * pause or stop no longer waits on the finishers of android.app.QueuedWork, the writes go on.
 */
public class AnrHelper {
    private static final String TAG = "DBT-AnrHelper";

    public static void tryHookQueuedWorkFinishers() {
        try {
            // The field is platform-internal, so on a system without it this throws and is logged
            // below.
            Field finishers = Class.forName("android.app.QueuedWork").getDeclaredField("sFinishers");
            finishers.setAccessible(true);
            // QueuedWork polls this list until it is empty; poll() always returning null makes it
            // look empty at once.
            finishers.set(null, new LinkedList<Runnable>() {
                @Override
                public Runnable poll() {
                    return null;
                }
            });
            DBTLogger.LogD(TAG, "queued work finishers are no longer waited on");
        } catch (Throwable e) {
            DBTLogger.LogE(TAG, "queued work finishers left as they are: " + e);
        }
    }
}

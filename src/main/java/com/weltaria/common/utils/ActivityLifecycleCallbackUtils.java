/*
 * Keeps one process-wide ActivityLifecycleCallbacks object that adds each created activity to a
 * list and removes it again when the activity is destroyed. The list fills only after the caller
 * passes the object from getCallbacks to the Application's registerActivityLifecycleCallbacks. On
 * the first activity creation the callback also stores the current time under "start_act" in
 * EventTimeTracker. getActivities hands out a snapshot of the list, so callers can work through it
 * while activities close.
 */
package com.weltaria.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities, so the app can close them all on exit, and records the time the
 * first one is created as the "start_act" event.
 */
public class ActivityLifecycleCallbackUtils {
    private static ActivityLifecycleCallbackUtils sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    private final Application.ActivityLifecycleCallbacks mCallbacks = new LifecycleAdapter() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Asking for the gap between "start_act" and itself gives null only while no time is
            // stored, and 0 once one is. That makes it a presence test: the time is set on the
            // first creation and later activities leave it unchanged.
            if (EventTimeTracker.getInstance().getTimeDiffBetweenEvent("start_act", "start_act") == null) {
                EventTimeTracker.getInstance().setTrackTime("start_act", System.currentTimeMillis());
            }
            mActivities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivities.remove(activity);
        }
    };

    /**
     * Activity callbacks that do nothing until overridden.
     */
    public abstract static class LifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * The lazily created instance is built under the class lock, so concurrent first calls still
     * share one object and one list.
     */
    public static synchronized ActivityLifecycleCallbackUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ActivityLifecycleCallbackUtils();
        }
        return sInstance;
    }

    public Application.ActivityLifecycleCallbacks getCallbacks() {
        return mCallbacks;
    }

    /**
     * The copy is separate from mActivities. Activities removed in onActivityDestroyed while a
     * caller loops over the returned list don't change that list.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(mActivities);
    }
}

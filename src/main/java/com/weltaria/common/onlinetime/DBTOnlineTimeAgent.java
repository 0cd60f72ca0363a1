/*
 * Sums the seconds spent in the foreground, for the app's whole life and for each calendar day.
 * init registers activity callbacks that count resumed activities: the first resume opens a
 * segment timed with elapsedRealtime, and the pause of the last resumed activity adds that segment
 * to both stored totals. The readers add any open segment live. instance() returns null until init
 * has run.
 */
package com.weltaria.common.onlinetime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.weltaria.common.utils.ActivityLifecycleCallbackUtils;

/**
 * Counts the seconds the app has been in the foreground, over its whole life and today.
 */
public class DBTOnlineTimeAgent {
    private static final String SP_NAME = "DBT_online_time";
    /**
     * The lifetime total is stored as a decimal string under this key, while daily totals are
     * stored as longs keyed by the yyyyMMdd date.
     */
    private static final String KEY_LIVE_TIME = "live_time";
    private static DBTOnlineTimeAgent sInstance;

    private SharedPreferences mSp;
    /**
     * Counts the activities currently resumed; a value above zero means a segment is open.
     */
    private int mResumed;
    /**
     * Holds the elapsedRealtime at which the open segment began, so changes to the wall clock do
     * not distort it.
     */
    private long mSegmentStart;

    public static DBTOnlineTimeAgent instance() {
        return sInstance;
    }

    public static void init(Context context) {
        final DBTOnlineTimeAgent agent = new DBTOnlineTimeAgent();
        agent.mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleCallbackUtils.LifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Only the step from zero to one opens a segment; a second activity resuming
                // leaves the running segment alone.
                if (agent.mResumed++ == 0) {
                    agent.mSegmentStart = SystemClock.elapsedRealtime();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Only the last resumed activity's pause closes the segment. Saving comes before
                // the decrement so that getSegmentSeconds still counts the segment; the whole
                // segment goes to the date at pause time.
                if (agent.mResumed == 1) {
                    agent.mSp.edit().putString(KEY_LIVE_TIME, String.valueOf(agent.getLiveSeconds()))
                            .putLong(today(), agent.getTodayLiveTime()).apply();
                }
                agent.mResumed--;
            }
        });
        sInstance = agent;
    }

    private long getLiveSeconds() {
        // Example: 100 seconds stored plus a segment open for 30 seconds gives 130.
        return Long.parseLong(mSp.getString(KEY_LIVE_TIME, "0")) + getSegmentSeconds();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private long getSegmentSeconds() {
        // Integer division drops partial seconds, so a segment of 2900 ms counts as 2.
        return mResumed > 0 ? (SystemClock.elapsedRealtime() - mSegmentStart) / 1000 : 0;
    }

    /**
     * The foreground seconds today.
     */
    public int getTodayLiveTime() {
        return (int) (mSp.getLong(today(), 0) + getSegmentSeconds());
    }

    public boolean isForeground() {
        return mResumed > 0;
    }

    /**
     * The foreground seconds so far, as a number in a string.
     */
    public String getLiveTimeSp() {
        return String.valueOf(getLiveSeconds());
    }
}

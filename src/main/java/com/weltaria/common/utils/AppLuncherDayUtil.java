/*
 * addeUserLauncher is meant to run once per launch. It reads the stored launch count and last
 * launch day from the "DBT_launcher" preferences, raises the count, derives the first-ever and
 * first-of-day flags, and writes both values back. The getters return those flags from memory, so
 * they stay at 0 and false until it has run in this process. first_play_time is written only on
 * the first counted launch.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the app's launches and tells whether this one is the first ever or the first of the day.
 */
public class AppLuncherDayUtil {
    private static final String SP_NAME = "DBT_launcher";
    private static final AppLuncherDayUtil sInstance = new AppLuncherDayUtil();

    private int mLauncherCount;
    private boolean mFirstInLife;
    private boolean mFirstEveryDay;

    public static AppLuncherDayUtil getInstance() {
        return sInstance;
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * When the app was first played, in milliseconds; 0 before the first launch is counted.
     */
    public static long getFirstPlayTime(Context context) {
        return getSp(context).getLong("first_play_time", 0);
    }

    public void addeUserLauncher(Context context) {
        SharedPreferences sp = getSp(context);
        // The day key is the yyyyMMdd text in the device's default time zone, so a launch just
        // after local midnight counts as a new day.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // A missing count reads as 0 and becomes 1, which marks the first launch in life; a stored
        // 4 becomes 5.
        mLauncherCount = sp.getInt("launcher_count", 0) + 1;
        mFirstInLife = mLauncherCount == 1;
        // The "" default stands for no stored day, so the very first launch is also the first of
        // its day.
        mFirstEveryDay = !today.equals(sp.getString("launcher_day", ""));
        SharedPreferences.Editor editor = sp.edit().putInt("launcher_count", mLauncherCount).putString("launcher_day", today);
        if (mFirstInLife) {
            editor.putLong("first_play_time", System.currentTimeMillis());
        }
        // apply writes in the background; the fields above already hold the new values for the
        // getters.
        editor.apply();
    }

    public int getUserLauncherCount() {
        return mLauncherCount;
    }

    public boolean isFirstLuncherInLife() {
        return mFirstInLife;
    }

    public boolean isFirstLuncherEveryDay() {
        return mFirstEveryDay;
    }
}

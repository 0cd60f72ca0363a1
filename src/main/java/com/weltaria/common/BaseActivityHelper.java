package com.weltaria.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.utils.AppLuncherDayUtil;
import com.weltaria.common.utils.DBTLogger;

/**
 * Static helpers the screens and tasks share: online parameters, screen metrics, launch counts.
 */
public class BaseActivityHelper {
    private static final String TAG = "DBT-BaseActivityHelper";

    public static String getOnlineConfigParams(String key) {
        return DBTOnlineConfigAgent.getConfigParams(key);
    }

    public static String getOnlineConfigParams(Context context, String key) {
        // The context is unused, so this is the same as the one-argument form.
        return DBTOnlineConfigAgent.getConfigParams(key);
    }

    public static void updateOnlineConfig(Context context) {
        DBTOnlineConfigAgent.instance().updateOnlineConfig(context);
    }

    /**
     * The feedback server can't be reached from this build, so there is nothing to sync.
     */
    public static void syncFeedback(Context context) {
        // Only logs; nothing is sent or stored.
        DBTLogger.LogD(TAG, "syncFeedback: no feedback server configured");
    }

    public static int getScreenHeight(Context context) {
        // Current display pixels, which swap with width when the orientation changes.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isPortrait(Activity activity) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The version the app was first installed at: the first call keeps the current version.
     */
    public static String getInstallVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences("DBT_install", Context.MODE_PRIVATE);
        // Only the first call stores a version. Later calls return that one even after the app is
        // upgraded.
        if (!sp.contains("install_version")) {
            sp.edit().putString("install_version", UserAppHelper.getVersionName(context)).apply();
        }
        // apply updates the in-memory values at once, so this read sees a version that was just
        // stored.
        return sp.getString("install_version", "");
    }

    public static int getUserLauncherCount() {
        return AppLuncherDayUtil.getInstance().getUserLauncherCount();
    }
}

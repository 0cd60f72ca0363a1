/*
 * Gives static and singleton access to app-wide values: the Application through UserApp, the app
 * type, device identifiers, version and channel, and the game screen from ActManager. The device
 * id is a random UUID kept in preferences. The Android id and IMEI readers return an empty string
 * instead of null or an exception.
 */
package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.DBTLogger;

import java.util.UUID;

/**
 * Static access to the app for the parts that don't hold a Context.
 */
public class UserAppHelper {
    private static final UserAppHelper sInstance = new UserAppHelper();

    /** This app is a game. */
    private static final int APP_TYPE_GAME = 1;

    public static UserAppHelper getInstance() {
        return sInstance;
    }

    public static Application curApp() {
        return UserApp.curApp();
    }

    public static void LogD(String tag, String msg) {
        DBTLogger.LogD(tag, msg);
    }

    public static int getAppType() {
        return APP_TYPE_GAME;
    }

    public static String getAndroidId() {
        // Settings.Secure can return null; callers get an empty string then.
        String id = Settings.Secure.getString(curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        try {
            // A missing package gives an empty name, which getInstallVersion in BaseActivityHelper
            // would then store as the install version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppChannel() {
        return ChannelUtil.instance().getAppChannel();
    }

    public static String getUmengChannel() {
        return ChannelUtil.instance().getUmengChannel();
    }

    /**
     * The app's id for this device, made once and kept; refresh makes a new one.
     */
    public static String getDeviceId(boolean refresh) {
        SharedPreferences sp = curApp().getSharedPreferences("DBT_device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", "");
        // An empty stored value counts as none. The first call makes a 36-character UUID string
        // and stores it, and later calls return that string until refresh is true.
        if (refresh || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * The IMEI, "" where the app may not read it.
     */
    public static String getIMEI() {
        try {
            // getImei throws SecurityException without the phone permission, and devices without
            // telephony can throw UnsupportedOperationException.
            String imei = ((TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    public static String getMode() {
        return Build.MODEL;
    }

    public void doAppExit() {
        UserApp.curApp().doAppExit();
    }

    /**
     * The game screen, null until it is created.
     */
    public Activity getMainAct() {
        // The cast assumes that whatever ActManager holds as the game template is an Activity.
        return (Activity) ActManager.getInstance().getGameTemplate();
    }
}

package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.utils.DBTLogger;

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
        String id = Settings.Secure.getString(curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public void doAppExit() {
        UserApp.curApp().doAppExit();
    }

    /**
     * The game screen, null until it is created.
     */
    public Activity getMainAct() {
        return (Activity) ActManager.getInstance().getGameTemplate();
    }
}

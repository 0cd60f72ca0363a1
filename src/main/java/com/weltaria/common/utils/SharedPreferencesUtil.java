/*
 * Every read and write goes to the "DBT_common_sp" preference file in private mode. The Context
 * overloads take any context, and the other forms use the application from UserAppHelper.curApp().
 * Writes use apply, so a read right after sees the value at once while the disk write finishes in
 * the background.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltaria.common.UserAppHelper;

/**
 * The app's common preferences; the forms without a Context use the application.
 */
public class SharedPreferencesUtil {
    private static final String NAME = "DBT_common_sp";
    private static final SharedPreferencesUtil sInstance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return sInstance;
    }

    private SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the default when the key is absent; a value stored under the same key with another
     * type makes getInt throw ClassCastException.
     */
    public int getInt(Context context, String key, int defaultValue) {
        return getSp(context).getInt(key, defaultValue);
    }

    public void setInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return getInt(UserAppHelper.curApp(), key, defaultValue);
    }

    public void setInt(String key, int value) {
        setInt(UserAppHelper.curApp(), key, value);
    }

    /**
     * The String forms have no Context overload, so they work only once UserAppHelper.curApp()
     * returns the application.
     */
    public String getString(String key, String defaultValue) {
        return getSp(UserAppHelper.curApp()).getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        getSp(UserAppHelper.curApp()).edit().putString(key, value).apply();
    }
}

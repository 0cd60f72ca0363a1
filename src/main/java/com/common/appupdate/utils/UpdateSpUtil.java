/*
 * Stores the update's state in a private preferences file named app_update, with one key per item,
 * and every writer uses apply(). The strategy is stored as Gson JSON and read back as an
 * UpdateAppBean. saveAppOldVersion records the running version, so that
 * checkIsNewVersionInstallSuccess on a later launch can see a different version and clear
 * everything. The "not today" mark is a yyyyMMdd date compared with today's.
 */
package com.common.appupdate.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.appupdate.data.UpdateApp;
import com.common.appupdate.data.UpdateAppBean;
import com.google.gson.Gson;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.VersionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * What the update keeps between launches: the cached strategy, the Wi-Fi download choice, the
 * silent download's skipped attempts, the version the update started from and "not today".
 */
public class UpdateSpUtil {
    private static final String SP_NAME = "app_update";
    private static final String KEY_APP_JSON = "update_app_json";
    private static final String KEY_WIFI_DOWNLOAD = "when_wifi_to_download";
    private static final String KEY_SILENT_COUNT = "silent_download_count";
    private static final String KEY_OLD_VERSION = "app_old_version";
    private static final String KEY_NOT_SHOW_DAY = "not_show_day";

    /**
     * Each call looks the preferences up again through the current application, so no reference is
     * held between calls.
     */
    private static SharedPreferences getSp() {
        return UserAppHelper.curApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static UpdateApp getUserAppJsonBean() {
        String json = getSp().getString(KEY_APP_JSON, null);
        // With no saved strategy this gives null rather than an empty bean; the JSON is always
        // read back as UpdateAppBean.
        return json == null ? null : new Gson().fromJson(json, UpdateAppBean.class);
    }

    public static void saveUpdateAppJsonBean(UpdateApp app) {
        getSp().edit().putString(KEY_APP_JSON, new Gson().toJson(app)).apply();
    }

    public static boolean getIsWhenWifiToDownload() {
        return getSp().getBoolean(KEY_WIFI_DOWNLOAD, false);
    }

    public static void saveIsWhenWifiToDownload(boolean download) {
        getSp().edit().putBoolean(KEY_WIFI_DOWNLOAD, download).apply();
    }

    public static int getCurSilentDownloadCount() {
        return getSp().getInt(KEY_SILENT_COUNT, 0);
    }

    public static void saveCurSilentDownloadCount(int count) {
        getSp().edit().putInt(KEY_SILENT_COUNT, count).apply();
    }

    public static void resetAllData() {
        // Clears every key of this file, including the strategy and the Wi-Fi choice.
        getSp().edit().clear().apply();
    }

    public static void saveAppOldVersion() {
        getSp().edit().putString(KEY_OLD_VERSION, currentVersion()).apply();
    }

    /**
     * A new strategy counts again: the skipped silent attempts and "not today" are reset.
     */
    public static void resetUpdateShowCount() {
        getSp().edit().remove(KEY_SILENT_COUNT).remove(KEY_NOT_SHOW_DAY).apply();
    }

    /**
     * Once the app runs a version other than the one the update started from, the update is
     * installed and its records are cleared.
     */
    public static void checkIsNewVersionInstallSuccess() {
        String oldVersion = getSp().getString(KEY_OLD_VERSION, null);
        // With no recorded version nothing is cleared. E.g. a recorded 1.2.0 with 1.3.0 running
        // clears everything, while 1.2.0 running keeps it all.
        if (oldVersion != null && !oldVersion.equals(currentVersion())) {
            DBTLogger.LogI("Com-DoConfig", "new version installed: " + oldVersion + " -> " + currentVersion());
            resetAllData();
        }
    }

    public static void saveTodayIsNotNeedShow() {
        getSp().edit().putString(KEY_NOT_SHOW_DAY, today()).apply();
    }

    public static boolean todayIsNotNeedShow() {
        // The stored day is compared as a string, so the mark lapses at local midnight; with no
        // mark, the default can never equal an eight-digit date.
        return today().equals(getSp().getString(KEY_NOT_SHOW_DAY, ""));
    }

    private static String currentVersion() {
        return VersionUtils.getInstance().getVersionName(UserAppHelper.curApp());
    }

    private static String today() {
        // Locale.US keeps the digits the same whatever the device locale, so saved and compared
        // days match; the date is taken in the device's time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}

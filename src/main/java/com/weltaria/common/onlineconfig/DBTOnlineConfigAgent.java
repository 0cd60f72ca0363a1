package com.weltaria.common.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.net.CacheUtil;
import com.weltaria.common.net.DBTNetHost;
import com.weltaria.common.utils.DBTLogger;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The online parameters: fetched from the config server and kept in preferences, so the last
 * answer serves until the next one.
 */
public class DBTOnlineConfigAgent {
    private static final String TAG = "DBT-OnlineConfig";
    private static final String SP_NAME = "DBT_online_config";
    private static final DBTOnlineConfigAgent sInstance = new DBTOnlineConfigAgent();

    /**
     * volatile: set and cleared on worker threads and read by callers on others.
     */
    private volatile boolean isRequesting;
    private String mDeviceId = "";

    public static DBTOnlineConfigAgent instance() {
        return sInstance;
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The parameter's value, "" when the server has not sent it.
     */
    public static String getConfigParams(String key) {
        // Every value is stored as a string.
        return getSp(UserAppHelper.curApp()).getString(key, "");
    }

    /**
     * Asks the config server on the calling thread and stores its answer; false when it failed.
     */
    public boolean updateOnlineConfig(Context context) {
        // Running this on the main thread throws in the fetch, so it returns false there.
        isRequesting = true;
        try {
            String url = Uri.parse(DBTNetHost.getInstance().getBizHost("config") + "/online_config").buildUpon()
                    .appendQueryParameter("pkg", context.getPackageName())
                    .appendQueryParameter("deviceId", mDeviceId).build().toString();
            JSONObject params = new JSONObject(CacheUtil.fetch(url));
            // clear() applies before the puts, so keys the server left out are removed; a failed
            // fetch or parse never reaches here and the old set stays.
            SharedPreferences.Editor editor = getSp(context).edit().clear();
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns numbers and booleans into their text.
                editor.putString(key, params.getString(key));
            }
            // commit writes synchronously on this worker thread, so the values are readable once
            // this returns.
            editor.commit();
            DBTLogger.LogD(TAG, "online config updated: " + params.length() + " parameters");
            return true;
        } catch (Exception e) {
            DBTLogger.LogE(TAG, "online config not updated, the last one stays: " + e);
            return false;
        } finally {
            // Cleared on failure too, so a later restart is not blocked.
            isRequesting = false;
        }
    }

    /**
     * Fills the device id once consent allows reading it; true when it was empty until now.
     */
    public boolean updateDeviceIdIfEmpty() {
        if (!mDeviceId.isEmpty()) return false;
        // Called again after an empty id, this retries.
        mDeviceId = UserAppHelper.getAndroidId();
        return !mDeviceId.isEmpty();
    }

    /**
     * Asks the server again at once on a worker thread; false while a request is running.
     */
    public boolean restartNewOnlineConfigImmediately() {
        if (isRequesting) return false;
        // Set before the thread starts, so a second call right after returns false.
        isRequesting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateOnlineConfig(UserAppHelper.curApp());
            }
        }).start();
        return true;
    }
}

package com.lorlatra.common.anti_addiction.utils;

import android.os.Handler;
import android.os.Looper;

import com.weltaria.common.onlinetime.DBTOnlineTimeAgent;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.TypeUtil;

/**
 * Counts each second of play while the app is in the foreground into the lifetime total, and
 * tells its callback after each one.
 */
public class DBTOpenTimeAgent {
    public static final String SP_KEY_TOTAL_TIME = "DBT_open_time_total";
    private static final long TICK = 1000;

    public interface OnOpenTimeCallback {
        /**
         * @param seconds the seconds of play just counted
         * @param pos     how many times play was counted since the agent started
         */
        void onOpenTimeSave(Long seconds, int pos);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final OnOpenTimeCallback mCallback;
    private int mPos;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Reposted before the foreground check, so ticking goes on in the background and
            // counting resumes on return.
            mHandler.postDelayed(this, TICK);
            if (!DBTOnlineTimeAgent.instance().isForeground()) return;
            // The total is stored as a string. An unreadable value counts on from 0.
            long total = TypeUtil.ObjectToLongDef(SharedPreferencesUtil.getInstance().getString(SP_KEY_TOTAL_TIME, "0"), 0);
            SharedPreferencesUtil.getInstance().setString(SP_KEY_TOTAL_TIME, String.valueOf(total + 1));
            // Runs on the main thread after the total is saved. mPos counts foreground seconds
            // only.
            mCallback.onOpenTimeSave(1L, ++mPos);
        }
    };

    /**
     * Counting starts at construction. Each agent has its own tick, so two live agents add every
     * second twice.
     */
    public DBTOpenTimeAgent(OnOpenTimeCallback callback) {
        mCallback = callback;
        mHandler.postDelayed(mTick, TICK);
    }

    /**
     * Stops counting; the total counted so far stays.
     */
    public void clearAllData() {
        mHandler.removeCallbacks(mTick);
    }
}

/*
 * When logging is shown, registers lifecycle callbacks that create a log viewer on the first
 * resumed MainGameAct and finish it when that activity is destroyed.
 */
package com.weltaria.third.manager;

import android.app.Activity;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.managers.LogcatManager;
import com.weltaria.common.utils.ActivityLifecycleCallbackUtils;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.logcat.LogcatViewHelper;
import com.weltaria.game.MainGameAct;

/**
 * Turns the log viewer on for the game screen when the log setting (ShowLog) asks for it.
 */
public class LogcatManagerImp implements LogcatManager {
    private static final String TAG = "DBT-LogcatManager";

    @Override
    public void initPing() {
        boolean show = DBTLogger.isShowLog();
        DBTLogger.LogD(TAG, "initPing, log viewer " + (show ? "on" : "off"));
        // The log setting is read once here; with logging off nothing is registered, so turning it
        // on later has no effect until initPing runs again.
        if (!show) return;
        UserAppHelper.curApp().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbackUtils.LifecycleAdapter() {
            // One helper for this registration, shared by every MainGameAct instance it sees.
            private LogcatViewHelper mHelper;

            @Override
            public void onActivityResumed(Activity activity) {
                // The null check keeps a single viewer across repeated resumes.
                if (activity instanceof MainGameAct && mHelper == null) {
                    mHelper = new LogcatViewHelper(activity);
                    mHelper.init();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof MainGameAct && mHelper != null) {
                    mHelper.finish();
                    // Clearing it lets the next MainGameAct resume build a fresh viewer.
                    mHelper = null;
                }
            }
        });
    }
}

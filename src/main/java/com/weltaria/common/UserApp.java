/*
 * Keeps the Application in a static field set in onCreate, then starts a launch chain of six tasks
 * through TaskerDispatcher. Static helpers start screens and read package and host values.
 * Instance methods record that the welcome screen was created, exit the app, and run the two
 * consent-bound init tasks again.
 */
package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.lorlatra.common.tasker.TaskerDispatcher;
import com.lorlatra.common.tasks.AnrMonitorTask;
import com.lorlatra.common.tasks.AppLaunchTask;
import com.lorlatra.common.tasks.AppStartTask;
import com.lorlatra.common.tasks.OnlineConfigTask;
import com.lorlatra.common.tasks.SentryInitTask;
import com.lorlatra.common.tasks.StatisticInitTask;
import com.weltaria.common.net.DBTNetHost;
import com.weltaria.common.utils.ActivityLifecycleCallbackUtils;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.DBTLogger;

/**
 * The app's Application: runs the app start chain and serves the app-wide actions.
 */
public class UserApp extends Application {
    private static final String TAG = "DBT-UserApp";
    /**
     * Null until onCreate runs, so curApp returns null before then.
     */
    private static UserApp sUserApp;

    private boolean isWelcomeCreated;
    private boolean isShowGDPRSuccess;

    public static UserApp curApp() {
        return sUserApp;
    }

    public static void LogD(String tag, String msg) {
        DBTLogger.LogD(tag, msg);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the chain starts, since tasks and helpers reach the app through curApp.
        sUserApp = this;
        LogD(TAG, "onCreate " + getPackageName());
        TaskerDispatcher.run(new AppLaunchTask(), new AppStartTask(), new OnlineConfigTask(),
                new AnrMonitorTask(), new StatisticInitTask(), new SentryInitTask());
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    public static void initServerURL(Context context) {
        DBTNetHost.getInstance().initHost();
    }

    /**
     * Extras are added only when non-null; finish closes act after the new screen has been
     * launched.
     */
    public static void startActivity(Activity act, Class<?> cls, boolean finish, Bundle extras) {
        Intent intent = new Intent(act, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        act.startActivity(intent);
        if (finish) {
            act.finish();
        }
    }

    public static void startActivityAlphaOut(Activity act, Class<?> cls, boolean finish, Bundle extras) {
        startActivity(act, cls, finish, extras);
        // The transition override must follow startActivity or finish to apply the fade to that
        // change of screen.
        act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void setWelcomeCreated() {
        isWelcomeCreated = true;
    }

    /**
     * True when the system brought back a screen of the app without the welcome screen running in
     * this process.
     */
    public boolean isRestored() {
        // Becomes false only after setWelcomeCreated, which WelcomeAct.onCreate calls.
        return !isWelcomeCreated;
    }

    public void doAppExit() {
        LogD(TAG, "doAppExit");
        // Every tracked activity is finished first; killing its own process then ends the app, so
        // nothing after this line runs.
        for (Activity activity : ActivityLifecycleCallbackUtils.getInstance(this).getActivities()) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    public String getAppChannel() {
        return ChannelUtil.instance().getAppChannel();
    }

    public String getUmengChannel() {
        return ChannelUtil.instance().getUmengChannel();
    }

    /**
     * Runs the start steps that wait for the user's consent.
     */
    public void initAfterPrivacy() {
        // A new chain, separate from the one started in onCreate, so these two tasks run again
        // each time this is called.
        TaskerDispatcher.run(new StatisticInitTask(), new SentryInitTask());
    }

    public void initLimitationAfterGDPR() {
        initAfterPrivacy();
    }

    public void setShowGDPRSuccess(boolean showGDPRSuccess) {
        isShowGDPRSuccess = showGDPRSuccess;
    }
}

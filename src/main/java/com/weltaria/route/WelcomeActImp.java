/*
 * Serves as the implementation that WelcomeActRoute.getInstance loads by name. It forwards splash
 * and welcome-screen calls to the activity that ActManager reports as its start template. Most
 * methods log their name, fetch that template, cast it to WelcomeAct and, when it is not null,
 * call the matching method on the activity or its WelcomeActHelper. With no template present, the
 * call only logs. If the template is not a WelcomeAct, the cast throws a ClassCastException to the
 * caller.
 */
package com.weltaria.route;

import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.utils.DBTLogger;

public class WelcomeActImp extends WelcomeActRoute{
    private static final String TAG = "WelcomeActImp";

    /**
     * Own cached instance. After WelcomeActRoute's first successful lookup, that class's field
     * holds this same object.
     */
    private static WelcomeActImp mWelcomeActImp = null;

    /**
     * Must stay public, static and parameterless, because WelcomeActRoute finds it with
     * getMethod("getInstance") and invokes it with no receiver.
     */
    public static WelcomeActImp getInstance(){
        if(mWelcomeActImp == null){
            mWelcomeActImp = new WelcomeActImp();
        }
        return mWelcomeActImp;
    }

    /**
     * The delay is passed unchanged to the helper's notifySplashAdSuccess.
     */
    public void setSplashShowTime(long delay) {
        DBTLogger.LogD(TAG, "setSplashShowTime");
        WelcomeAct act = (WelcomeAct)ActManager.getInstance().getStartTemplate();
        if (act != null) {
            act.getWelcomeActHelper().notifySplashAdSuccess(delay);
        }
    }

    public void startSplashTask() {
        DBTLogger.LogD(TAG, "startSplashTask");
        WelcomeAct act = (WelcomeAct)ActManager.getInstance().getStartTemplate();
        if (act != null) {
            act.getWelcomeActHelper().startCountDown();
        }
    }

    /**
     * The timer start here and the timer stop below map onto the helper's resume and pause
     * handling respectively.
     */
    public void startWelcomeActTimer() {
        DBTLogger.LogD(TAG, "startWelcomeActTimer");
        WelcomeAct act = (WelcomeAct)ActManager.getInstance().getStartTemplate();
        if (act != null) {
            act.getWelcomeActHelper().handleResume();
        }
    }

    public void stopWelcomeActTimer() {
        DBTLogger.LogD(TAG, "stopWelcomeActTimer");
        WelcomeAct act = (WelcomeAct)ActManager.getInstance().getStartTemplate();
        if (act != null) {
            act.getWelcomeActHelper().handlePause();
        }
    }

    /**
     * Stores the caller's success/fail listener on the helper. If no template exists yet, the
     * listener is not kept anywhere.
     */
    public void setSplashCallback(WelcomeActCompleteInterface interfacee) {
        DBTLogger.LogD(TAG, "setSplashTask");
        WelcomeAct act = (WelcomeAct)ActManager.getInstance().getStartTemplate();
        if (act != null) {
            act.getWelcomeActHelper().setListener(interfacee);
        }
    }

    public void notifySplashClick() {
        DBTLogger.LogD(TAG, "notifySplashClick");
        WelcomeAct act = (WelcomeAct)ActManager.getInstance().getStartTemplate();
    }

    public void notifySplashTaskSuccess() {
        DBTLogger.LogD(TAG, "notifySplashTaskSuccess");
        WelcomeAct act = (WelcomeAct)ActManager.getInstance().getStartTemplate();
        if (act != null) {
            // Success stores 1 and notifySplashTaskFail stores -1 in the activity's init-ready
            // flag.
            act.setBIsInitReady(1);
        }
    }

    public void notifySplashTaskFail() {
        DBTLogger.LogD(TAG, "notifySplashTaskFail");
        WelcomeAct act = (WelcomeAct)ActManager.getInstance().getStartTemplate();
        if (act != null) {
            act.setBIsInitReady(-1);
        }
    }

    public void welcomeInitSuccess() {
        DBTLogger.LogD(TAG, "welcomeInitSuccess");
        WelcomeAct act = (WelcomeAct)ActManager.getInstance().getStartTemplate();
        if (act != null) {
            // The overall welcome initialisation is reported through initSuccess and initFail,
            // separately from the splash-task flag above.
            act.initSuccess();
        }
    }

    public void welcomeInitFail() {
        DBTLogger.LogD(TAG, "welcomeInitSuccess");
        WelcomeAct act = (WelcomeAct)ActManager.getInstance().getStartTemplate();
        if (act != null) {
            act.initFail();
        }
    }
}

/*
 * Gives one shared object for controlling the welcome and splash screen, chosen on first use. If
 * com.weltaria.route.WelcomeActImp loads and its static getInstance returns a WelcomeActRoute,
 * that object is used. Otherwise callers get an instance of this class, whose methods only log.
 * WelcomeActImp extends this class and overrides these methods, so callers work against this type
 * either way.
 */
package com.weltaria.route;

import com.weltaria.common.utils.DBTLogger;

import java.lang.reflect.Method;

public class WelcomeActRoute {
    private static final String TAG = "WelcomeActRoute";

    /**
     * Null until the first getInstance call, then the implementation object or a plain instance of
     * this class.
     */
    private static WelcomeActRoute mWelcomeActRoute = null;

    /**
     * Any Exception from loading, lookup, invocation or the cast selects the fallback. A null
     * result leaves the field null, so the lookup runs again on the next call.
     */
    public static WelcomeActRoute getInstance(){
        if(mWelcomeActRoute == null){
            try {
                // Use the implementation if it is packaged, otherwise fall back to this logging stub
                Class<?> WelcomeActRouteImp = Class.forName("com.weltaria.route.WelcomeActImp");
                Method getInstance = WelcomeActRouteImp.getMethod("getInstance");
                mWelcomeActRoute = (WelcomeActRoute) getInstance.invoke(null);
            } catch (Exception e) {
                mWelcomeActRoute = new WelcomeActRoute();
            }
        }
        return mWelcomeActRoute;
    }

    /**
     * Listener handed to setSplashCallback, which WelcomeActImp passes unchanged to the activity's
     * helper. The fallback here ignores it, so its methods are never called from this class.
     */
    public interface WelcomeActCompleteInterface {
        void onSuccess();

        void onFail();
    }

    /**
     * Each fallback below only logs, so splash timing, timers and init results have no effect
     * without the implementation.
     */
    public void setSplashShowTime(long delay) {
        DBTLogger.LogD(TAG, "Cant invoke setSplashShowTime(), class WelcomeActRouteImp not found.");
    }

    public void startSplashTask() {
        DBTLogger.LogD(TAG, "Cant invoke startSplashTask(), class WelcomeActRouteImp not found.");
    }

    public void startWelcomeActTimer() {
        DBTLogger.LogD(TAG, "Cant invoke startWelcomeActTimer(), class WelcomeActRouteImp not found.");
    }

    public void stopWelcomeActTimer() {
        DBTLogger.LogD(TAG, "Cant invoke stopWelcomeActTimer(), class WelcomeActRouteImp not found.");
    }

    public void setSplashCallback(WelcomeActCompleteInterface interfacee) {
        DBTLogger.LogD(TAG, "Cant invoke setSplashTask(), class WelcomeActRouteImp not found.");
    }

    public void notifySplashClick() {
        DBTLogger.LogD(TAG, "Cant invoke notifySplashClick(), class WelcomeActRouteImp not found.");
    }

    public void notifySplashTaskSuccess() {
        DBTLogger.LogD(TAG, "Cant invoke notifySplashTaskSuccess(), class WelcomeActRouteImp not found.");
    }

    public void notifySplashTaskFail() {
        DBTLogger.LogD(TAG, "Cant invoke setIsInitReady(), class WelcomeActRouteImp not found.");
    }

    public void welcomeInitSuccess() {
        DBTLogger.LogD(TAG, "Cant invoke welcomeInitSuccess(), class WelcomeActRouteImp not found.");
    }

    /**
     * The last fallback. As with the others, a missing implementation turns this call into a
     * single debug log line.
     */
    public void welcomeInitFail() {
        DBTLogger.LogD(TAG, "Cant invoke welcomeInitFail(), class WelcomeActRouteImp not found.");
    }

}

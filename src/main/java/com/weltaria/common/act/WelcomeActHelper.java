package com.weltaria.common.act;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;
import com.weltaria.route.WelcomeActRoute;

/**
 * Decides when the welcome screen may complete: not before its minimum show time, once its init
 * task is ready, or when its maximum show time has passed; it completes once.
 */
public class WelcomeActHelper {
    private static final String TAG = "DBT-WelcomeActHelper";
    private static final int MSG_SHOW_MIN_TIME = 1;
    private static final int MSG_TIMER = 2;
    private static final long TIMER_PERIOD = 200;

    WelcomeActRoute.WelcomeActCompleteInterface mCompleteInterface;
    long realCostTime;
    boolean arriveShowMinTime;
    boolean isStartCountDown;
    boolean isActivityTaskInit;
    boolean mActivityRunning;
    long showMinTime;
    /**
     * The maximum show time is read from settings at construction and defaults to 5000 ms.
     */
    long showMaxTime = ContantReader.getAdsContantValueInt("WelcomeActHelperMaxTime", 5000);
    IWelcomeView iWelcomeView;
    private boolean isFinished;

    /**
     * Bound to the main looper, so ticks run on the UI thread with the rest of this state.
     */
    final Handler sHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_MIN_TIME) {
                checkWelcomeIsReady();
            } else if (msg.what == MSG_TIMER && !isFinished) {
                timerPeriod();
                sendEmptyMessageDelayed(MSG_TIMER, TIMER_PERIOD);
            }
        }
    };

    public void setWelcomeView(IWelcomeView welcomeView) {
        iWelcomeView = welcomeView;
    }

    public void setListener(WelcomeActRoute.WelcomeActCompleteInterface completeInterface) {
        mCompleteInterface = completeInterface;
    }

    public void startCountDown() {
        UserApp.LogD(TAG, "startCountDown");
        isStartCountDown = true;
        sHandler.sendEmptyMessageDelayed(MSG_TIMER, TIMER_PERIOD);
    }

    public void handleResume() {
        mActivityRunning = true;
    }

    public void handlePause() {
        mActivityRunning = false;
    }

    /**
     * A splash ad is showing for delay ms: the screen may stay that much longer.
     */
    public void notifySplashAdSuccess(long delay) {
        // The maximum is never lowered: at 1000 ms spent, a 5000 ms ad raises a 5000 ms maximum to
        // 6000.
        showMaxTime = Math.max(showMaxTime, realCostTime + delay);
    }

    protected void checkWelcomeIsReady() {
    }

    protected void timerPeriod() {
        // Time counts only while the screen is resumed and its task init flag is set. At 200 ms a
        // tick, 25 counted ticks reach 5000 ms.
        if (mActivityRunning && isActivityTaskInit) {
            realCostTime += TIMER_PERIOD;
            checkTaskTimeout();
        }
    }

    protected void checkTaskTimeout() {
        if (realCostTime >= showMaxTime) {
            UserApp.LogD(TAG, "welcome timeout after " + realCostTime + " ms");
            // A timeout lifts the minimum-time gate, so notifyTaskFinish completes the screen.
            arriveShowMinTime = true;
            notifyTaskFinish();
        }
    }

    /**
     * Completes the screen when its minimum show time is reached: success when the init task is
     * ready (1), failure when it failed (-1) or timed out.
     */
    protected void notifyTaskFinish() {
        // Calls before the minimum show time are ignored, and the screen completes once at most.
        if (isFinished || !arriveShowMinTime) return;
        isFinished = true;
        // Drops any pending timer tick.
        sHandler.removeCallbacksAndMessages(null);
        int state = iWelcomeView.getWelcomeActInitReadyState();
        UserApp.LogD(TAG, "notifyTaskFinish readyState " + state);
        // Without a listener the screen is still marked finished, but nobody hears it.
        if (mCompleteInterface != null) {
            if (state == 1) {
                mCompleteInterface.onSuccess();
            } else {
                // Any state other than 1, including 0 after a timeout, counts as failure.
                mCompleteInterface.onFail();
            }
        }
    }

    protected void copyAppShowIcon() {
    }
}

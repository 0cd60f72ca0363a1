package com.github.anrwatchdog;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ANR watchdog with the (precision, threshold) constructor that the served
 * anrwatchdog 1.4.0 lacks; its ANRError is the served one. Every precision ms it checks whether
 * the main thread has run a posted tick; when none has run for threshold ms it reports an ANR.
 */
public class ANRWatchDog extends Thread {

    public interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final int mPrecision;
    private final int mThreshold;
    private ANRListener mListener;
    private boolean isIgnoreDebugger;
    private volatile long mLastTick;

    public ANRWatchDog(int precision, int threshold) {
        super("|ANR-WatchDog|");
        mPrecision = precision;
        mThreshold = threshold;
    }

    public ANRWatchDog setANRListener(ANRListener listener) {
        mListener = listener;
        return this;
    }

    public ANRWatchDog setIgnoreDebugger(boolean ignoreDebugger) {
        isIgnoreDebugger = ignoreDebugger;
        return this;
    }

    @Override
    public void run() {
        mLastTick = System.currentTimeMillis();
        while (!isInterrupted()) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLastTick = System.currentTimeMillis();
                }
            });
            try {
                Thread.sleep(mPrecision);
            } catch (InterruptedException e) {
                return;
            }
            long blocked = System.currentTimeMillis() - mLastTick;
            if (blocked >= mThreshold && (isIgnoreDebugger || !Debug.isDebuggerConnected())) {
                // Reports only the main thread, and nothing without a listener; ANRWatchDog by
                // default reports all threads and throws the error.
                if (mListener != null) mListener.onAppNotResponding(ANRError.NewMainOnly(blocked));
                mLastTick = System.currentTimeMillis();
            }
        }
    }
}

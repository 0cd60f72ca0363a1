package com.weltaria.third.manager;

import android.util.Log;

import com.weltaria.common.managers.BuglyManager;

/**
 * Stand-in for the Bugly crash-report module (its server is not reachable): logs each report.
 */
public class BuglyManagerImp implements BuglyManager {

    @Override
    public void postCatchedException(Throwable throwable) {
        Log.e("DBT-Bugly", "caught exception reported", throwable);
    }
}

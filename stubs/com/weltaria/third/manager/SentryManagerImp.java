package com.weltaria.third.manager;

import android.content.Context;
import android.util.Log;

import com.weltaria.common.managers.SentryManager;

/**
 * Stand-in for the Sentry crash-report module (its server is not reachable): logs the init.
 */
public class SentryManagerImp implements SentryManager {

    @Override
    public void init(Context context, String dsn) {
        Log.d("DBT-Sentry", "init, dsn " + dsn);
    }
}

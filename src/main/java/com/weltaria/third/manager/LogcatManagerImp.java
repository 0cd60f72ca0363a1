package com.weltaria.third.manager;

import com.weltaria.common.managers.LogcatManager;
import com.weltaria.common.utils.DBTLogger;

/**
 * Turns the log viewer on for the game screen when the log setting or the online parameter asks
 * for it.
 */
public class LogcatManagerImp implements LogcatManager {
    private static final String TAG = "DBT-LogcatManager";

    @Override
    public void initPing() {
        DBTLogger.LogD(TAG, "initPing");
    }
}

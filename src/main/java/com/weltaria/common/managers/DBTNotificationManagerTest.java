/*
 * Test DBTNotificationManager that only logs each call under a fixed tag, showing or cancelling no
 * notification.
 */
package com.weltaria.common.managers;

import com.weltaria.common.utils.DBTLogger;

public class DBTNotificationManagerTest implements DBTNotificationManager{
    @Override
    public void cancelCurNotify(String notifyTag) {
        DBTLogger.LogD("DBT-DBTNotificationManager", "Test cancelCurNotify..>" + notifyTag);
    }

    @Override
    public boolean getNotifyOpenState() {
        DBTLogger.LogD("DBT-DBTNotificationManager", "Test getNotifyOpenState..>");
        // Reports false on every call, whatever the device setting, with no stored state.
        return false;
    }

    @Override
    public void showDelayNotify(String notifyTag) {
        DBTLogger.LogD("DBT-DBTNotificationManager", "Test showDelayNotify..>" + notifyTag);
    }
}

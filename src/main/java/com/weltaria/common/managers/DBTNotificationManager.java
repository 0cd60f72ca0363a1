/*
 * Covers notifications addressed by a string tag: show one, cancel one, and query the open state.
 */
package com.weltaria.common.managers;

public interface DBTNotificationManager {
    void cancelCurNotify(String notifyTag);

    boolean getNotifyOpenState();

    void showDelayNotify(String notifyTag);
}

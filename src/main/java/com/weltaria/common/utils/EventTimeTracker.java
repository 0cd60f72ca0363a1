package com.weltaria.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers when named start events happened, to report the time between two of them.
 */
public class EventTimeTracker {
    private static final EventTimeTracker sInstance = new EventTimeTracker();
    private final Map<String, Long> mTimes = new HashMap<>();

    public static EventTimeTracker getInstance() {
        return sInstance;
    }

    public synchronized void setTrackTime(String event, long time) {
        // Setting an event again replaces its time, so differences use the latest one.
        mTimes.put(event, time);
    }

    /**
     * Null while either event has not happened.
     */
    public synchronized Long getTimeDiffBetweenEvent(String from, String to) {
        Long start = mTimes.get(from);
        Long end = mTimes.get(to);
        if (start == null || end == null) return null;
        // Negative when to happened before from; the same name for both gives 0.
        return end - start;
    }
}

package com.weltaria.common.act.v2.itf;

/**
 * Calls the activity's own implementation of a callback and returns its result.
 */
public interface NotifyCallListener<T> {
    /**
     * Runs the activity's implementation once per call; the template decides whether to call it.
     */
    T onCall();
}

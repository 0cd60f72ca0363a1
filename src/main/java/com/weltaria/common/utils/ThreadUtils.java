package com.weltaria.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared worker pool for background work; one pool serves every app type.
 */
public class ThreadUtils {
    private static ThreadUtils sInstance;
    private final ExecutorService mThreadPool;

    private ThreadUtils() {
        // Cached pool: idle threads are reused, new ones are made without bound, and a thread ends
        // after 60 s idle.
        mThreadPool = Executors.newCachedThreadPool();
    }

    /**
     * appType is ignored; every type gets the same pool.
     */
    public static synchronized ThreadUtils getInstance(int appType) {
        if (sInstance == null) {
            sInstance = new ThreadUtils();
        }
        return sInstance;
    }

    public ExecutorService getThreadPool() {
        return mThreadPool;
    }
}

/*
 * Drives one banner position between show and hide. show marks the banner as shown and asks the
 * factory for an adapter, which loads into the container at the container's width. A refused
 * request or a failure callback schedules another request on the main thread after the adapter's
 * fail time. hide cancels pending retries, finishes the adapter and empties the container.
 */
package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.adapters.DAUBannerAdapter;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.jh.view.BannerCantiner;
import com.weltaria.game.UserGameHelper;

/**
 * Keeps a banner in its container while shown: requests it from the position's platform and asks
 * again after the position's refresh time when a request fails.
 */
public class DAUBannerController implements DAUBannerCoreListener {
    /**
     * Static, so it is shared by every banner controller; it stays 0 until a banner is closed.
     */
    private static long sCloseBannerTime;

    private final Context mContext;
    private final DAUBannerConfig mConfig;
    private final BannerCantiner mContainer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DAUBannerAdapter mAdapter;
    private boolean isShowing;

    public DAUBannerController(Context context, DAUBannerConfig config, BannerCantiner container) {
        mContext = context;
        mConfig = config;
        mContainer = container;
    }

    /**
     * When the user last closed a banner, in epoch ms.
     */
    public static long getCloseBannerTime() {
        return sCloseBannerTime;
    }

    public void show() {
        isShowing = true;
        request();
    }

    public void hide() {
        isShowing = false;
        // Dropping all queued callbacks stops a pending retry from requesting after hide.
        mHandler.removeCallbacksAndMessages(null);
        if (mAdapter != null) mAdapter.finish();
        mContainer.removeAllViews();
    }

    private void request() {
        // A retry that runs after hide stops here.
        if (!isShowing) return;
        // Each request builds a new adapter, which replaces the previous one without finishing it.
        mAdapter = (DAUBannerAdapter) DAUAdapterFactory.create("banner", DAUAdapterFactory.getPlatConfig(mConfig),
                mContainer, mContext, mConfig, DAUAdapterFactory.getPlatConfig(mConfig), this);
        if (mAdapter == null) return;
        mAdapter.setReqOutTime(mAdapter.getRotaTimeOut());
        // handle gets the container's current width, which is 0 before the container has been laid
        // out.
        if (!mAdapter.handle(mContainer.getWidth())) {
            retryLater(mAdapter);
        }
    }

    private void retryLater(DAUBannerAdapter adapter) {
        // The delay is at least one second: e.g. a fail time of 0 or 500 ms waits 1000 ms, and
        // 30000 waits 30000.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                request();
            }
        }, Math.max(adapter.getBannerFailTime(), 1000));
    }

    @Override
    public void onReceiveAdSuccess(DAUBannerAdapter adapter) {
        DAULogger.LogD("banner received");
    }

    @Override
    public void onReceiveAdFailed(final DAUBannerAdapter adapter, String error) {
        DAULogger.LogD("banner failed: " + error);
        // Scheduling goes through the main-thread handler, so the retry runs there whatever thread
        // reports the failure.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                retryLater(adapter);
            }
        });
    }

    @Override
    public void onShowAd(DAUBannerAdapter adapter) {
        DAULogger.LogD("banner shown");
        UserGameHelper.onBannerShow();
    }

    @Override
    public void onClickAd(DAUBannerAdapter adapter) {
        DAULogger.LogD("banner clicked");
    }

    @Override
    public void onCloseAd(DAUBannerAdapter adapter) {
        DAULogger.LogD("banner closed");
        // Recorded for getCloseBannerTime; the banner is not hidden here.
        sCloseBannerTime = System.currentTimeMillis();
    }
}

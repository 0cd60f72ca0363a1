package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.jh.adapters.DAUSplashAdapter;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.route.WelcomeActRoute;

/**
 * Shows the splash ad of the welcome screen and tells the welcome flow how it went: its show time
 * while it shows, success when it closes, failure when none comes.
 */
public class DAUSplashController implements DAUSplashCoreListener {
    private final DAUSplashConfig mConfig;
    private final DAUSplashAdapter mAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DAUSplashController(ViewGroup container, Context context, DAUSplashConfig config) {
        mConfig = config;
        mAdapter = (DAUSplashAdapter) DAUAdapterFactory.create("splash", DAUAdapterFactory.getPlatConfig(config),
                container, context, config, DAUAdapterFactory.getPlatConfig(config), this);
    }

    /**
     * The welcome flow hears failure at once when there is no adapter or the request cannot start;
     * otherwise it hears through the callbacks.
     */
    public void show() {
        if (mAdapter != null) {
            mAdapter.setReqOutTime(mAdapter.getRotaTimeOut());
            if (mAdapter.handle(0)) return;
        }
        WelcomeActRoute.getInstance().notifySplashTaskFail();
    }

    @Override
    public void onReceiveAdSuccess(DAUSplashAdapter adapter) {
        DAULogger.LogD("splash received");
    }

    @Override
    public void onReceiveAdFailed(DAUSplashAdapter adapter, String error) {
        DAULogger.LogD("splash failed: " + error);
        // Failure reaches the welcome flow on the main thread, whatever thread the adapter reports
        // from.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                WelcomeActRoute.getInstance().notifySplashTaskFail();
            }
        });
    }

    /**
     * The welcome screen waits for the splash: its show time and a second to close.
     */
    @Override
    public void onShowAd(DAUSplashAdapter adapter) {
        // For example, showMaxTime 5 gives 6000 ms, and 2.5 gives 3500 ms.
        WelcomeActRoute.getInstance().setSplashShowTime((long) ((mConfig.showMaxTime + 1) * 1000));
    }

    @Override
    public void onClickAd(DAUSplashAdapter adapter) {
        WelcomeActRoute.getInstance().notifySplashClick();
    }

    @Override
    public void onCloseAd(DAUSplashAdapter adapter) {
        // The adapter is finished before the welcome flow hears of success.
        adapter.finish();
        WelcomeActRoute.getInstance().notifySplashTaskSuccess();
    }
}

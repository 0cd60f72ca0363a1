/*
 * Wraps one interstitial adapter, built when the controller is constructed. load asks for an ad
 * unless one is ready, and show plays a ready ad and records the game and scene. The close
 * callback passes the game and scene on, tells the game, then loads the next ad. If the factory
 * finds no adapter, load does nothing and show returns false.
 */
package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUInterstitialAdapter;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;
import com.weltaria.route.UserGameHelperRoute;

/**
 * Loads the position's interstitial ahead and shows it on request; its close goes to the game and
 * loads the next one.
 */
public class DAUInterstitialController implements DAUInterstitialCoreListener {
    private final DAUInterstitialAdapter mAdapter;
    private String mGame;
    private String mScene;

    public DAUInterstitialController(Context context, DAUInterstitialConfig config) {
        mAdapter = (DAUInterstitialAdapter) DAUAdapterFactory.create("inters", DAUAdapterFactory.getPlatConfig(config),
                context, config, DAUAdapterFactory.getPlatConfig(config), this);
    }

    public void load() {
        if (mAdapter != null && !isLoaded()) mAdapter.handle(0);
    }

    public boolean isLoaded() {
        // Ready means the adapter reports a successful state and a loaded ad; both must hold.
        return mAdapter != null && mAdapter.getStateSuccess() && mAdapter.isLoaded();
    }

    /**
     * Shows the loaded interstitial; false when none is loaded.
     */
    public boolean show(String game, String scene) {
        if (!isLoaded()) return false;
        mGame = game;
        mScene = scene;
        mAdapter.startShowAd();
        return true;
    }

    @Override
    public void onReceiveAdSuccess(DAUInterstitialAdapter adapter) {
        DAULogger.LogD("interstitial loaded");
    }

    @Override
    public void onReceiveAdFailed(DAUInterstitialAdapter adapter, String error) {
        DAULogger.LogD("interstitial failed: " + error);
    }

    @Override
    public void onShowAd(DAUInterstitialAdapter adapter) {
        // Passes 1 to the game's interstitial result callback when the ad shows.
        UserGameHelperRoute.getInstance().showInterstitialResultCallback(1);
    }

    @Override
    public void onClickAd(DAUInterstitialAdapter adapter) {
        DAULogger.LogD("interstitial clicked");
    }

    @Override
    public void onCloseAd(DAUInterstitialAdapter adapter) {
        AdsUtil.getInstance().setIntersClose(mGame, mScene);
        UserGameHelperRoute.getInstance().showInterstitialCloseCallback();
        // Loading right after the close keeps an ad ready for the next show.
        load();
    }
}

/*
 * Wraps one video adapter, built when the controller is constructed. load requests an ad unless
 * one is ready, and show plays it for a game flag and clears the reward mark. The callbacks record
 * the start time and the reward. On close the game gets afterVideo with the flag and the seconds
 * watched if a reward came, or afterVideoFailed otherwise.
 */
package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUVideoAdapter;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;
import com.weltaria.game.UserGameHelper;
import com.weltaria.route.UserGameHelperRoute;

/**
 * Loads the position's rewarded video ahead and plays it on request; when it closes, the game
 * hears whether the video earned its reward.
 */
public class DAUVideoController implements DAUVideoCoreListener {
    private final DAUVideoAdapter mAdapter;
    private int mVideoFlag;
    /**
     * Cleared on each show and set by the reward callback, so a reward from an earlier play does
     * not carry over.
     */
    private boolean isRewarded;
    /**
     * Set when the video starts, so the seconds reported count from start to close.
     */
    private long mStartTime;

    public DAUVideoController(Context context, DAUVideoConfig config) {
        mAdapter = (DAUVideoAdapter) DAUAdapterFactory.create("video", DAUAdapterFactory.getPlatConfig(config),
                context, config, DAUAdapterFactory.getPlatConfig(config), this);
    }

    public void load() {
        if (mAdapter != null && !isLoaded()) mAdapter.handle(0);
    }

    public boolean isLoaded() {
        return mAdapter != null && mAdapter.getStateSuccess() && mAdapter.isLoaded();
    }

    /**
     * Plays the loaded video for the game's videoFlag; false when none is loaded.
     */
    public boolean show(int videoFlag) {
        if (!isLoaded()) return false;
        mVideoFlag = videoFlag;
        isRewarded = false;
        mAdapter.startShowAd();
        return true;
    }

    @Override
    public void onVideoAdLoaded(DAUVideoAdapter adapter) {
        DAULogger.LogD("video loaded");
    }

    @Override
    public void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String error) {
        DAULogger.LogD("video failed: " + error);
    }

    @Override
    public void onVideoStarted(DAUVideoAdapter adapter) {
        mStartTime = System.currentTimeMillis();
        UserGameHelper.videoShow(mVideoFlag);
    }

    @Override
    public void onVideoCompleted(DAUVideoAdapter adapter) {
        DAULogger.LogD("video completed");
    }

    @Override
    public void onVideoRewarded(DAUVideoAdapter adapter, String rewardItem) {
        isRewarded = true;
    }

    @Override
    public void onVideoAdClicked(DAUVideoAdapter adapter) {
        DAULogger.LogD("video clicked");
    }

    @Override
    public void onVideoAdClosed(DAUVideoAdapter adapter) {
        // The close is reported to AdsUtil before the game hears the result.
        AdsUtil.getInstance().setVideoClose();
        if (isRewarded) {
            // Seconds are whole and truncated: a start at 1000 ms and a close at 31500 ms give 30.
            UserGameHelperRoute.getInstance().afterVideo(mVideoFlag, (System.currentTimeMillis() - mStartTime) / 1000);
        } else {
            UserGameHelperRoute.getInstance().afterVideoFailed(mVideoFlag);
        }
    }
}

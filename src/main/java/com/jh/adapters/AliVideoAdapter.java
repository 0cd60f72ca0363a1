/*
 * Loads and shows NGA SDK rewarded video ads inside the DAU video flow. startRequestAd parses
 * "appid,pid" from the config and, on the UI thread, runs requestAd either straight away or after
 * AliSdkManager finishes the shared init. requestAd builds fresh video properties with mAdListener
 * and calls loadAd. When onReadyAd reports a cached ad, its controller is kept and isLoaded turns
 * true; startShowAd later shows it. The reward is decided across two callbacks: onCompletedAd
 * flags it, and onCloseAd reports completion, then the reward if flagged, then the close after a
 * short delay.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAdController;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;

public class AliVideoAdapter extends DAUVideoAdapter {

    public static final int ADPLAT_ID = 654;
    private static String TAG = ADPLAT_ID + "------Ali Video ";
    /**
     * Set by onCompletedAd and consumed, then reset, by onCloseAd, so a video closed before
     * completion gives no reward.
     */
    private Boolean isReward = false;
    /**
     * Cleared at the start of each request; it turns true only when onReadyAd sees a cached ad.
     */
    private boolean isloaded;
    /**
     * Controller of the last ready ad; startShowAd shows it.
     */
    private NGAdController controller;

    public AliVideoAdapter(Context ctx, DAUVideoConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener listener) {
        super(ctx, config, adPlatConfig, listener);
    }

    private void log(String log) {
        TAG = adPlatConfig.platId + "------Ali Video  ";
        DAULogger.LogDByDebug(TAG + log);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFinishClearCache() {
        if (mAdListener != null) {
            mAdListener = null;
        }
    }

    /**
     * Runs after the shared init is done; it returns without loading if the activity is finishing
     * or the request timed out. Each call uses new properties and fetches the SDK from the
     * factory.
     */
    public void requestAd(String appId, String pid) {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        if (isTimeOut) {
            return;
        }
        NGAVideoProperties properties = new NGAVideoProperties((Activity) ctx, appId, pid);
        properties.setListener(mAdListener);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(properties);
    }

    @Override
    public void requestTimeOut() {
        finish();
    }

    @Override
    public boolean startRequestAd() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            log("android版本低于23,bugly 阿里广告报错过高");
            return false;
        }
        log("广告开始");
        isloaded = false;
        // Same "appid,pid" format as the splash adapter; fewer than two non-empty parts returns
        // false without requesting.
        String str[] = adPlatConfig.adIdVals.split(",");
        if (str.length >= 2) {
            final String appid = str[0];
            final String pid = str[1];
            log("appid : " + appid);
            log("pid : " + pid);
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return false;
                }
                // 需要在UI线程加载广告
                ((Activity) ctx).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        boolean isInit = AliSdkManager.getInstance().isInit();
                        if (!isInit) {
                            log("广告未初始化");
                            AliSdkManager.getInstance().init(ctx, appid, new AliSdkManager.OnAliInitListener() {
                                @Override
                                public void onInitSucceed() {
                                    requestAd(appid, pid);
                                }

                                @Override
                                public void onInitFail() {
                                    notifyRequestAdFail("广告未初始化");
                                    log("init ali fail");
                                }
                            });
                        } else {
                            requestAd(appid, pid);
                        }
                    }
                });
                // True only means the request was dispatched; the result arrives through onReadyAd
                // or onErrorAd.
                return true;
            }
        }


        return false;
    }

    @Override
    public void startShowAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (controller != null) {
                    controller.showAd();
                }
            }
        });
    }

    private NGAVideoListener mAdListener = new NGAVideoListener() {
        @Override
        public <T extends NGAdController> void onReadyAd(T controllers) {
            log("onReadyAd");
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (controllers != null) {
                // A ready controller without a cached ad counts as neither success nor failure;
                // the request is just left pending.
                if (((NGAVideoController) controllers).hasCacheAd()) {
                    isloaded = true;
                    controller = controllers;
                    notifyRequestAdSuccess();
                }
            }

        }

        @Override
        public void onClickAd() {
            log("onClickAd");
            notifyClickAd();

        }


        @Override
        public void onCloseAd() {
            log("onCloseAd");
            // Order matters: completion is reported first, then the reward if onCompletedAd ran,
            // then the close.
            notifyVideoCompleted();
            if (isReward) {
                notifyVideoRewarded("");
                log("onCompletedAd:notifyVideoRewarded");
                isReward = false;
            }
            // new Handler() binds to the calling thread's Looper, so this callback must arrive on
            // a thread that has one; the close is reported 100 ms later.
            new Handler().postDelayed(new Runnable() { //此处延迟调用
                @Override
                public void run() {
                    notifyCloseVideoAd();
                }
            }, 100);
        }

        @Override
        public void onCompletedAd() {
            log("onCompletedAd");
            isReward = true;
        }

        @Override
        public void onErrorAd(int i, String s) {
            log("onErrorAd code=" + i);
            notifyRequestAdFail(s);
        }

        @Override
        public void onRequestAd() {
            log("onRequestAd");
        }

        @Override
        public void onShowAd() {
            log("onShowAd");
            notifyVideoStarted();
        }

    };
}

/*
 * Loads and shows an NGA SDK splash ad inside the DAU splash flow. startRequestAd reads
 * "appid,pid" from the platform config, moves to the UI thread, fetches the SDK and, through
 * AliSdkManager, makes sure it is initialised before initSplash builds welcome properties on
 * rootView and calls loadAd. The SDK's welcome callbacks feed the base class's notify methods,
 * with adIsLoaded making sure request success is reported once. A timeout sets isTimeOut, which
 * stops a pending load and a late show report; onFinishClearCache drops the SDK handle, properties
 * and listener.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAWelcomeListener;
import cn.alletia.nga.properties.NGAWelcomeProperties;
import cn.alletia.nga.properties.NGAdController;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;

public class AliSplashAdapter extends DAUSplashAdapter {

    public static final int ADPLAT_ID = 654;
    private static String TAG = ADPLAT_ID + "------Ali Splash ";
    /**
     * Guard so notifyRequestAdSuccess fires once, even though onRequestAd, onReadyAd and onShowAd
     * can each be the first to report it.
     */
    private boolean adIsLoaded = false;
    private NGASDK ngasdk;
    private NGAWelcomeProperties properties;
    /**
     * Set when the request starts; onShowAd logs the elapsed milliseconds from it.
     */
    private long startTime;
    public AliSplashAdapter(ViewGroup adParentContainer, Context ctx, DAUSplashConfig config,
                            DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener listener) {
        super(adParentContainer, ctx, config, adPlatConfig, listener);

    }

    /**
     * Reached after the shared init succeeded or was already done; it marks the manager
     * initialised so later adapters skip init. It bails out if the activity is finishing or the
     * request already timed out.
     */
    private void initSplash(final String appid,final String pid) {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return ;
        }
        if (isTimeOut){
            return;
        }
        AliSdkManager.getInstance().setInit(true);
        log("init ali success");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ngasdk is assigned in startRequestAd's UI-thread runnable; if onFinishClearCache
                // has nulled it, the load is skipped.
                if (rootView != null && ngasdk != null) {
                    properties = new NGAWelcomeProperties((Activity) ctx, appid,pid, rootView);
                    properties.setListener(SplashAdListener);
                    ngasdk.loadAd(properties);
                }
            }
        });

    }

    private void log(String log) {
        // TAG is rebuilt on each call from the config's platId, so logs carry the configured id
        // rather than ADPLAT_ID.
        TAG = adPlatConfig.platId + "------Ali Splash ";
        DAULogger.LogDByDebug(TAG + log);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (ngasdk != null){
            ngasdk = null;
        }

        // Detaching the listener from the properties first keeps later SDK callbacks from reaching
        // this adapter.
        if (properties != null){
            properties.setListener(null);
            properties = null;
        }

        if (SplashAdListener != null){
            SplashAdListener = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Set before finish so initSplash and onShowAd see the timeout and return early.
        isTimeOut = true;
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // Same version gate as AliSdkManager.init: SDK_INT 23 and below never requests and returns
        // false.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            log("android版本低于23,bugly 阿里广告报错过高");
            return false;
        }
        log("开屏广告开始");
        startTime = System.currentTimeMillis();
        // Expects "appid,pid"; for example "a1,p2" gives appid "a1" and pid "p2", and extra fields
        // are ignored. "a1," splits to one element, because split drops trailing empty strings, so
        // it returns false.
        String str[] = adPlatConfig.adIdVals.split(",");
        if (str.length >= 2) {
            final String appid = str[0];
            final String pid = str[1];
            log(" appid : " + appid);
            log(" pid : " + pid);
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)){
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return false;
                }
                // 需要在UI线程加载广告
                ((Activity) ctx).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Fetched here on the UI thread before initSplash reads it.
                        ngasdk = NGASDKFactory.getNGASDK();
                        boolean isInit = AliSdkManager.getInstance().isInit();
                        if (!isInit) {
                            log("广告未初始化");
                            AliSdkManager.getInstance().init(ctx, appid, new AliSdkManager.OnAliInitListener() {
                                @Override
                                public void onInitSucceed() {
                                    initSplash(appid, pid);
                                }

                                @Override
                                public void onInitFail() {
                                    notifyRequestAdFail("广告未初始化");
                                    log("init ali fail");
                                }
                            });
                        } else {
                            initSplash(appid, pid);
                        }
                    }
                });
                // True only means the request was dispatched; success or failure arrives later
                // through the notify calls.
                return true;
            }
        }


        return false;
    }



    @Override
    public int getCostomSkipOutTime() {
        // The skip timeout is 5 seconds, in milliseconds.
        return 5 * 1000;
    }

    private NGAWelcomeListener SplashAdListener = new NGAWelcomeListener() {

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            log("onReadyAd");
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return ;
            }
            if (!adIsLoaded) {
                notifyRequestAdSuccess();
            }
            adIsLoaded = true;
            //展示广告
            controller.showAd();
        }

        @Override
        public void onErrorAd(int i, String s) {
            log("onErrorAd errorCode:" + i + ", message:" + s);
            notifyRequestAdFail(s);
        }

        @Override
        public void onRequestAd() {
            log("onRequestAd");
            if (!adIsLoaded) {
                notifyRequestAdSuccess();
            }
            adIsLoaded = true;
        }

        @Override
        public void onShowAd() {
            log("onShowAd time:"+String.valueOf(System.currentTimeMillis() - startTime));
            // A show that comes after the timeout is not reported to the base class.
            if (isTimeOut){
                return;
            }
            if (!adIsLoaded) {
                notifyRequestAdSuccess();
            }
            adIsLoaded = true;
            notifyShowAd();
        }

        @Override
        public void onClickAd() {
            log("onClickAd");
            notifyClickAd();
        }

        @Override
        public void onCloseAd() {
            log("onCloseAd");
            notifyCloseAd();
        }

        @Override
        public void onTimeTickAd(long l) {
        }
    };
}

/*
 * Loads an NGA SDK interstitial ahead of time and shows it on demand. startRequestAd parses
 * "appid,pid", rejects old Android, vivo phones on API 22, empty ids and a finishing activity,
 * then on the UI thread initializes AliSdkManager through a callback if needed and calls
 * requestAd. onReadyAd keeps the SDK's controller and sets isloaded, which isLoaded reports to the
 * host. startShowAd shows that controller on the UI thread, or finishes when there is none.
 * Errors, closing and onFinishClearCache reset isloaded and the controller.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGAInsertListener;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAdController;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;

public class AliInterstitialAdapter extends DAUInterstitialAdapter {

    public static final int ADPLAT_ID = 654;
    private static String TAG = ADPLAT_ID+"------Ali Interstitial ";
    private boolean isloaded;

    private void log(String msg){
        TAG = adPlatConfig.platId+"------Ali Interstitial ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    public AliInterstitialAdapter(Context context , DAUInterstitialConfig adzConfig , DAUAdPlatDistribConfig adPlatConfig , DAUInterstitialCoreListener listener){
        super(context , adzConfig , adPlatConfig , listener);
    }

    @Override
    public boolean startRequestAd() {
        int androidSdk = Build.VERSION.SDK_INT;
        if (androidSdk<=Build.VERSION_CODES.M) {
            log("android版本低于23,bugly 阿里广告报错过高");
            return false;
        }

        // Reset before any check so that a refused start also reports not loaded.
        isloaded = false;
        log("ali 插屏广告开始");
        String adId = adPlatConfig.adIdVals;
        String[] ids = adId.split(",");
        if (ids.length >= 2) {
            final String appid = ids[0];
            final String pid = ids[1];
            log(" appid : " + appid);
            log(" pid : " + pid);

            String manufacturer = Build.MANUFACTURER;
            log("判断该机型为：" + manufacturer + " Android Level为：" + androidSdk);

            if ("vivo".equalsIgnoreCase(manufacturer)){
                // LOLLIPOP_MR1 is API 22; only that level is skipped on vivo devices.
                if (androidSdk==Build.VERSION_CODES.LOLLIPOP_MR1) {
                    log("阿里插屏广告在vivo 22手机上存在崩溃问题，暂时屏蔽");
                    return false;
                }
            }


            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (!AliSdkManager.getInstance().isInit()) {
                        log( "广告未初始化");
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
            return true;
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    /**
     * Set only in onReadyAd; startShowAd has nothing to show without it.
     */
    private NGAInsertController controller;
    /**
     * Kept so that onFinishClearCache can detach the listener from the properties given to the
     * SDK.
     */
    private NGAInsertProperties mProperties;
    private NGAInsertListener InsertAdListener = new NGAInsertListener() {
        @Override
        public void onErrorAd(int i, String s) {
            isloaded = false;
            log("onErrorAd errorCode:" + i + ", message:" + s);
            notifyRequestAdFail(s);
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            log("onReadyAd");
            if(ctx == null || (((Activity) ctx).isFinishing())){
                return;
            }
            if(controller != null){
                isloaded = true;
                // The callback parameter shadows the field, so the outer instance is named to
                // store the controller.
                AliInterstitialAdapter.this.controller = (NGAInsertController) controller;
                notifyRequestAdSuccess();
            }else{
                notifyRequestAdFail("广告controller为空");
            }
        }

        @Override
        public void onRequestAd() {
            log("onRequestAd");
        }

        @Override
        public void onClickAd() {
            log("onClickAd");
            notifyClickAd();
        }

        @Override
        public void onShowAd() {
            log("onShowAd");
            notifyShowAd();
        }

        @Override
        public void onCloseAd() {
            isloaded = false;
            controller = null;
            log("onCloseAd");
            notifyCloseAd();
        }
    };

    public void requestAd(String appid,String pid){
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return ;
        }

        if(isTimeOut) return;

        // No container view is passed; the fourth argument is null.
        mProperties = new NGAInsertProperties((Activity) ctx, appid,pid,null);
        mProperties.setListener(InsertAdListener);
        NGASDKFactory.getNGASDK().loadAd(mProperties);
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return ;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (controller != null) {
                    controller.showAd();
                    // Cleared once shown, so isLoaded stays false until a new load finishes.
                    isloaded = false;
                }else{
                    // Nothing was loaded, so the adapter ends this round instead of showing.
                    AliInterstitialAdapter.this.finish();
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        finish();
    }

    @Override
    public void onFinishClearCache() {
        // The controller is cancelled and closed before its reference is dropped; then the
        // listener is detached from the stored properties and the adapter's own reference to it is
        // cleared.
        isloaded = false;
        if(controller != null){
            controller.cancelAd();
            controller.closeAd();
            controller = null;
        }
        if(mProperties != null){
            mProperties.setListener(null);
            mProperties = null;
        }
        if (InsertAdListener != null){
            InsertAdListener = null;
        }
    }
}

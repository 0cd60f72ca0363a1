/*
 * Requests a single native ad through the NGA SDK, checks that it is complete, and hands it to the
 * base adapter as a DAUNativeAdsInfo. startRequestAd reads the app and position ids from the
 * config, initialises the shared AliSdkManager when needed, and then loadAd starts the request.
 * The SDK answers through mAdListener: onReadyAd stores the controller and calls showAd, which
 * reports success or no fill. The mIsLoad flag is shared state: it is reset at each request and
 * set by onFinishClearCache, after which SDK errors are no longer reported. Impression and show
 * notifications wait until the host calls onShowNativeAd on the returned info.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGANativeAdData;
import cn.alletia.nga.properties.NGANativeController;
import cn.alletia.nga.properties.NGANativeListener;
import cn.alletia.nga.properties.NGANativeProperties;
import cn.alletia.nga.properties.NGAdController;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.ad.FeedAdsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliNativeAdapter extends DAUNativeAdapter {

    public final static int ADPLAT_ID=0;
    private static String TAG="0------Ali Native ";
    private boolean mIsLoad=false;    //已清理缓存，不再回报失败

    private NGANativeProperties mProperties;

    public AliNativeAdapter(Context context, DAUNativeConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUNativeCoreListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd(int timeoutReloads) {
        // Devices on API 23 and below are refused; returning false tells the caller that no
        // request was started.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            log("android版本低于23,bugly 阿里广告报错过高");
            return false;
        }
        log( "开屏广告开始");
        // Cleared for every new request so that errors are reported again after an earlier
        // onFinishClearCache.
        mIsLoad=false;
        String adIdVals_str = adPlatConfig.adIdVals;

        // adIdVals must hold at least two comma-separated values, app id first and position id
        // second; for example "a,b" gives appid "a" and pid "b". Extra values are ignored, and
        // fewer than two returns false.
        String[] adIds = adIdVals_str.split(",");
        if (adIds.length >= 2) {
            String appid = adIds[0];
            String pid = adIds[1];
            log( " appid : " + appid);
            log( " pid : " + pid);
            // ctx is cast to Activity here and in loadAd, so the adapter needs an Activity
            // context.
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid) && ctx != null && !((Activity) ctx).isFinishing()) {

                // Initialisation goes through the shared AliSdkManager. When it has not run yet,
                // the load waits for onInitSucceed, and a failed init is reported as a request
                // failure.
                if(!AliSdkManager.getInstance().isInit()){
                    log( "广告未初始化");
                    AliSdkManager.getInstance().init(ctx, appid, new AliSdkManager.OnAliInitListener() {
                        @Override
                        public void onInitFail() {
                            notifyRequestAdFail("广告未初始化");
                        }

                        @Override
                        public void onInitSucceed() {
                            loadAd(appid,pid);
                        }
                    });
                }else{
                    loadAd(appid,pid);
                }

                // True only means a request was started; the result arrives later through the
                // notify calls.
                return true;
            }
        }
        return false;
    }
    /**
     * Set by onReadyAd, read by showAd and released by closeAd.
     */
    private NGANativeController mController;
    private NGANativeListener mAdListener = new NGANativeListener() {
        @Override
        public <T extends NGAdController> void onReadyAd(T iNGAdController) {
            log("onReadyAd");
            mController = (NGANativeController) iNGAdController;
            showAd();
        }

        @Override
        public void onRequestAd() {
            log("onRequestAd");
        }

        @Override
        public void onAdStatusChanged(NGANativeAdData nativeAdData, int status, Map<String, String> map) {
            log("onAdStatusChanged");
        }

        @Override
        public void onErrorAd(int errorcode,String errormessage) {
            log("requestNativeAds---onErrorAd---code:"+errorcode+",message:"+errormessage);
            // Once onFinishClearCache has set mIsLoad, a late error is logged and dropped instead
            // of being reported as a failure.
            if (mIsLoad) {
                log("requestNativeAds onErrorAd mFinish true");
                return;
            }
            notifyAdFailed("requestNativeAds onAdFailedToLoad"+errorcode);
        }

        @Override
        public void onShowAd() {
            log("onShowAd");
        }

        @Override
        public void onClickAd() {
            log("onClickAd");
            // Only clicks are forwarded to the base adapter; the other SDK events are only logged.
            notifyClickAd();
        }

        @Override
        public void onCloseAd() {
            log("onCloseAd");
        }
    };

    /**
     * key_ad_count 1 asks for one ad. The properties are rebuilt on every load, and the listener
     * is attached before loadAd so that the callbacks reach mAdListener.
     */
    private void loadAd(String appid,String pid){
        Map<String, Object> extras = new HashMap<>();
        extras.put("key_ad_count", 1);
        extras.put("appId", appid);
        extras.put("posId", pid);
        mProperties = new NGANativeProperties((Activity) ctx, extras);
        mProperties.setListener(mAdListener);
        NGASDKFactory.getNGASDK().loadAd(mProperties);
    }

    private void showAd(){
        // Only the first entry of the controller's ad list is considered, and a null entry is
        // reported as no fill.
        NGANativeAdData mAdDataItem = mController.getAdList().get(0);
        if (mAdDataItem == null) {
            DAULogger.LogDByDebug("requestNativeAds appInstallAd is null ");
            notifyRequestAdFail("无填充");
            return;
        }
        // An incomplete ad, without images, title, description or icon, is logged and reported as no
        // fill.
        if(mAdDataItem.getImgList() == null || mAdDataItem.getImgList().isEmpty() || mAdDataItem.getTitle() == null || mAdDataItem.getDesc() == null || mAdDataItem.getIconUrl() == null){
            DAULogger.LogDByDebug("requestNativeAds appInstallAd is null ");
            notifyRequestAdFail("无填充");
            return;
        }
        DAUNativeAdsInfo adsInfo = setNativeAdInfo(mAdDataItem);

        if (adsInfo == null) {
            notifyRequestAdFail("无填充");
            return;
        }

        // The success notification takes a list, which carries the single converted ad.
        List<DAUNativeAdsInfo> infoList = new ArrayList<>();
        infoList.add(adsInfo);
        log("onAdLoadSucceeded  request success" );
        notifyRequestAdSuccess(infoList);
    }

    /**
     * Copies the title, description, first image and icon URL into a content map, along with fixed
     * type and source keys. The map is wrapped in a DAUNativeAdsInfo whose listener links the
     * host's view events back to this ad and to the adapter.
     */
    private DAUNativeAdsInfo setNativeAdInfo(NGANativeAdData mAdData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type",  FeedAdsType.DATA);
        map.put("company",  "ali");
        map.put("ration_name",  "阿里");
        map.put("title",  mAdData.getTitle());
        map.put("sub_title",  mAdData.getDesc());
        // Only the first image is used; showAd has checked that there is one.
        map.put("img_url",  mAdData.getImgList().get(0));
        map.put("icon_url",  mAdData.getIconUrl());

        DAUNativeAdsInfo adsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
            @Override
            public void onClickNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onClickNativeAd");
            }

            @Override
            public void onShowNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onShowNativeAd");
                // The impression is recorded on the view the host displayed before the base
                // adapter is told about the show.
                mAdData.exposure(view);
                notifyShowAd();
            }

            @Override
            public void onRemoveNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onRemoveNativeAd");
                // Removing the host view ends this adapter.
                finish();
            }
        });

        adsInfo.setContent(map);
        return adsInfo;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The flag is set before closing, so errors that arrive while or after the controller
        // closes are ignored.
        mIsLoad=true;
        closeAd((Activity)ctx);
    }

    private void closeAd(Activity activity){
        // The controller is closed and dropped, so a second call does nothing.
        if(mController!=null){
            mController.closeAd();
            mController=null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private void log(String log){
        // TAG is rebuilt on every call so that each log line carries the platform id from the
        // config.
        TAG=adPlatConfig.platId+"------Ali Native ";
        DAULogger.LogDByDebug(TAG+log);
    }

    private void notifyAdFailed(String error){
        notifyRequestAdFail(error);
        // The failure is reported first and then the adapter finishes.
        finish();
    }
}

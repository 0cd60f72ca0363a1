/*
 * Requests a banner from the NGA SDK and shows it inside the host's banner container.
 * startRequestAd reads "appid,pid" from adPlatConfig.adIdVals and refuses old Android versions,
 * missing ids, a finishing activity or a request inside the cooldown after a user close. It then
 * makes sure the shared AliSdkManager is initialized and calls requestAd on the UI thread.
 * requestAd hands a fresh RelativeLayout and BannerAdListener to the SDK; onReadyAd puts that
 * layout into rootView, reports success and show, and bannerHeight scales it to about 55dp. The
 * static AliSdkManager.closeBannerTime, set on close, is read by the next request's cooldown
 * check.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGABannerListener;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAdController;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.utils.CommonUtil;

public class AliBannerAdapter extends DAUBannerAdapter {
    public static final int ADPLAT_ID = 654;
    private static String TAG = ADPLAT_ID+"------Ali Banner ";
    private RelativeLayout adView;
    private View bannerView;

    private boolean mIsLoad = false;

    private void log(String msg){
        // The prefix is rebuilt from the configured platId on each call, so the static ADPLAT_ID
        // value only serves until the first log.
        TAG = adPlatConfig.platId+"------Ali Banner ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    public AliBannerAdapter(ViewGroup viewGroup , Context context , DAUBannerConfig adzConfig , DAUAdPlatDistribConfig adPlatConfig , DAUBannerCoreListener listener){
        super(viewGroup , context , adzConfig , adPlatConfig , listener);
    }

    @Override
    public void onFinishClearCache() {
        if (BannerAdListener != null){
            BannerAdListener = null;
        }
        // The SDK keeps the listener it was given; without a container its late onReadyAd
        // attaches and reports nothing.
        adView = null;
    }

    @Override
    public boolean startRequestAd() {
        // VERSION_CODES.M is API 23, so API level 23 and every lower level are refused.
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.M) {
            log("android版本低于23,bugly 阿里广告报错过高");
            return false;
        }
        log("广告开始");
        String adId = adPlatConfig.adIdVals;
        // For "a,b" this gives appid "a" and pid "b", and extra fields are ignored; "a," splits to
        // a single element because trailing empty strings are dropped, so it ends at the final
        // return false.
        String[] ids = adId.split(",");
        // Cleared for each new request so that onReadyAd accepts exactly one ready callback per
        // round.
        mIsLoad = false;
        if (ids.length >= 2) {
            final String appid = ids[0];
            final String pid = ids[1];
            log("appid : " + appid);
            log("pid : " + pid);
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }
            // ctx is cast to Activity here and in every callback, so the adapter needs an Activity
            // context; any other Context type throws ClassCastException.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            // The configured close time is in seconds; values under 15 become 60. For example, 10
            // gives a 60 s cooldown and 30 gives 30 s.
            int time=(int) ((DAUBannerConfig)adzConfig).banCloseTime;
            if(time<15){
                time=60;
            }
            log("closeTime : "+(System.currentTimeMillis()- AliSdkManager.closeBannerTime));
            // 关闭后在冷却时间内不再请求
            if(System.currentTimeMillis()- AliSdkManager.closeBannerTime<=time*1000.0){
                return false;
            }

            // When the SDK is not ready, the first call only starts init and reports failure; a
            // later call from the host finds it initialized and goes on.
            if (!AliSdkManager.getInstance().isInit()) {
                log( "广告未初始化");
                AliSdkManager.getInstance().init(ctx, appid);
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
            // True only means the load was dispatched; the outcome arrives later through the
            // notify calls in BannerAdListener.
            return true;
        }
        return false;
    }

    @Override
    public void requestTimeOut() {
        // After a timeout, requestAd sees isTimeOut and starts no load, even if init succeeds
        // late.
        finish();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Last measured height of adView; the layout listener in bannerHeight compares against it to
     * detect a real size change.
     */
    int realHeight = 0;

    private NGABannerListener BannerAdListener = new NGABannerListener() {
        @Override
        public void onErrorAd(int i, String s) {
            log("onErrorAd errorCode:" + i + ", message:" + s);
            notifyRequestAdFail(s);
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            log("onReadyAd ctx : "+ctx+" mIsLoad "+mIsLoad+" adView "+adView);
            // Ignored when the activity is gone, when a banner was already attached this round, or
            // when onFinishClearCache has cleared the container.
            if(ctx == null|| (((Activity) ctx).isFinishing()) || mIsLoad || adView == null){
                return;
            }
            // Set before anything is attached so that a repeated onReadyAd in the same round
            // returns early.
            mIsLoad = true;
            if(controller != null){
                RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                if(rootView!=null){
                    // Clears any previous banner so the container holds only the newest one.
                    rootView.removeAllViews();
                    rootView.addView(adView,params);
                }
                notifyRequestAdSuccess();
                notifyShowAd();
                controller.showAd();
                // This runs right after showAd, when adView often has no height yet; that case is
                // handled by the layout listener inside bannerHeight.
                bannerHeight();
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
        }

        @Override
        public void onCloseAd() {
            // Static, so the cooldown applies to the next request of any banner adapter instance.
            AliSdkManager.closeBannerTime = System.currentTimeMillis();
            log("onCloseAd:"+AliSdkManager.closeBannerTime);
            rootView.removeAllViews();
            notifyCloseAd();
            finish();
        }

    };

    private void  bannerHeight(){
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }
        if(rootView == null){
            return ;
        }
        // Target height of 55dp converted to pixels for the current screen density.
        int expectHeight = CommonUtil.dip2px( ctx, 55.0F);
        if(adView != null){
            realHeight = adView.getHeight();
            bannerView = adView;
            log("Banner expectHeight "+expectHeight+" realHeight "+realHeight+ " ScaleY "+bannerView.getScaleY() +" getPaddingBottom "+bannerView.getPaddingBottom());
            if(realHeight > 0){
                if(realHeight > expectHeight){
                    // Example: expectHeight 165 px and realHeight 250 px give scaleY 0.66 and
                    // bottomHeight -(85)/2 = -42 with integer division; scaling leaves the layout
                    // height unchanged, so half the difference goes into rootView's bottom
                    // padding.
                    float scaleY =((float) expectHeight) / realHeight;
                    bannerView.setScaleY(scaleY);
                    int bottomHeight = -(realHeight - expectHeight)/2;
                    rootView.setPadding(0,0,0,bottomHeight);
                }else{
                    bannerView.setScaleY(1);
                    rootView.setPadding(0,0,0,0);
                }
            }else{
                // Height 0 means adView has not been laid out yet, so the scaling is retried after
                // layout.
                if (bannerView.getViewTreeObserver() != null) {
                    bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if(ctx == null || ((Activity)ctx).isFinishing()){
                                return;
                            }
                            if(bannerView != null){
                                if(bannerView.getHeight() == 0){
                                    return;
                                }

                                // setScaleY does not change getHeight, so after one recalculation
                                // the heights match and later layout passes return without redoing
                                // the work.
                                if(bannerView.getHeight() != realHeight){
                                    realHeight = bannerView.getHeight();
                                    log("BannerView onGlobalLayout height "+realHeight);
                                    bannerHeight();

                                }
                            }
                        }
                    });
                }
            }
            log(" new ScaleY "+bannerView.getScaleY()+" getPaddingBottom "+bannerView.getPaddingBottom());
        }
    }

    /**
     * Called on the UI thread, either straight from startRequestAd's runnable or from the init
     * success callback; each call makes a new container, so onReadyAd attaches the one from the
     * latest request.
     */
    public void requestAd(String appid,String pid){
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return ;
        }

        if(isTimeOut) return;

        adView = new RelativeLayout(ctx);
        NGABannerProperties properties = new NGABannerProperties((Activity) ctx, appid,pid,adView);
        properties.setListener(BannerAdListener);
        NGASDK sdk = NGASDKFactory.getNGASDK();
        log("开始请求广告");
        sdk.loadAd(properties);
    }
}

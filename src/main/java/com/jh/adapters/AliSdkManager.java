/*
 * Keeps one process-wide NGA SDK initialisation and shares its result among the ad adapters that
 * ask for it. The first caller of the three-argument init claims the isRequesting flag and starts
 * the SDK init. Callers that arrive while that flag is set only queue their listener. When the SDK
 * reports success or failure, every queued listener is told, the queue is cleared and the flag is
 * dropped so a later call can try again. Once isInit is true, whether set by the SDK callback or
 * by setInit, calls report success at once without touching the SDK.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;

import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliSdkManager {
    private static final String TAG = "AliSdkManager";
    static long closeBannerTime;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile AliSdkManager mSdkManager;
    /**
     * True from the moment one init call claims the work until its outcome is delivered; while
     * true, further calls only queue their listener.
     */
    private volatile boolean isRequesting = false;
    /**
     * Listeners waiting on the current attempt; each is told exactly one outcome and the list is
     * emptied after every outcome.
     */
    private List<OnAliInitListener> listenerList = new ArrayList<>();
    private volatile boolean isInit = false;

    public static AliSdkManager getInstance() {
        if (mSdkManager == null) {
            synchronized (AliSdkManager.class) {
                if (mSdkManager == null) {
                    mSdkManager = new AliSdkManager();
                }
            }
        }
        return mSdkManager;
    }

    private void log(String log) {
        DAULogger.LogDByDebug(TAG + log);
    }

    /**
     * Only runs the real init when SDK_INT is 24 or higher; on 23 and below it just logs and
     * isInit stays false.
     */
    public void init(Context ctx,String appId){
        log("thread:"+Thread.currentThread());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            init(ctx,appId,null);
        }else {
            log("android版本低于23,bugly 阿里广告报错过高,不进行sdk初始化");
        }
    }

    public boolean isInit(){
        return isInit;
    }

    /**
     * Lets an adapter mark the SDK as ready, so later init calls skip the SDK and report success
     * straight away.
     */
    public void setInit(boolean over){
        isInit = over;
    }

    /**
     * With null listener and a request already running, the call is a no-op.
     */
    public void init(Context ctx, String appId, OnAliInitListener listener) {
        if (!isRequesting){
            isRequesting = true;
            if (listener != null){
                listenerList.add(listener);
            }
        }else {
            if (listener != null){
                listenerList.add(listener);
            }
            return;
        }

        // Without a context or app id there is nothing to init: the waiting listeners fail and
        // the flag is reset so a later call can init.
        if (ctx == null || TextUtils.isEmpty(appId)){
            isRequesting = false;
            for (OnAliInitListener initListener : listenerList){
                if (initListener != null){
                    initListener.onInitFail();
                }
            }
            listenerList.clear();
            return;
        }
        // Already initialised: the queued listeners get success synchronously, in the caller's
        // thread.
        if (!isInit) {
            NGASDK ngasdk = NGASDKFactory.getNGASDK();
            Map map = new HashMap();
            map.put("appId",appId);
            map.put("debugMode",false);
            log(" appid : " + appId);
            // ctx must be an Activity or the cast throws ClassCastException.
            ngasdk.init((Activity) ctx,map, new NGASDK.InitCallback() {
                @Override
                public void fail(Throwable throwable) {
                    log("初始化失败");
                    // Clearing isInit lets the next init call retry the SDK init.
                    isInit = false;
                    isRequesting = false;
                    for (OnAliInitListener initListener : listenerList){
                        if (initListener != null){
                            initListener.onInitFail();
                        }
                    }
                    listenerList.clear();
                }

                @Override
                public void success() {
                    log("初始化成功");
                    isInit = true;
                    isRequesting = false;
                    for (OnAliInitListener initListener : listenerList){
                        if (initListener != null){
                            initListener.onInitSucceed();
                        }
                    }
                    listenerList.clear();
                }
            });

        }else {
            isRequesting = false;
            for (OnAliInitListener initListener : listenerList){
                if (initListener != null){
                    initListener.onInitSucceed();
                }
            }
            listenerList.clear();
        }
    }

    /**
     * Each queued listener gets exactly one of the two callbacks per attempt.
     */
    interface OnAliInitListener{
        void onInitSucceed();
        void onInitFail();
    }
}

/*
 * Base class for interstitial ad adapters, driven by the state held in mState. handle() rereads
 * the close-button settings and calls startloadInter(). That method refuses to load while stopped,
 * while inside the request interval or when over the request cap. Otherwise it moves to
 * STATE_REQUEST, arms a timeout on the handler and asks the subclass to startRequestAd(). Success
 * and failure callbacks are posted back through the same handler, at least 500 ms after the
 * request started, and only the first of success, failure or timeout leaves STATE_REQUEST. Shows,
 * clicks and closes are reported, counted through NumUtil and forwarded to the core listener.
 */
package com.jh.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.AdsCloseButtonUtil;
import com.jh.utils.AdsCloseUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.FloatCloseButton;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.TypeUtil;

public abstract class DAUInterstitialAdapter extends DAUAdsAdapter {

    protected DAUInterstitialCoreListener coreListener;

    /**
     * Seconds since the epoch at the last reported show; 0 means no show is waiting for a close
     * report.
     */
    private long intersShowTime = 0;
    /**
     * Milliseconds at the last started request; it stays 0 until the first request, which makes
     * getFirstRequestDelayTime() return 0.
     */
    private long mFirstRequestTime;

    protected boolean isInterClose;
    /**
     * Set by a successful load and cleared by the first show, so each load is reported as shown at
     * most once.
     */
    private boolean canReportShow = false;
    /**
     * Created with the constructing thread's looper, so the adapter must be built on a thread that
     * has a Looper; timeouts and delayed callbacks run on that thread.
     */
    private Handler mHandler;
    /**
     * Minimum spacing between requests, in seconds; 0 disables the check.
     */
    protected double mReqInter = 0;
    /**
     * Set by stopLoad(); only the constructor clears it, so a stopped adapter refuses every later
     * load.
     */
    private boolean mStopLoad = false;

    protected boolean isShowLeftCloseBtn = false; //是否展示左侧关闭按钮
    protected boolean isShowShamBtn = false; //是否展示假关闭按钮
    protected int delay_show_closeButton = 0; //延时显示关闭按钮的时间

    public DAUInterstitialAdapter(Context activity, DAUInterstitialConfig adzConfig,
                                  DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener coreListener) {
        this.ctx = activity;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
        this.mHandler = new Handler();
        mStopLoad = false;
        // getDelayReqTime() runs during construction, before subclass field initialisers, so an
        // override must not depend on subclass fields. A nonzero value takes precedence over the
        // platform's reqInter.
        if (getDelayReqTime() != 0) {
            mReqInter = getDelayReqTime();
        } else if (adPlatConfig.reqInter > 0) {
            mReqInter = adPlatConfig.reqInter;
        }

    }

    public boolean reLoadByConfigChang() {
        return false;
    }


    @Override
    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    @Override
    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    @Override
    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    @Override
    public double getAdPriorityPercent() {
        // Priority and percent dominate, scaled by 100, and the platform id adds a tiebreaker in
        // millionths: priority 2, percent 0.3 and platId 108 give 230.000108.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100.0 + (adPlatConfig.platId / 1000000.0);
    }

    @Override
    public double getAdPercent() {
        return adPlatConfig.percent;
    }

    @Override
    public Double getShowNumPercent() {
        double percent = adPlatConfig.percent;
        DAULogger.LogDByDebug("adPlatConfig.percent : " + percent);
        // Reads the show counter (type 2) for this slot and platform; for example, 6 shows with
        // percent 0.3 gives 20.
        double curNum = NumUtil.getInstance().getNumCount(adzConfig.adzId + "_" +
                adPlatConfig.platId + "_" + 2);
        return curNum / percent;
    }

    @Override
    public boolean handle(int mWinddowWidth) {
        getOnlineConfig();
        startloadInter();
        // Loading finishes asynchronously, so this always returns false; the outcome comes through
        // the listener and mState.
        return false;
    }

    public void startloadInter() {
        mState = STATE_START;

        if (mStopLoad) {
            mState = STATE_FAIL;
            return;
        }

        // Inside the interval the load is refused rather than scheduled. With the last request at
        // 10000 ms, mReqInter 30 and the clock at 25000, the remaining 15000 ms is positive, so
        // the state becomes STATE_FAIL.
        if (mReqInter > 0) {
            long delayTime = getFirstRequestDelayTime((long) (mReqInter * 1000));
            if (delayTime > 0) {
                mState = STATE_FAIL;
                return;
            }

        }

        if (!canRequstAd()) {
            mState = STATE_FAIL;
            return;
        }

        //状态可能发生变化
        mFirstRequestTime = System.currentTimeMillis();
        mState = STATE_REQUEST;
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());

        // A request that cannot start cancels the timeout at once; a started one counts a request
        // (type 0).
        if (startRequestAd()) {
            // 真实平台的缓存处理
            if (isCacheRequest()) {
                reportRequestAd();
            }
            setNumCount(0);
        } else {
            mHandler.removeCallbacks(TimeDownRunnable);
            mState = STATE_FAIL;
        }
    }

    /**
     * Fires after getReqOutTime(). It acts only if no success or failure has already moved the
     * state out of STATE_REQUEST, and then marks failure and reports a timeout.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            DAULogger.LogDByDebug("TimeDownRunnable run inter : " + adPlatConfig.platId);
            if (mState != STATE_REQUEST) {
                DAULogger.LogD(getClass().getSimpleName() + "inter " + "notifyRequestAdFail 已触发过回调，不重复接收");
                return;
            }
            mState = STATE_FAIL;
            reportTimeOutFail();
        }
    };


    @Override
    public void stopLoad() {
        mStopLoad = true;
        // Removing every callback also drops success or failure posts that are still waiting, so
        // those results are never delivered.
        mHandler.removeCallbacksAndMessages(null);
    }

    //是否有加载过失败
    public boolean isFailedReload() {
        return false;
    }

    //失败或未加载成功返回false
    @Override
    public abstract boolean isLoaded();

    public boolean isLoadFaile() {
        return mState == STATE_FAIL;
    }

    //从加载失败后过多长时间允许加载
    public long getDelayReqTime() {
        return 0;
    }

    //当设置请求延时
    protected long getFirstRequestDelayTime(long time) {
        // Measures from the last request, or from the saved failure time when isFailedReload() is
        // true. It returns the milliseconds still to wait, or 0 when there is no start time or the
        // interval has passed.
        long startTime = mFirstRequestTime;
        if (isFailedReload()) {
            startTime = getLastFailedTime();
        }
        long curtime = System.currentTimeMillis();
        if (startTime == 0) {
            return 0;
        }
        long delayTime = startTime + time;
        if (delayTime < curtime) {
            return 0;
        }

        DAULogger.LogDByDebug("getFirstRequestDelayTime 间隔请求 ");
        return delayTime - curtime;
    }

    /**
     * 销毁广告时调用，用于清理缓存
     */
    public abstract void onFinishClearCache();

    /**
     * Drawn afresh on every handle(): a draw in [0, 10) is compared with a rate on that scale, so
     * a rate of 5 shows the button on about half of the loads. A missing rate parses as 0 and
     * never shows it.
     */
    private void getOnlineConfig() {
        float rate = TypeUtil.ObjectToFloatDef(BaseActivityHelper.getOnlineConfigParams("show_left_closebutton"), 0);
        float isLeftShowClose = TypeUtil.ObjectToFloat(Math.random() * 10);
        DAULogger.LogD(" show_left_closeButton: " + rate + " isLeftShowClose:" + isLeftShowClose);
        if (isLeftShowClose != 0 && isLeftShowClose <= rate) {
            isShowLeftCloseBtn = true;
        } else {
            isShowLeftCloseBtn = false;
        }

        float goodKeyRate = TypeUtil.ObjectToFloatDef(BaseActivityHelper.getOnlineConfigParams("show_sham_closebutton"), 0);
        float isPreShowClose = TypeUtil.ObjectToFloat(Math.random() * 10);

        DAULogger.LogD(" show_sham_closeButton: " + goodKeyRate + " isPreShowClose:" + isPreShowClose);
        if (goodKeyRate != 0 && isPreShowClose <= goodKeyRate) {
            isShowShamBtn = true;
        } else {
            isShowShamBtn = false;
        }

        delay_show_closeButton = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("delay_show_closebutton"), 0);
        DAULogger.LogD(" delay_show_closeButton: " + delay_show_closeButton);
    }

    // 展示广告时回调
    public void notifyShowAd(String showTag, int showMode) {
        DAULogger.LogD(getClass().getSimpleName() + " notifyShowAd");
        // The show is counted on every call, but the report and the listener run only for the
        // first show after a successful load.
        setNumCount(2);
        if (!canReportShow) {
            return;
        }
        canReportShow = false;
        // Stored in seconds, for the duration that notifyCloseAd() reports.
        intersShowTime = System.currentTimeMillis() / 1000;
        reportShowAd(showTag, showMode);
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
        // In ads-test mode without automatic close callbacks, a floating close button is shown;
        // clicking it hides the button, closes the interstitial through AdsCloseUtil and then
        // reports the close.
        if (DAULogger.isOpenAdsTest && !DAULogger.autoCallbackClose(ctx)) {
            AdsCloseButtonUtil.getInstance().showCloseButton(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FloatCloseButton.getInstance().hiddenCloseButton();
                            DAULogger.LogD("AdsCloseButtonUtil onClick");
                            AdsCloseUtil.getInstance()
                                    .closeRunInter(UserAppHelper.getInstance().getMainAct(),
                                            new AdsCloseUtil.CloseAdsCallback() {
                                                @Override
                                                public void onAdsClose() {
                                                    notifyCloseAd();
                                                }
                                            });
                        }
                    });
        }

    }

    @Override
    public void notifyShowAd() {//曝光时回调
        notifyShowAd(null, 0);
    }

    public void onShowDelay() {
        notifyRequestAdFail(" time out");
        notifyCloseAd();
    }

    public void notifyShowAdError(int errorCode, String errorMsg) {
        reportShowAdError(errorCode, errorMsg);
    }

    public void notifyClickAd() {//点击广告时回调
        DAULogger.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
        setNumCount(3);
    }

    public void customCloseAd() {
        // Later calls return early while the flag stays set, so the close is reported and the
        // full-screen view removed only once.
        if (isInterClose) {
            return;
        }
        isInterClose = true;

        notifyCloseAd();
        FullScreenViewUtil.getInstance(ctx).removeFullScreenView();
    }

    private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_inter_time";

    private long getLastFailedTime() {
        // Saved as whole seconds in an int and converted back to milliseconds here; 0 when no
        // failure has been saved.
        int failedTime = SharedPreferencesUtil.getInstance().getInt(KEY_FAILED_LOAD_TIME, 0);
        DAULogger.LogDByDebug("getLastFailedTime failedTime : " + failedTime);
        return failedTime * 1000L;
    }

    private void setLoadFail(String msg) {
        DAULogger.LogDByDebug("setLoadFail  adapter: " + this);
        long curTime = System.currentTimeMillis() / 1000;
        // Kept in shared preferences under one static key, so every interstitial adapter shares
        // this failure time and it survives restarts.
        SharedPreferencesUtil.getInstance().setInt(KEY_FAILED_LOAD_TIME, (int) curTime);
        mState = STATE_FAIL;
    }

    private void delaySuccess() {
        // Only the first outcome of a request counts: a timeout or an earlier failure has already
        // left STATE_REQUEST, so a late success is dropped.
        if (mState != STATE_REQUEST) {
            DAULogger.LogD(getClass().getSimpleName() + "inter notifyRequestAdSuccess 已触发过回调，不重复接收");
            return;
        }
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
        // 真实平台的缓存处理
        if (isCacheRequest()) {
            reportRequestAdScucess();
        }
        // Arms the show report for this load and counts a successful load (type 1).
        canReportShow = true;
        setNumCount(1);
    }

    @Override
    public void notifyRequestAdSuccess() {
        // An outcome that arrives less than 500 ms after the request started waits a full 500 ms
        // more; for example, a success at 200 ms is delivered at about 700 ms. Later outcomes are
        // posted with no delay but still go through the handler.
        long delayTime = System.currentTimeMillis() - mFirstRequestTime;
        if (delayTime >= 500) {
            delayTime = 0;
        } else {
            delayTime = 500;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delayTime);

    }

    /**
     * Replaces the configs used by later requests and counters; mReqInter keeps the value computed
     * in the constructor.
     */
    public void reSetConfig(DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    private void delayFail(String msg) {
        if (mState != STATE_REQUEST) {
            DAULogger.LogD(getClass().getSimpleName() + "inter notifyRequestAdFail 已触发过回调，不重复接收");
            return;
        }
        // Besides the report, the failure time is saved for getFirstRequestDelayTime() when
        // isFailedReload() is true.
        mState = STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);
        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + msg);
        reportRequestAdFail(msg);
        if (coreListener != null) {
            coreListener.onReceiveAdFailed(this, msg);
        }
        setLoadFail("fail");
    }

    @Override
    public void notifyRequestAdFail(final String msg) {
        long delayTime = System.currentTimeMillis() - mFirstRequestTime;
        if (delayTime >= 500) {
            delayTime = 0;
        } else {
            delayTime = 500;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(msg);
            }
        }, delayTime);
    }

    public void notifyCloseAd() {//关闭广告时回调
        DAULogger.LogD(getClass().getSimpleName() + "homeinters: " + ((DAUInterstitialConfig) adzConfig).homeinters);
        // Duration in seconds since the show. It is reported once, because intersShowTime is then
        // reset to 0, and skipped when no show was recorded.
        int closeTime = (int) (System.currentTimeMillis() / 1000 - intersShowTime);
        DAULogger.LogD(getClass().getSimpleName() + " closeTime : " + closeTime);
        DAULogger.LogD(getClass().getSimpleName() + " intersShowTime : " + intersShowTime);
        if (intersShowTime != 0 && closeTime >= 0) {
            intersShowTime = 0;
            reportIntersClose(closeTime);
        }
        // Returning to STATE_START lets the adapter load again.
        mState = STATE_START;
        DAULogger.LogD(getClass().getSimpleName() + " notifyCloseAd");
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

    public abstract boolean startRequestAd(); // 开始加载广告

    @Override
    public abstract void startShowAd(); // 开始展示广告

    /**
     * 销毁广告，释放资源
     */
    @Override
    public void finish() {
        onFinishClearCache();
        coreListener = null;
    }

    public double getCountDown() {
        // A negative configured countdown falls back to 5; 0 is kept.
        double countDown = ((DAUInterstitialConfig) adzConfig).countDown;
        if (countDown < 0) {
            countDown = 5;
        }
        return countDown;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    private boolean canRequstAd() {
        // Delegates this platform's request cap to NumUtil, under the interstitial ad type.
        return NumUtil.getInstance().canReqMaxNum(adPlatConfig, DAULocalConfig.ADS_TYPE_INTERS);
    }


    /**
     * Callers pass 0 on request, 1 on load success, 2 on show and 3 on click. The per-platform
     * count under adzId_platId_type is always kept for shows, and for other types only when the
     * platform has a times limit other than "0,0,0,0". A slot-wide count is kept when the slot has
     * such a limit, and shows on platform 521 also update an extra counter.
     */
    private void setNumCount(int type) {
        if (type == 2 || (adPlatConfig.timesLimit != null &&
                !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0"))) {
            NumUtil.getInstance().setNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_" + type);
        }
        if (adzConfig.timesLimit != null &&
                !TextUtils.equals(adzConfig.timesLimit, "0,0,0,0")) {
            NumUtil.getInstance().setNumCount("1_" + adzConfig.adzId + "_all_" + type);
        }
        if (type == 2 && adPlatConfig.platId == 521) {
            NumUtil.getInstance().setNumCount("1_521_show");
        }
    }

    private void closeAd() {
        int closeTime = (int) (System.currentTimeMillis() / 1000 - intersShowTime);
        DAULogger.LogD(getClass().getSimpleName() + " closeTime : " + closeTime);
        DAULogger.LogD(getClass().getSimpleName() + " intersShowTime : " + intersShowTime);
        if (intersShowTime != 0 && closeTime >= 0) {
            intersShowTime = 0;
            reportIntersClose(closeTime);
        }
        mState = STATE_START;
        DAULogger.LogD(getClass().getSimpleName() + " notifyCloseAd");
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

}

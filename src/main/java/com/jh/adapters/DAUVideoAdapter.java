/*
 * Base for video adapters that keep their own load state in mState, driven by a main-looper
 * handler. startloadVideo checks the activity, the failure count, a stop flag, a minimum request
 * interval and a request cap, then posts a timeout and asks the subclass to request. Request
 * results come back through notifyRequestAdSuccess or notifyRequestAdFail and are replayed on the
 * handler. They are accepted only while mState is STATE_REQUEST, unless the request is real-time.
 * Show, completion, click and close update NumUtil counters and the listener, and a close starts
 * the next load.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.AdsCloseButtonUtil;
import com.jh.utils.AdsCloseUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.FloatCloseButton;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.SharedPreferencesUtil;

public abstract class DAUVideoAdapter extends DAUAdsAdapter {
    protected DAUVideoCoreListener coreListener;
    private Handler mHandler;
    private long mFirstRequestTime;
    /**
     * Counts failed loads; a successful load resets it to 0, and it is compared with
     * mMaxReqFailTimes before each load.
     */
    private int mFailTime = 0;
    /**
     * Shared-preferences key for the last failure time in seconds; as a constant, every video
     * adapter instance writes the same entry.
     */
    private final static String KEY_FAILED_LOAD_TIME = "key_failed_load_video_time";
    /**
     * In effect unlimited, unless the platform config gives a positive maxReqFailTimes.
     */
    private double mMaxReqFailTimes = 9999999;
    /**
     * Minimum gap between load requests, in seconds; 0 turns the interval check off.
     */
    protected double mReqInter = 0.0;
    private boolean mStopLoad = false;
    protected boolean isVideoClose;
    /**
     * Show start time in epoch seconds, or 0 when no show is open; used to measure how long the
     * video stayed up.
     */
    private long videoShowTime = 0;

    public DAUVideoAdapter(Context ctx, DAUVideoConfig mAdzConfig,
                           DAUAdPlatDistribConfig adPlat, DAUVideoCoreListener coreListener) {
        super();
        this.ctx = ctx;
        this.adzConfig = mAdzConfig;
        this.adPlatConfig = adPlat;
        this.coreListener = coreListener;
        mHandler = new Handler(Looper.getMainLooper());
        double maxReqFailTimes = adPlat.maxReqFailTimes;
        if (maxReqFailTimes > 0) {
            mMaxReqFailTimes = maxReqFailTimes;
        }
        // getDelayReqTime is called during construction, so a subclass override runs before that
        // subclass's own fields are set. A nonzero override wins over the config's reqInter;
        // otherwise a positive reqInter is used, and anything else leaves the interval at 0.
        if (getDelayReqTime() != 0) {
            mReqInter = getDelayReqTime();
        } else {
            double reqInter = adPlat.reqInter;
            if (reqInter > 0) {
                mReqInter = reqInter;
            }
        }
        mStopLoad = false;
    }

    @Override
    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    @Override
    public boolean handle(int countNum) {
        return startloadVideo();
    }

    public boolean startloadVideo() {
        mState = STATE_START;
        // ctx is cast to Activity, so it must be one; a null or finishing activity stops the load.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            mState = STATE_FAIL;
            return false;
        }

        // The test is strictly greater: with mMaxReqFailTimes 3, loads still go ahead after three
        // failures and stop after the fourth.
        if (mFailTime > mMaxReqFailTimes) {
            mState = STATE_FAIL;
            return false;
        }

        if (mStopLoad) {
            mState = STATE_FAIL;
            return false;
        }

        // The gap is measured from the previous request's mFirstRequestTime, which is overwritten
        // only after this check passes. For example, mReqInter 30 with a request 10 s ago leaves
        // 20000 ms, so this load is refused.
        if (mReqInter > 0) {
            long time = getRequestDelayTime((long) (mReqInter * 1000));
            if (time > 0) {
                DAULogger.LogDByDebug(" getRequestDelayTime 间隔请求 !!");
                mState = STATE_FAIL;
                return false;
            }
        }

        if (!canReaVideo()) {
            mState = STATE_FAIL;
            return false;
        }

        // The timeout is posted before the subclass request, so it is in place however soon the
        // platform answers. It is removed again if the request could not be started.
        mFirstRequestTime = System.currentTimeMillis();
        mState = STATE_REQUEST;
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        if (startRequestAd()) {
            if (isCacheRequest()) {
                reportRequestAd();
            }
            // Each started load adds to the type-0 counter.
            setNumCount(0);
            return true;
        } else {
            mHandler.removeCallbacks(TimeDownRunnable);
            mState = STATE_FAIL;
        }

        return false;
    }

    /**
     * Runs after getReqOutTime unless it is cancelled. setLoadFail moves the state to STATE_FAIL,
     * so delaySuccess and delayFail drop any result that arrives later.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            DAULogger.LogDByDebug("TimeDownRunnable run video : " + adPlatConfig.platId);
            if (mState != STATE_REQUEST && !isRealTimeRequest()) {
                DAULogger
                        .LogD(getClass().getSimpleName() + "video time out 已触发过回调，不重复接收");
                return;
            }

            setLoadFail("time out");
            reportRequestAdFail("time out");
            reportRequestAdTimeOut();
            reportTimeOutFail();
        }
    };

    public abstract boolean startRequestAd();

    public abstract void onFinishClearCache();

    @Override
    public void notifyShowAdError(int code, String msg) {
        reportShowAdError(code, msg);
    }

    @Override
    public void notifyShowAd() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Stores the show time for the later close duration, and counts type 2, the counter that
     * getShowNumPercent reads.
     */
    public void notifyVideoStarted(String sceneId, int seenValue) {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoStarted");
        videoShowTime = System.currentTimeMillis() / 1000;
        reportShowAd(sceneId, seenValue);
        setNumCount(2);
        if (coreListener != null) {
            coreListener.onVideoStarted(DAUVideoAdapter.this);
        }
        // When DAULogger.isOpenAdsTest is set and autoCallbackClose(ctx) is false, a floating
        // close button appears. Tapping it closes the running video and then runs
        // notifyCloseVideoAd.
        if (DAULogger.isOpenAdsTest && !DAULogger.autoCallbackClose(ctx)) {
            AdsCloseButtonUtil.getInstance().showCloseButton(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FloatCloseButton.getInstance().hiddenCloseButton();
                    DAULogger.LogD("AdsCloseButtonUtil onClick");
                    AdsCloseUtil.getInstance().closeRunVideo(
                            UserAppHelper.getInstance().getMainAct(),
                            new AdsCloseUtil.CloseAdsCallback() {

                                @Override
                                public void onAdsClose() {
                                    notifyCloseVideoAd();
                                }
                            });
                }
            });
        }

    }

    public void notifyVideoStarted() {
        notifyVideoStarted(null, 0);
    }

    public void notifyVideoCompleted() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoCompleted");
        reportVideoCompletedAd();
        // Completion adds to the type-16 counter.
        setNumCount(16);
        if (coreListener != null) {
            coreListener.onVideoCompleted(DAUVideoAdapter.this);
        }
    }

    public void notifyVideoRewarded(String rewardItem) {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoRewarded");
        if (coreListener != null) {
            coreListener.onVideoRewarded(DAUVideoAdapter.this, rewardItem);
        }
    }

    public void notifyCloseVideoAd() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyCloseVideoAd");
        // The close duration is in seconds since videoShowTime. It is reported only once per show,
        // because videoShowTime is then cleared. A zero start time or a negative span skips the
        // report.
        int closeTime = (int) (System.currentTimeMillis() / 1000 - videoShowTime);
        DAULogger.LogD(getClass().getSimpleName() + " closeTime : " + closeTime);
        DAULogger.LogD(getClass().getSimpleName() + " videoShowTime : " + videoShowTime);
        if (videoShowTime != 0 && closeTime >= 0) {
            videoShowTime = 0;
            reportIntersClose(closeTime);
        }
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onVideoAdClosed(DAUVideoAdapter.this);
        }
        // After a close, the next load starts on the UI thread, but only if the activity is still
        // alive and the request is not real-time.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!isRealTimeRequest()) {
                        startloadVideo();
                    }
                }
            });
        }
    }

    private void closeAd() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyCloseVideoAd");
        int closeTime = (int) (System.currentTimeMillis() / 1000 - videoShowTime);
        DAULogger.LogD(getClass().getSimpleName() + " closeTime : " + closeTime);
        DAULogger.LogD(getClass().getSimpleName() + " videoShowTime : " + videoShowTime);
        if (videoShowTime != 0 && closeTime >= 0) {
            videoShowTime = 0;
            reportIntersClose(closeTime);
        }
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onVideoAdClosed(DAUVideoAdapter.this);
        }
        if (ctx != null && !((Activity) ctx).isFinishing() && !isRealTimeRequest()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    startloadVideo();
                }
            });
        }
    }

    /**
     * Cancels only the pending timeout; delayed success or failure tasks stay queued.
     */
    public void notifyCallbacks() {
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeDownRunnable);
        }

    }

    @Override
    public void notifyRequestAdSuccess() {
        long delayTime = 0;
        // A result within 500 ms of the request is held back 500 ms from now: a load that finishes
        // after 200 ms is delivered at about 700 ms. Real-time requests are never delayed, and
        // delivery always goes through the handler.
        if (System.currentTimeMillis() - mFirstRequestTime < 500 && !isRealTimeRequest()) {
            delayTime = 500;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delayTime);
    }

    private void delaySuccess() {
        // A result is accepted only while a request is outstanding, so a result after the timeout
        // or a second callback is ignored; real-time requests skip this check.
        if (mState != STATE_REQUEST && !isRealTimeRequest()) {
            DAULogger.LogD(getClass().getSimpleName()
                    + "video notifyRequestVideoAdSuccess 已触发过回调，不重复接收");
            return;
        }
        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestVideoAdSuccess");
        // A success clears the failure count and cancels the timeout, then reports the success and
        // counts type 1.
        mFailTime = 0;
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        if (isCacheRequest()) {
            reportRequestAdScucess();
        }
        setNumCount(1);
        if (coreListener != null) {
            coreListener.onVideoAdLoaded(DAUVideoAdapter.this);
        }

    }

    @Override
    public void notifyRequestAdFail(final String error) {
        long delayTime = 0;
        if (System.currentTimeMillis() - mFirstRequestTime < 500 && !isRealTimeRequest()) {
            delayTime = 500;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(error);
            }
        }, delayTime);
    }

    private void delayFail(String error) {
        if (mState != STATE_REQUEST && !isRealTimeRequest()) {
            DAULogger.LogD(getClass().getSimpleName()
                    + "video notifyRequestVideoAdFail 已触发过回调，不重复接收");
            return;
        }
        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestVideoAdFail:" + error);
        // Cancels the timeout so it cannot report this request a second time. setLoadFail then
        // records the failure time and increments mFailTime.
        mHandler.removeCallbacks(TimeDownRunnable);
        reportRequestAdFail(error);
        setLoadFail("fail");
        if (coreListener != null) {
            coreListener.onVideoAdFailedToLoad(DAUVideoAdapter.this, error);
        }
    }

    @Override
    public void notifyClickAd() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        setNumCount(3);
        if (coreListener != null) {
            coreListener.onVideoAdClicked(DAUVideoAdapter.this);
        }
    }

    /**
     * Clears the subclass cache and drops the listener; stopLoad, not this method, removes pending
     * handler tasks.
     */
    @Override
    public void finish() {
        onFinishClearCache();
        this.coreListener = null;
    }

    /**
     * Swaps the configs used by later loads, counters and priority. The interval and failure cap
     * set in the constructor keep their old values.
     */
    public void reSetConfig(DAUVideoConfig mAdzConfig,
                            DAUAdPlatDistribConfig adPlat) {
        this.adzConfig = mAdzConfig;
        this.adPlatConfig = adPlat;
    }

    /**
     * Defers to NumUtil.canReqMaxNum for this platform and the video ad type; false refuses the
     * load.
     */
    private boolean canReaVideo() {
        return NumUtil.getInstance().canReqMaxNum(adPlatConfig, DAULocalConfig.ADS_TYPE_VIDEO);
    }

    /**
     * 设置请求失败的时间
     */
    private void setLoadFail(String error) {
        DAULogger.LogDByDebug("setLoadFail  adapter: " + this);
        // Stored as an int of epoch seconds; getLastFailedTime turns it back into milliseconds.
        long failTime = System.currentTimeMillis() / 1000;
        SharedPreferencesUtil.getInstance().setInt(KEY_FAILED_LOAD_TIME, (int) failTime);
        mState = STATE_FAIL;
        mFailTime++;
    }

    /**
     * 上次加载失败的时间（毫秒）
     */
    private long getLastFailedTime() {
        int failedTime = SharedPreferencesUtil.getInstance().getInt(KEY_FAILED_LOAD_TIME, 0);
        DAULogger.LogDByDebug("getLastFailedTime failedTime : " + failedTime);
        return failedTime * 1000l;
    }

    /**
     * 是否以上次加载失败的时间计算请求间隔
     */
    public boolean isFailedReload() {
        // A subclass returns true to measure the request interval from the last stored failure
        // time instead of from the last request.
        return false;
    }

    /**
     * Returns the milliseconds still to wait, or 0 when there is no earlier time or the interval
     * has passed. For example, a last request at 100000 ms, an interval of 30000 ms and a current
     * time of 110000 ms give 20000.
     */
    private long getRequestDelayTime(long delayTimeMiu) {
        long delayTime = 0;
        long requestTime = mFirstRequestTime;
        if (isFailedReload()) {
            requestTime = getLastFailedTime();
        }

        long currentTime = System.currentTimeMillis();
        if (requestTime == 0) {
            return delayTime;
        } else {
            requestTime = requestTime + delayTimeMiu;
            if (requestTime < currentTime) {
                return delayTime;
            } else {
                DAULogger.LogDByDebug("getFirstRequestDelayTime 间隔请求 ");
                delayTime = requestTime - currentTime;
            }
            return delayTime;
        }
    }

    /**
     * 判断视频是否加载成功过
     *
     * @return
     */
    @Override
    public abstract boolean isLoaded();

    /**
     * 播放视频
     */
    @Override
    public abstract void startShowAd();

    @Override
    public abstract void onPause();

    @Override
    public abstract void onResume();

    /**
     * 请求间隔（秒），返回 0 时使用配置的间隔
     */
    public long getDelayReqTime() {
        // Read once, in the constructor; a later change has no effect on mReqInter.
        return 0;
    }

    public int getDelayBackTime() {
        return 0;
    }

    @Override
    public Double getShowNumPercent() {
        // Divides the type-2 show count by the platform percent, so 3 shows against a percent of
        // 30 give 0.1.
        DAULogger.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        String num = adzConfig.adzId + "_" + adPlatConfig.platId + "_" + 2;
        return NumUtil.getInstance().getNumCount(num) / adPlatConfig.percent;
    }

    /**
     * 返回唯一数值
     *
     * @return
     */
    @Override
    public double getAdPriorityPercent() {

        // The platform id, in millionths, is added as a tie-breaker. For example, priority 2,
        // percent 30 and platId 101 give 32 * 100 + 0.000101 = 3200.000101.
        double priority = adPlatConfig.priority + adPlatConfig.percent;
        int platId = adPlatConfig.platId;
        double priorityPlatid = platId / 1000000.0;
        priority = priority * 100 + priorityPlatid;
        return priority;
    }

    private void setNumCount(int type) {
        // Because && binds tighter than ||, the adzId_platId_type key counts every type-2 event,
        // and other types only when the platform timesLimit is set and is not "0,0,0,0". The
        // zone-wide key follows the same rule against the zone timesLimit. Platform 521 also gets
        // its own counter on type 2.
        if (type == 2 || adPlatConfig.timesLimit != null
                && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0")) {
            String keyTypeTag = adzConfig.adzId + "_" + adPlatConfig.platId + "_" + type;
            NumUtil.getInstance().setNumCount(keyTypeTag);
        }
        if (adzConfig.timesLimit != null
                && !TextUtils.equals(adzConfig.timesLimit, "0,0,0,0")) {
            String keyTypeAll = "4" + "_" + adzConfig.adzId + "_" + "all" + "_" + type;
            NumUtil.getInstance().setNumCount(keyTypeAll);
        }
        if (type == 2 && adPlatConfig.platId == 521) {
            NumUtil.getInstance().setNumCount("4" + "_" + 521 + "_" + "show");
        }
    }

    /**
     * Runs the normal close path and then removes the full-screen view. isVideoClose turns repeat
     * calls into no-ops, and nothing in this class sets it back to false.
     */
    public void customCloseAd() {
        if (isVideoClose) { // 此步骤不能丢掉 防止二次回调关闭广告
            return;
        }
        isVideoClose = true;
        notifyCloseVideoAd();
        FullScreenViewUtil.getInstance(ctx).removeFullScreenView();
    }

    /**
     * Makes every later startloadVideo fail, and drops all pending handler work, including the
     * timeout and any delayed success or failure.
     */
    @Override
    public void stopLoad() {
        mStopLoad = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}

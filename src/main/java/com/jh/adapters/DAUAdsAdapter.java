/*
 * Base class for one ad platform's adapter in an ad slot. It holds the slot config (adzConfig) and
 * the platform config (adPlatConfig), runs a request timeout, and turns ad lifecycle callbacks
 * into server reports, analytics events and listener calls. Subclasses call the protected report
 * methods as the ad is requested, loaded, shown, clicked or finished, and implement the abstract
 * notify and lifecycle methods. The canReport flags are shared state that pair these calls: a
 * request arms one error report, a successful load arms one show-error report, and a show arms one
 * click report and one video-complete report. reSetConfig must run before any report, because
 * every report reads both configs.
 */
package com.jh.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.DAUConstant;
import com.jh.utils.DAULogger;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;
import com.weltaria.common.utils.TypeUtil;
import com.wedobest.common.statistic.AppsflyerHelper;
import com.wedobest.common.statistic.FirebaseHelper;
import com.wedobest.common.statistic.StatisticFilter;
import com.wedobest.common.statistic.StatisticHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class DAUAdsAdapter {

    public static final boolean IS_DBT_API = false ;
    public static final int ADPLAT_ID = 0;

    /**
     * State codes compared against mState. FIRST_START equals mState's initial -1, so a fresh
     * adapter reads as neither requesting nor successful.
     */
    public static int FIRST_START = -1;
    public static int STATE_START = 0;
    public static int STATE_SUCCESS = 1;
    public static int STATE_FAIL = 2;
    public static int STATE_REQUEST = 3;
    /**
     * Wall-clock milliseconds stamped by reportRequestAd. reportRequest and reportRequestAdFail
     * subtract it to get the load time, and it stays 0 until the first request.
     */
    protected double startRequestTime = 0;
    protected Context ctx;
    /**
     * Set by the timer task once the request timeout fires and never cleared in this class.
     */
    protected boolean isTimeOut = false;
    /**
     * Armed by reportShow and consumed by the first reportClick, so one show yields at most one
     * click report. startTimer disarms it.
     */
    protected boolean canReportClick = false;
    protected boolean canReportVideoCompleted = false;
    /**
     * Armed by reportRequestAd and consumed by the first reportRequestAdFail, so one request gives
     * at most one failure report.
     */
    protected boolean canReportRequestError = false;
    /**
     * Armed by a successful load and consumed by the first reportShowAdError.
     */
    protected boolean canReportShowError = false;
    protected DAUAdPlatDistribConfig adPlatConfig;
    protected DAUAdzBaseConfig adzConfig;
    /**
     * Request timeout in milliseconds, used when startTimer is called with no argument.
     */
    protected int reqOutTime = 2*1000;
    /**
     * When false, server reports and most analytics are skipped, while listener callbacks still
     * fire.
     */
    protected boolean canReportData = true;

    protected int showOutTime = 2000;


    /**
     * Holds one of the STATE_ codes and is read by getState, getStateRequest and getStateSuccess.
     */
    protected int mState = -1;
    /**
     * Single-thread scheduler owned by this adapter. Each startTimer replaces it and stopTimer
     * shuts it down.
     */
    protected ScheduledExecutorService reqTimeListenerTimer;

    private ReaAdListener mReaAdListener;

    public boolean onBackPressed() {
        return false;
    }

    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    public String getBannerClickPos() {
        return "";
    }

    /**
     * Takes the larger of the subclass's custom skip time and rotaTimeout converted from seconds
     * to milliseconds. For example, rotaTimeout 3 with the default custom time 0 gives 3000 ms.
     */
    public int getRotaTimeOut() {
        int costomTime = getCostomSkipOutTime();
        int timeOut = adPlatConfig.rotaTimeout * 1000;
        if (costomTime > timeOut) {
            return costomTime;
        } else {
            return timeOut;
        }
    }

    public double getAdPercent() {
        return adPlatConfig.percent;
    }


    @Override
    public Object clone() {
        // Stays null if super.clone throws, so callers get null rather than an exception.
        DAUAdsAdapter o = null;
        try {
            o = (DAUAdsAdapter) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }


    // 启动超时定时器,超时表示该广告不可用,将启动下一个广告
    public void startTimer(int time) {
        // A negative time is logged and ignored, and the flags and any running timer are left as
        // they were.
        if (time < 0) {
            DAULogger.LogE("startTimer time < 0");
            return;
        }
        // A new request disarms every one-shot report flag, so an earlier show or request cannot
        // report against it.
        canReportClick = false;
        canReportVideoCompleted = false;
        canReportRequestError = false;
        canReportShowError = false;
        // The previous timer is shut down first, so at most one timeout task is pending per
        // adapter.
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
        reqTimeListenerTimer = Executors.newScheduledThreadPool(1);
        //放入线程池
        reqTimeListenerTimer.schedule(new Runnable() {
            @Override
            public void run() {
                // This runs on the scheduler's own thread, not the caller's. The timeout is
                // reported and the subclass is notified of failure before isTimeOut is set and
                // requestTimeOut runs.
                reportTimeOutFail();
                notifyRequestAdFail("requestTimeOut");
                isTimeOut = true;
                requestTimeOut();
            }
        }, time, TimeUnit.MILLISECONDS);
    }

    public void startTimer() {
        DAULogger.LogDByDebug("DAUAdsAdapter startTimer reqOutTime : " + reqOutTime);
        startTimer(reqOutTime);
    }

    public Double getAdPrice() {
        return adPlatConfig.price;
    }

    public int getCostomSkipOutTime() {
        return 0;
    }

    public boolean isRealTimeRequest(){
       return DAUAdzManager.getInstance().isRealTimeVideo();
    }

    // 停止启动超时定时器
    public void stopTimer() {
        // shutdownNow cancels the pending timeout task if it has not yet run.
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
    }

    /**
     * 注册回调
     *
     * @param mReaAdListener
     */
    public void setReaAdListener(ReaAdListener mReaAdListener) {
        this.mReaAdListener = mReaAdListener;
    }

    public int getReqOutTime() {
        return reqOutTime;
    }

    /**
     * 设置请求超时时间
     *
     * @param reqOutTime 超时时间
     */
    public void setReqOutTime(int reqOutTime) {
        this.reqOutTime = reqOutTime;
    }

    public int getShowOutTime() {
        return showOutTime;
    }

    public void onShowDelay() {

    }

    public int getState() {
        return mState;
    }

    /**
     * 是否是缓存请求
     *
     * @return true 是 false 否
     */
    public boolean isCacheRequest() {
        return true;
    }

    public boolean isLoaded() {
        return false;
    }

    public abstract void onResume();

    public abstract void onPause();

    public abstract void finish();

    public abstract void requestTimeOut();


    public abstract void notifyRequestAdFail(final String code);

    public abstract void notifyClickAd();

    public abstract void notifyShowAd();

    public abstract void notifyShowAdError(int code,String msg);

    public void startShowAd() {

    }

    public abstract void notifyRequestAdSuccess();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 不走策略的广告该方法
     *
     * @param platformId
     */
    public abstract boolean handle(int platformId);


    public void stopLoad() {

    }

    public double getAdPriorityPercent() {
        // Priority dominates, percent orders adapters within one priority, and platId/1000000
        // separates platforms with equal values. For example, priority 2, percent 0.5 and platId
        // 123 give 250.000123.
        return ((double)adPlatConfig.priority + adPlatConfig.percent)*100 + (double)adPlatConfig.platId/1000000;
    }

    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    public Double getShowNumPercent() {
        return 0.0;
    }

    /**
     * Must be called before any report or getter that reads the configs, since those methods
     * dereference both fields directly.
     */
    public void reSetConfig(DAUAdzBaseConfig adzBaseConfig,DAUAdPlatDistribConfig adPlatDistribConfig){
        adzConfig = adzBaseConfig;
        adPlatConfig = adPlatDistribConfig;
    }

    public boolean getStateRequest() {
        return mState == STATE_REQUEST;
    }

    public boolean getStateSuccess() {
        return mState == STATE_SUCCESS;
    }

    protected void reportRequest() {
        // The load time is reported in seconds with one decimal, so a request started 1500 ms ago
        // gives "1.5". A negative difference becomes -1 and is reported as "-1.0".
        double currentTime = System.currentTimeMillis();
        // 转换request请求时间
        double delta = currentTime - startRequestTime;
        delta = delta / 1000;
        if (delta < 0) {
            delta = -1;
        }
        String startTime = String.format(Locale.US, "%.1f", delta);
        DAULogger.LogE(" 请求成功" + " 耗时 : " + startTime);
        String param = getReportParam() + "&upType=2&fillTime=" + startTime;

        // The adsOnNewEvent(1) call that follows emits nothing, because adsOnNewEvent only sends
        // types 2 to 5; the same holds for type 0 in reportRequestAd.
        reportSever(param);
        // 请求成功
        adsOnNewEvent(1);
    }


    protected void reportRequestAd() {
        // Stamps the request start so that a later success or failure can compute the elapsed
        // time, and arms one failure report.
        startRequestTime = System.currentTimeMillis();
        canReportRequestError = true;
        String upType = "&upType=1" ;
        String param = getReportParam() + upType;

        reportSever(param);
        // 请求
        adsOnNewEvent(0);
    }

    protected void reportWaterFallSuccess(){
        // Arms show-error reporting like reportRequestAdScucess, but it only notifies the listener
        // and sends no request report.
        canReportShowError = true ;
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(true);
        }
    }

    protected void reportRequestAdScucess() {
        canReportShowError = true ;
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(true);
        }
        // The listener hears of the load even when data reporting is off.
        if (canReportData) {
            reportRequest();
        }
    }

    protected void reportRequestAdFail(String errorMsg) {
        // The listener is told of every failure; the flag below only limits server and analytics
        // reporting to the first failure per request.
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(false);
        }
        if (!canReportRequestError) {
            return;
        }
        canReportRequestError = false;

        // The server report also depends on an online switch that is read on each call and
        // defaults to false.
        boolean canReport = TypeUtil.ObjectToBooleanDef(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false);
        if (canReport) {
            double backTime = System.currentTimeMillis();
            double loadTime = backTime - startRequestTime;
            loadTime = loadTime / 1000;
            String backTimeStr = String.format(Locale.US, "%.1f", loadTime);

            String param = getReportParam() + "&upType=23&backTime=" + backTimeStr;
            DAULogger.LogE("reportRequestAdFail backTime : " + backTimeStr);
            DAULogger.LogE("reportRequestAdFail param : " + param);
            reportSever(param);
        }
        // Analytics event 6 (dbt_ad_requestError) is sent whatever the online switch says, subject
        // only to the filter check in adsOnNewEventError.
        adsOnNewEventError(6,0,errorMsg);
    }

    protected void reportRequestAdTimeOut() {
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBackTimeOut();
        }
    }

    protected void reportShow() {
        reportShowAd(null ,0);
    }

    protected void reportShowAd() {
        reportShowAd(null ,0);
    }

    protected void reportShowAdError(int errorCode, String errorMsg) {
        // Only the first show error after a successful load is reported.
        if (!canReportShowError) {
            return;
        }
        canReportShowError = false;
        if (canReportData) {
            adsOnNewEventError(7, errorCode, errorMsg);
        }
    }

    /**
     * Sends a price report directly, without depending on canReportData or on a show.
     */
    public void reportPrice(String showPrice,int priceType) {
        String param = getReportParam() +  "&showPrice=" +showPrice+ "&priceType=" + priceType + "&upType=22";
        DAULogger.LogE("DAUAdsAdapter reportPrice : " + param);
        DAUConstant.getInstance().reportSever(param);
    }
    /**
     * The listener hears of every show, while reporting depends on canReportData.
     */
    protected void reportShowAd(String showPrice,int priceType) {
        if (mReaAdListener != null) {
            mReaAdListener.ShowCallBack();
        }
        if (canReportData) {
            reportShow(showPrice, priceType);
        }
    }

    protected void reportShow(String showPrice,int priceType) {
        // Arms exactly one click report and one video-complete report for this show.
        canReportClick = true;
        canReportVideoCompleted = true;
        String param = getReportParam() + DAUConstant.getInstance().getGameParam() + "&upType=3";
        // A price is attached only when both a non-empty price and a non-zero type are given, so
        // the no-argument show overloads send none.
        if (!TextUtils.isEmpty(showPrice) && priceType != 0) {
            param += "&showPrice=" + showPrice + "&priceType=" + priceType;
            DAULogger.LogE("showPrice : " + showPrice + " priceType:" + priceType);
        }
        DAULogger.LogE("param : " + param);
        reportSever(param);

        // Interstitial shows bump a persistent counter that fires milestone events in
        // handleAdsLevel.
        if (adzConfig.adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            handleAdsLevel(UserAppHelper.curApp(), "inters_show_level");
        }
        // Banner shows skip the dbt_ad_show event unless the statistic filter allows it, but the
        // server report above is still sent.
        if (adzConfig.adzType == DAULocalConfig.ADS_TYPE_BANNER && !StatisticFilter.getInstance().AdReportFilter()) {
            return;
        }
        // 展示
        adsOnNewEvent(2);
    }

    // 上报插屏关闭时间
    protected void reportIntersClose(int time) {
        String param = getReportParam()
                + "&upType=13"
                + "&itstCloseTime=" + time;
        reportSever(param);
    }


    protected void reportVideoComplete() {
        // Only one completion is reported per show, and later callbacks return here.
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        String param = getReportParam()
                + DAUConstant.getInstance().getGameParam() + "&upType=16";
        DAULogger.LogD("reportVideoComplete CompleteType : &upType=16");
        reportSever(param);
        //视频广告完成
        adsOnNewEvent(5);
        // Rewarded video completions increment the counter stored under video_click_level.
        if (adzConfig.adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            handleAdsLevel(UserAppHelper.curApp(),"video_click_level");
        }
    }

    protected void reportVideoCompletedAd() {
        // 激励视频 回调问题
        if (!canReportVideoCompleted) {
            return;
        }
        if (canReportData) {
            reportVideoComplete();
        }
    }

    protected void reportClickAd() {
        // A click with no armed show counts as a repeat: it sends event 3 with reClick 1, and the
        // listener is not called.
        if (!canReportClick) {
            // 重复点击
            adsOnNewEvent(3,1);
            return;
        }
        if (mReaAdListener != null) {
            mReaAdListener.ClickCallBack();
        }
        if (canReportData) {
            reportClick();
        }

    }

    /**
     * 点击上报
     */
    protected void reportClick() {
        // The flag is checked again because subclasses can call reportClick directly.
        if (!canReportClick) {
            // 重复点击
            adsOnNewEvent(3,1);
            return;
        }
        // Consuming the flag sends later clicks on the same show to the repeat branch.
        canReportClick = false;
        String bannerClickPos = "";
        // Only banners carry a click position, which comes from the subclass's getBannerClickPos.
        if (adzConfig.adzType == DAULocalConfig.ADS_TYPE_BANNER) {
            bannerClickPos = "&pos=" + getBannerClickPos();
        }
        DAULogger.LogD("reportClickAd clickPos" + " : " + bannerClickPos);

        String param = getReportParam() + DAUConstant.getInstance().getGameParam() + "&upType=4" + bannerClickPos;
        DAULogger.LogD("reportClickAd param" + " : " + param);
        reportSever(param);

        //点击广告
        adsOnNewEvent(3);

        if (adzConfig.adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            handleAdsLevel(UserAppHelper.curApp(), "inters_click_level");
        }
    }

    public void reportVSplashShow() {
        String param = getReportParam() + "&upType=3" + "&isVSplash=1";
        DAULogger.LogD("reportVSplashShow param" + " : " + param);
        reportSever(param);
    }

    /**
     * Called by the timeout task before notifyRequestAdFail.
     */
    public void reportTimeOutFail() {
        String param = getReportParam() + "&upType=" + 10;
        reportSever(param);
    }

    public void reportVSplashClick() {
        String param = getReportParam() + "&upType=4" + "&isVSplash=1";
        DAULogger.LogD("reportVSplashClick param" + " : " + param);
        reportSever(param);
    }

    public void reportVSplashRequest() {
        String param = getReportParam() + "&upType=2" + "&isVSplash=1";
        DAULogger.LogD("reportVSplashRequest param" + " : " + param);
        reportSever(param);
    }

    public void adsOnNewEvent(int type) {
        adsOnNewEvent(type,0);
    }

    public void adsOnNewEventError(int type,int errorCode,String errorMsg){
        // Error types other than 6 are always sent, and type 6 only when the statistic filter
        // allows it.
        if((type != 6) || (type == 6 && StatisticFilter.getInstance().AdReportFilter())){
            HashMap<String,Object> hashMap = new HashMap<String,Object>();
            // adzUnionType indexes jhsdk_key, so it must be 0 or 1, and type must index
            // dbt_ad_event, so it must be 0 to 7.
            hashMap.put("jhsdk",jhsdk_key[adzConfig.adzUnionType]);
            hashMap.put("appId",DAUAdzManager.getInstance().appId);
            hashMap.put("adzId",adzConfig.adzId);
            hashMap.put("platId",adPlatConfig.platId);
            hashMap.put("adzCode",adzConfig.adzCode);
            hashMap.put("setId",adzConfig.setId);
            hashMap.put("flowGroupId",adzConfig.flowGroupId);
            hashMap.put("rotaId",adzConfig.rotaId);

            hashMap.put("adzErrorCode", errorCode);
            hashMap.put("adzErrorMsg", errorMsg);

            hashMap.putAll(StatisticFilter.getInstance().getGameProperties());
            // The event name is picked by type from dbt_ad_event, so type 7 gives
            // dbt_ad_showError. The int array is passed to StatisticUtils as given.
            StatisticUtils.onNewEvent(dbt_ad_event[type], hashMap,new int[]{1, 4});

        }
    }

    public void adsOnNewEvent(int type,int reClick){
        // Only show, click, showTimeOut and videoComplete (types 2 to 5) are sent, and every other
        // type is dropped without notice.
        if(type == 2|| type ==3 || type == 4 || type == 5){
            HashMap<String,Object> hashMap = new HashMap<String,Object>();
            hashMap.put("jhsdk",jhsdk_key[adzConfig.adzUnionType]);
            hashMap.put("appId",DAUAdzManager.getInstance().appId);
            hashMap.put("adzId",adzConfig.adzId);
            hashMap.put("platId",adPlatConfig.platId);
            hashMap.put("adzCode",adzConfig.adzCode);
            hashMap.put("setId",adzConfig.setId);
            hashMap.put("flowGroupId",adzConfig.flowGroupId);
            hashMap.put("rotaId",adzConfig.rotaId);
            // reClick is 1 for repeated clicks from reportClickAd or reportClick and 0 otherwise.
            if(type == 3){
                hashMap.put("reClick",reClick);
            }
            hashMap.putAll(StatisticFilter.getInstance().getGameProperties());
            StatisticUtils.onNewEvent(dbt_ad_event[type], hashMap,new int[]{1, 4});
        }
    }

    /**
     * These are parallel arrays: reaching the count at index i fires level i+1.
     */
    private static final int[] ads_clcik_nums = {1,3,5,10,20,50,100,200,500,1000};
    private static final int[] ads_clcik_levels = {1,2,3,4,5,6,7,8,9,10};

    private void handleAdsLevel(Context context,String type){
        // The counter persists across launches under the key given by type and rises by one on
        // each call. An event fires only when the new count equals a milestone exactly, so the 5th
        // call fires level 3, while the 4th or the 1001st fires nothing.
        int num = SharedPreferencesUtil.getInstance().getInt(type,0);
        num += 1;
        SharedPreferencesUtil.getInstance().setInt(type,num);
        for(int i = 0;i < ads_clcik_nums.length;i++){
            if(num == ads_clcik_nums[i]){
                onEventByAdsClickNum(context,type,ads_clcik_levels[i]);
                break;
            }
        }
    }
    private static void onEventByAdsClickNum(Context context,String event,int level){
        DAULogger.LogD("onEventByAdsClickNum统计SDK-触发广告行为累计，事件名："+event+"，等级："+level);

        // Each milestone goes to three sinks: the statistics helper with a level property, and the
        // AppsFlyer and Firebase helpers as a combined name such as inters_show_level_3.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("level", level);
        StatisticHelper.onNewEvent(event,map,new int[] {1});

        String name = event + "_" + level;
        AppsflyerHelper.onEvent(name);
        FirebaseHelper.onEvent(name);
    }

    /**
     * Indexed by the event type passed to adsOnNewEvent and adsOnNewEventError.
     */
    private String[] dbt_ad_event = {"dbt_ad_request","dbt_ad_success","dbt_ad_show","dbt_ad_click","dbt_ad_showTimeOut", "dbt_ad_videoComplete", "dbt_ad_requestError","dbt_ad_showError"};
    private String[] jhsdk_key = new String[]{"dbt", "admob"};

    /**
     * 拼接上报参数
     */
    private String getReportParam() {
        // Builds the slot and platform fields that every server report starts with.
        // DAUConstant.getParam serializes them, and callers append their own upType and extras
        // with "&".
        HashMap<String,Object> params= new HashMap<>();

        params.put("adzType", adzConfig.adzType);
        params.put("platformId", adPlatConfig.platId);
        params.put("adzId", adzConfig.adzId);

        params.put("setId", adzConfig.setId);
        params.put("flowGroupId", adzConfig.flowGroupId);

        params.put("rotaId", adzConfig.rotaId);

        params.put("adzReserved", adzConfig.adzReserved);
        params.put("setReserved", adzConfig.setReserved);
        params.put("flowGroupReserved", adzConfig.flowGroupReserved);
        params.put("rotaReserved", adzConfig.rotaReserved);

        return DAUConstant.getInstance().getParam(params);

    }

    private void reportSever(String param) {
        DAUConstant.getInstance().reportSever(param);
    }

    /**
     * Callbacks to the code that drives this adapter. ReqCallBack gets true on load success and
     * false on failure.
     */
    public interface ReaAdListener {
        void ShowCallBack();

        void ClickCallBack();

        void ReqCallBack(Boolean canShow);

        void ReqCallBackTimeOut();

    }

}

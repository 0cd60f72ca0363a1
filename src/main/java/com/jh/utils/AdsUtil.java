/*
 * Decides whether each ad format (the interstitial kinds, banner, video, insert video, native and
 * splash) may be shown now. It combines per-config play-time delays and count limits with
 * cooldowns counted in whole seconds since the last close of related ads. The close and pause
 * setters write timestamps into the shared singleton, and the can* checks read them back. Spacing
 * thresholds come first from the ad config and then fall back to online parameters or built-in
 * constants. Normal and timed interstitial closes are kept apart, so each kind can hold back the
 * others through a separate "other" spacing.
 */
package com.jh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.sdk.DAUAdzManager;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ContantReader;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.onlinetime.DBTOnlineTimeAgent;
import com.weltaria.common.utils.TypeUtil;

import java.util.Locale;

/**
 * All close timestamps start at zero, so on the first check the elapsed seconds equal the whole
 * epoch-seconds value, far above any threshold, and the cooldowns pass at once.
 */
public class AdsUtil {

    private static final String TAG = "AdsUtil  ";
    static AdsUtil instance;
    private static final String HomeShowIntserstitital = "home";
    private static final String TimeShowIntserstitital = "time";       //倒计时全屏广告
    /**
     * The scene value "1" marks the game-time interstitial both when recording a close and when
     * deciding whether to show one.
     */
    private static final String GAME_TIME_INTER_TYPE = "1";			      //游戏时间插屏

    /**
     * Normal and home interstitial closes both write this field, and hot splash reads it as well.
     */
    private long mInterCloseTime = 0;
    private long mTimeInterCloseTime = 0;       //定时插屏的关闭时间，与其他插屏分开记录
    /**
     * Written only by pause(). While it is still zero, the background-silence checks in home
     * interstitial and hot splash pass.
     */
    private long mHomeInterPauseTime = 0;

    private long mVideoCloseTime = 0;
    private long mInsertVideoCloseTime = 0;        //插页式视频
    private long mNativeCloseTime = 0;

    /**
     * Lazy creation with a second null check inside the lock, so threads that race on first use
     * share one instance.
     */
    public static AdsUtil getInstance(){
        if( instance == null ){
            synchronized (AdsUtil.class){
                if( instance == null ){
                    instance = new AdsUtil();
                }
            }
        }
        return instance;
    }

    public void setVideoClose(){
        mVideoCloseTime = System.currentTimeMillis();
    }
    public void setInsertVideoClose() {
        mInsertVideoCloseTime = System.currentTimeMillis();
    }

    public void setNativeClose(){
        mNativeCloseTime = System.currentTimeMillis();
    }
    public void setIntersClose(String game,String adsSence){
        DAULogger.LogDByDebug("setIntersClose game: " +game+ "type: "+adsSence);
        // A close counts as timed if the scene is "1" or the game is "time"; otherwise it counts
        // as normal. For example, game "home" with scene "0" updates mInterCloseTime.
        if( !GAME_TIME_INTER_TYPE.equals(adsSence) && !TimeShowIntserstitital.equals(game)) {
            mInterCloseTime = System.currentTimeMillis();
        }else{
            mTimeInterCloseTime = System.currentTimeMillis();
        }
    }

    //是否戒断
    private boolean canConfigLimit( DAUAdzBaseConfig config ){
        //延迟展示
        float delay = 0;
        float dayDelay = 0;
        // A null config leaves both delays at zero, so the play-time delay checks pass.
        if( config != null ){
            delay = (float) config.delayTime;
            dayDelay = (float) config.dayDelayTime;
        }
        // Checks run in order: lifetime play-time delay, daily play-time delay, then the count
        // limit. The first one that fails returns false.
        if( isShowDelay(delay) ){
            return false;
        }
        if( isShowDayDelay(dayDelay) ){
            return false;
        }
        //次数限制
        if( !NumUtil.getInstance().canBaseConfigReqMaxNum(config) ){
            DAULogger.LogDByDebug(TAG +config.adzCode+" 受限不展示 ");
            return false;
        }
        return true;
    }

    public boolean canShowIntertitial(Context context, String game, String adsSence) {

        // The scene is tested before the game, so scene "1" takes the game-time path even when the
        // game is "home" or "time".
        if (GAME_TIME_INTER_TYPE.equals(adsSence)) {                              //游戏时间插屏
            return canGameTimeInterShow();
        } else if (HomeShowIntserstitital.equals(game)){                     //主页插屏
            if(canHomeInterShow()){
                return true;
            }
        }else if( TimeShowIntserstitital.equals(game)){                 //所有定时插屏
            if(canTimeInterShow()){
                return true;
            }
        } else {                                                                 //非主界面、非定时，其他游戏界面
            if(canInterShow()){
                return true;
            }
        }
        return false;
    }

    //普通插屏
    private boolean canInterShow() {
        // Config id 0 is the normal interstitial. Ids 1, 2 and 3 are used below for home, timed
        // and game-time.
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig( DAULocalConfig.ADS_TYPE_INTERS,0 );
        if( !canConfigLimit( config ) ){
            return false;
        }
        // Only the normal interstitial applies this packaging rule. Home, timed and game-time do
        // not.
        if( !canShowDelayInter() ){
            DAULogger.LogDByDebug(" 打包规则控制，延迟展示");
            return false;
        }
        long cutTime = System.currentTimeMillis();
        long interdelta = cutTime - mInterCloseTime;
        int canShowInterTime = (int) (interdelta / 1000);

        long timeinterdelta = cutTime - mTimeInterCloseTime;
        int timeinterTime = (int) (timeinterdelta / 1000);

        int interSpaceTime = getInterSpaceTime();
        int timeInterSpaceTime = getTimeInterOtherTime(0);

        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"插屏/home插屏的间隔时间：%d,服务器配置时间:%d",canShowInterTime,interSpaceTime));
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"插屏/定时插屏的间隔时间：%d,服务器配置时间:%d",timeinterTime,timeInterSpaceTime));

        // Both cooldowns must pass. With a spacing of 30 and an other-spacing of 5, a normal close
        // 40s ago and a timed close 3s ago gives false.
        if( canShowInterTime >= interSpaceTime && timeinterTime >= timeInterSpaceTime){
            return true;
        }
        return false;
    }

    //home插屏
    private boolean canHomeInterShow() {
        // Unlike the normal interstitial, there is no packaging delay check here.
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig( DAULocalConfig.ADS_TYPE_INTERS,1 );
        if( !canConfigLimit( config ) ){
            return false;
        }
        long cutTime = System.currentTimeMillis();
        long interdelta = cutTime - mInterCloseTime;
        int canShowInterTime = (int) (interdelta / 1000);

        int interSpaceTime = getInterSpaceTime();

        //时间插屏戒断
        long timeinterdelta = cutTime - mTimeInterCloseTime;
        int timeinterTime = (int) (timeinterdelta / 1000);
        int timeInterSpaceTime = getTimeInterOtherTime(1);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"插屏/home插屏的间隔时间：%d,服务器配置时间:%d",canShowInterTime,interSpaceTime));
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"home插屏/定时插屏的间隔时间：%d,服务器配置时间:%d",timeinterTime,timeInterSpaceTime));

        // The shared interstitial spacing uses config id 0, while the other-spacing uses the home
        // config, id 1.
        if( canShowInterTime < interSpaceTime || timeinterTime < timeInterSpaceTime ) {
            //插屏时间间隔
            return false;
        }

        //home 插屏受后台静默时间限制
        int homeInterSpaceTime = getHomeInterSpaceTime();
        DAULogger.LogDByDebug("AdsUtil  canHomeInterShow spacetime : "+homeInterSpaceTime);
        // This is reached only if both the config spacing and the online fallback give zero,
        // because getHomeInterSpaceTime falls back when the config value is 0.
        if(homeInterSpaceTime == 0){
            //home 后台阈值为0，即不受homeinter的限制
            return true;
        }
        long homeInterCutTime = System.currentTimeMillis();
        long homeInterdelta = homeInterCutTime - mHomeInterPauseTime;
        int canShowHomeInterTime = (int) (homeInterdelta / 1000);     //home插页当前时间和最后一次后台时间的间隔时间
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"home插屏的后台静默时间：%d,服务器配置时间:%d",canShowHomeInterTime,homeInterSpaceTime));

        // Seconds since the app last paused must reach the threshold. For example, a threshold of
        // 30 after a 20s background gap gives false.
        if(canShowHomeInterTime < homeInterSpaceTime){
            return false;
        }

        return true;
    }

    //定时插屏
    private boolean canTimeInterShow() {
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig( DAULocalConfig.ADS_TYPE_INTERS,2 );
        if( !canConfigLimit( config ) ){
            return false;
        }
        long cutTime = System.currentTimeMillis();
        long interdelta = cutTime - mInterCloseTime;
        int canShowInterTime = (int) (interdelta / 1000);

        long timeinterdelta = cutTime - mTimeInterCloseTime;
        int timeinterTime = (int) (timeinterdelta / 1000);

        // Both elapsed times are compared against this one interOtherItst value; this config's
        // spaceTime is not read here.
        int timeInterSpaceTime = getTimeInterOtherTime(2);

        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"定时插屏/插屏的间隔时间：%d,服务器配置时间:%d",canShowInterTime,timeInterSpaceTime));
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"定时插屏/游戏定时插屏的间隔时间：%d,服务器配置时间:%d",timeinterTime,timeInterSpaceTime));

        if( canShowInterTime >= timeInterSpaceTime && timeinterTime >= timeInterSpaceTime){
            return true;
        }
        return false;
    }

    //戒断打包规则
    private boolean canShowDelayInter() {
        // Compares the saved daily play time with a constant from ContantReader.
        int delayTime = ContantReader.getAdsContantValueInt( "InterstititalDelayTime" , 0);
        int savePlayTime = NumUtil.getInstance().getSavePlayTime();
        DAULogger.LogDByDebug(" day playtime : "+savePlayTime+"  InterstititalDelayTime : "+delayTime);
        // The comparison is strict, so with the default of 0 any positive saved time passes, and a
        // saved time of 0 fails.
        if( savePlayTime > delayTime ){
            return true;
        }
        return false;
    }

    //游戏时间插屏
    private boolean canGameTimeInterShow() {
        //获取总的戒断配置
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 3);
        if( !canConfigLimit( config ) ){
            return false;
        }
        // Same rule as the timed interstitial, but the threshold comes from config id 3.
        long cutTime = System.currentTimeMillis();
        long interdelta = cutTime - mInterCloseTime;
        int canShowInterTime = (int) (interdelta / 1000);

        long timeinterdelta = cutTime - mTimeInterCloseTime;
        int timeinterTime = (int) (timeinterdelta / 1000);

        int timeInterSpaceTime = getTimeInterOtherTime(3);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"游戏定时插屏/插屏的间隔时间：%d,服务器配置时间:%d",canShowInterTime,timeInterSpaceTime));
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"定时插屏/游戏定时插屏的间隔时间：%d,服务器配置时间:%d",timeinterTime,timeInterSpaceTime));

        if (canShowInterTime >= timeInterSpaceTime && timeinterTime >= timeInterSpaceTime) {
            return true;
        }
        return false;
    }

    public boolean canShowBanner(){
        // Banner has only the config limits and no cooldown.
        return canConfigLimit(DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_BANNER));
    }

    public boolean canShowInsertVideo(Context context){
        // Config id 1 of the video type is the insert video; id 0 below is the regular video.
        if( !canConfigLimit(DAUAdzManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO,1)) ){
            return false;
        }
        long cutTime = System.currentTimeMillis();
        long delta = cutTime - mInsertVideoCloseTime;
        int canShowVideoTime = (int) (delta / 1000);
        // The cast drops the fraction, so a spacing of 12.7 becomes 12. There is no fallback here:
        // a missing config gives 0, and the cooldown then always passes.
        int canShowSpaceTime = (int) getVideoConfigSpace(DAULocalConfig.ADS_TYPE_VIDEO,1);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"插页式视频的间隔时间：%d,服务器配置时间:%d",canShowVideoTime,canShowSpaceTime));
        if( canShowVideoTime < canShowSpaceTime ){
            return false;
        }
        return true;
    }

    public boolean canShowVideo(Context context){
        if( !canConfigLimit(DAUAdzManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO,0)) ){
            return false;
        }
        long cutTime = System.currentTimeMillis();
        long delta = cutTime - mVideoCloseTime;
        int canShowVideoTime = (int) (delta / 1000);
        int canShowSpaceTime = (int) getVideoConfigSpace(DAULocalConfig.ADS_TYPE_VIDEO,0);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"视频的间隔时间：%d,服务器配置时间:%d",canShowVideoTime,canShowSpaceTime));
        if( canShowVideoTime < canShowSpaceTime ){
            return false;
        }
        return true;
    }

    //保留参数：插页时间类型
    public int getTimeInterSpaceTime(Context context,String adsSence){
        // Uses the timed interstitial config, id 2. If its spaceTime is 0 or the config is
        // missing, the TimeShowIntersTime constant is used, which defaults to 45.
        int spaceTime = (int) getInterConfigSpace(DAULocalConfig.ADS_TYPE_INTERS, 2);
        if(spaceTime != 0){
            return spaceTime;
        }
        return ContantReader.getAdsContantValueInt("TimeShowIntersTime", 45);
    }

    public boolean canShowNative(Context context) {
        // Unlike video, native has a fallback for its spacing (see getNativeSpaceTime).
        if( !canConfigLimit(DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_NATIVE)) ){
            return false;
        }
        long cutTime = System.currentTimeMillis();
        int canShowNativeTime = (int) ((cutTime - mNativeCloseTime) / 1000);
        int canShowSpaceTime = getNativeSpaceTime();
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"信息流的间隔时间：%d,服务器配置时间:%d",canShowNativeTime,canShowSpaceTime));
        if( canShowNativeTime < canShowSpaceTime ){
            return false;
        }
        return true;
    }

    //配置间隔时间
    private double getConfigSpace( int type ){
        // A missing config returns 0, which callers treat as "not configured" and use to choose a
        // fallback.
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getConfig(type);
        if( config == null ){
            return 0;
        }
        return config.spaceTime;
    }

    private double getInterConfigSpace( int type, int id){
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getIntersConfig(type,id);
        if( config == null ){
            return 0;
        }
        return config.spaceTime;
    }

    private double getVideoConfigSpace( int type,int id){
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getVideoConfig( type,id );
        if( config == null ){
            return 0;
        }
        return config.spaceTime;
    }

    private double getSplashConfigSpace( int type,int id){
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getSplashConfig( type,id );
        if( config == null ){
            return 0;
        }
        return config.spaceTime;
    }

    private int getNativeSpaceTime(){
        int spaceTime = (int) getConfigSpace(DAULocalConfig.ADS_TYPE_NATIVE);
        if( spaceTime != 0 ){
            return spaceTime;
        }
        // When the config spacing is 0, the online "native_time" parameter is parsed, with the
        // NativeIntervalTime constant given as the default.
        int time = ContantReader.getAdsContantValueInt("NativeIntervalTime",0);
        String nativetime = BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "native_time");
        return TypeUtil.ObjectToIntDef( nativetime , time );
    }

    private int getInterSpaceTime(){
        // Both normal interstitial checks and hot splash use the normal interstitial spacing.
        int spaceTime = (int) getInterConfigSpace( DAULocalConfig.ADS_TYPE_INTERS, 0);
        if( spaceTime != 0 ){
            return spaceTime;
        }
        return getOnlineInterTime();
    }

    /**
     * 获取插屏时间
     * 1.插屏时间 ： 自身配置
     * 2.插屏时间： 服务器
     * 3.默认：30
     * */
    private int getHomeInterSpaceTime(){
        // Reads the home config's spaceTime. Callers use it as the background-silence threshold,
        // not as the spacing between interstitials.
        int spaceTime = (int) getInterConfigSpace( DAULocalConfig.ADS_TYPE_INTERS, 1);
        if( spaceTime != 0 ){
            return spaceTime;
        }
        return getOnlineInterTime();
    }

    private int getHotSplashSpaceTime(){
        // Splash config id 1 is the home (hot) splash. Its fallback is the same online
        // interstitial time.
        int spaceTime = (int) getSplashConfigSpace(DAULocalConfig.ADS_TYPE_SPLASH,1);
        if( spaceTime != 0 ){
            return spaceTime;
        }
        return getOnlineInterTime();
    }
    private int getOnlineInterTime(){
        // The constant, which defaults to 30, is passed as the default for parsing the online
        // "chapin_time_v2" parameter.
        int defTime = ContantReader.getAdsContantValueInt("InterstititalIntervalTime",30 );
        String time = BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "chapin_time_v2");
        return TypeUtil.ObjectToIntDef(time , defTime );
    }

    //与其他插屏类型之间的间隔时间
    private int  getTimeInterOtherTime(int id){

        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, id);
        int spaceTime = 0;
        if( config != null ){
            // interOtherItst is truncated to an int. Zero, or a missing config, falls back to
            // OtherShowIntersTime, which defaults to 5.
            spaceTime = (int)config.interOtherItst;
        }

        if( spaceTime != 0 ){
            return spaceTime;
        }
        return ContantReader.getAdsContantValueInt("OtherShowIntersTime", 5);
    }


    //是否延迟展示
    private boolean isShowDelay( float delayTime ){
        int playTime = 0;
        try {
            // The live-time value is a string. If parsing fails, playTime stays at 0, so any
            // positive delay then holds the ad back.
            playTime = Integer.parseInt(DBTOnlineTimeAgent.instance().getLiveTimeSp());
        } catch (Exception e) {
            DAULogger.LogDByDebug(" e : "+e.getMessage());
        }
        DAULogger.LogDByDebug(" playtime : "+playTime+"  delaytime分钟 : "+delayTime);
        // The delay is in minutes and play time is in seconds. A delay of 2 gives 120, and a play
        // time of 100 returns true, which blocks the ad.
        if( playTime < delayTime * 60 ){
            return true;
        }
        return false;
    }

    //是否延迟展示
    private boolean isShowDayDelay( float delayTime ){
        int saveTime = NumUtil.getInstance().getSavePlayTime();
        DAULogger.LogDByDebug(" day playtime : "+saveTime+"  day delaytime分钟 : "+delayTime);
        // Same conversion as above, applied to the daily saved play time from NumUtil.
        if( saveTime < delayTime * 60 ){
            return true;
        }
        return false;
    }



    public boolean canShowSplash( String location ){
        // TextUtils.equals also handles a null location, which is then treated as non-home.
        boolean isHome = TextUtils.equals(location, "home"); //非home不做间隔限制
        // Home uses splash config id 1, and every other location uses id 0. Config limits apply to
        // both.
        if(!canConfigLimit(DAUAdzManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, isHome ? 1 : 0))){
            return false;
        }

        if( !isHome){
            return true;
        }

        long cutTime = System.currentTimeMillis();
        // Only normal and home interstitial closes hold back the hot splash; timed interstitial
        // closes do not.
        long delta = cutTime - mInterCloseTime;

        //当前时间和最后一次插屏关闭的时间间隔
        int canShowHomeTime = (int) (delta / 1000);

        //插屏间隔阈值
        int canShowHomeSpaceTime = getInterSpaceTime();

        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"热开屏的间隔时间：%d,服务器配置时间:%d",canShowHomeTime,canShowHomeSpaceTime));

        if( canShowHomeTime < canShowHomeSpaceTime ){
            return false;
        }

        // Zero is reached only when the splash config and the online fallback both give 0.
        int hotSplashSpaceTime = getHotSplashSpaceTime();

        DAULogger.LogDByDebug("AdsUtil  canShowSplash spacetime : "+hotSplashSpaceTime);
        if(hotSplashSpaceTime == 0){
            return true;
        }

        //热开屏阈值
        long homeInterCutTime = System.currentTimeMillis();
        long homeInterdelta = homeInterCutTime - mHomeInterPauseTime;
        // Seconds since the last pause(). For example, with a threshold of 30 and a return after
        // 10s in the background, the result is false.
        int canShowHomeInterTime = (int) (homeInterdelta / 1000);     //当前时间和最后一次后台时间的间隔时间

        DAULogger.LogDByDebug("AdsUtil  canShowSplash homeInterval : "+canShowHomeInterTime);

        if(canShowHomeInterTime < hotSplashSpaceTime){
            return false;
        }

        return true;
    }

    /**
     * Only logs; resuming changes no state.
     */
    public void resume(){
        DAULogger.LogDByDebug("AdsUtil   resume ");
    }

    public void pause(){
        DAULogger.LogDByDebug("AdsUtil   pause ");
        // Records when the app went to the background. Home interstitial and hot splash both
        // measure their background-silence gap from this time.
        mHomeInterPauseTime = System.currentTimeMillis();
    }
}

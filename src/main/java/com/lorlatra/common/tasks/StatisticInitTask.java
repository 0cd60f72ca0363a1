/*
 * Starts the statistics SDKs at most once per process, with the same region and consent gating as
 * the Sentry task, then reports launch events. initStatistic first records the launch and
 * initializes the statistics agents. It then sends an app_open event whose name and parameters
 * carry the launch count, first-launch flags and the intent's open source. Finally it flushes the
 * agent and reports start_act timing. In China, an init that follows a delay may also restart the
 * online config if a device id was just filled in.
 */
package com.lorlatra.common.tasks;

import android.text.TextUtils;

import com.lorlatra.common.tasker.CurrentMainThreadTask;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.act.v2.itf.StartPublicInterface;
import com.weltaria.common.newstatistic.NDStatisticsAgent;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.policy.PrivacyHelper;
import com.weltaria.common.statistic.DBTStatisticsAgent;
import com.weltaria.common.utils.AppLuncherDayUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.EventTimeTracker;
import com.weltaria.common.utils.IntentParser;
import com.weltaria.common.utils.LocationUtils;
import com.weltaria.common.utils.StatisticUtils;
import com.weltaria.common.utils.ThreadUtils;
import com.weltaria.common.utils.TypeUtil;
import com.wedobest.common.statistic.StatisticHelper;
import com.wedobest.common.statistic.UmengHelper;

import java.util.HashMap;
import java.util.Map;

public class StatisticInitTask extends CurrentMainThreadTask {
    private static final String TAG = "StatisticInitTask";
    private static boolean isAlreadyInitSDK = false;
    private static boolean isDelayInitSDK = false;
    //不为零：临时视为已同意，在收到合规回调前可以直接初始化
    private boolean canInitStatisticEarlier() {
        if (0 !=
                TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("initStatisticsSDKSite"), 0)) {
            PrivacyHelper.enableTempAlreadyAgree();
        }
        return PrivacyHelper.allowCollectUserInfo();
    }

    /**
     * earlyInit is true only on the outside-China path; combined with an EEA location, it switches
     * Umeng to manual initialization before the SDKs start.
     */
    private void initStatistic(boolean earlyInit) {

        AppLuncherDayUtil.getInstance().addeUserLauncher(UserApp.curApp());
        if (earlyInit && LocationUtils.isLocalConfigInEEA()) {
            UmengHelper.enableManualInitialization();
        }
        StatisticUtils.initStatistics(UserApp.curApp(), ThreadUtils.getInstance(UserAppHelper.getAppType()).getThreadPool());
        StatisticUtils.onEventNextDayStart(UserApp.curApp());
        // Both flags are read after addeUserLauncher has recorded this launch.
        boolean lifeFisrt = AppLuncherDayUtil.getInstance().isFirstLuncherInLife();
        boolean dayFirst = AppLuncherDayUtil.getInstance().isFirstLuncherEveryDay();
        String appOpen = "app_open";
        // Suffixes stack: a first-ever launch, which is also the day's first, gives
        // app_open_life_first_day_first, while a repeat launch on the same day gives plain
        // app_open.
        if (lifeFisrt) {
            appOpen += "_life_first";
        }
        if (dayFirst) {
            appOpen += "_day_first";
        }
        StatisticUtils.onEvent("app", appOpen);
        DBTStatisticsAgent.instance().startRun(UserApp.curApp());
        HashMap<String,Object> eventParams = new HashMap<>();
        eventParams.put("count",AppLuncherDayUtil.getInstance().getUserLauncherCount());
        eventParams.put("life_first",lifeFisrt);
        eventParams.put("day_first",dayFirst);
        //按在线参数决定app_open是否带上att标记
        boolean reportAppOpen = 0 != TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("report_appopen_to_af"), 0);
        if (reportAppOpen) {
            eventParams.put("att",true);
        }

        //app_open的打开来源
        StartPublicInterface start = ActManager.getInstance().getStartTemplate();
        // The open source is read from the start activity's intent only while that activity
        // exists; missing keys or empty values leave the parameter out.
        if(start!=null && start.getAct()!=null) {
            Map<String,String> data = IntentParser.getOpenSource(start.getAct().getIntent());
            String open_source = "";
            String open_uri = "";
            if (data != null) {
                if (data.containsKey("open_source")) {
                    open_source = data.get("open_source");
                }
                if (data.containsKey("open_uri")) {
                    open_uri = data.get("open_uri");
                }

                if(!TextUtils.isEmpty(open_source)){
                    eventParams.put("open_source",open_source);
                }
                if(!TextUtils.isEmpty(open_uri)){
                    eventParams.put("open_uri",open_uri);
                }


            }
        }
        StatisticUtils.onNewEvent("app_open", eventParams, new int[]{0});
        NDStatisticsAgent.getInstance().flush();

        //上报app_open计算start_act所用时间
        Long durationMs = EventTimeTracker.getInstance().getTimeDiffBetweenEvent("app_open","start_act");
        if (durationMs != null) {
            // Integer division on milliseconds: 9999 gives 9 and is reported, while 10000 gives 10
            // and is dropped; a null difference sends nothing.
            if (durationMs / 1000 < 10) { //不超过10s，避免异常值
                HashMap<String, Object> startActEventParams = new HashMap<>();
                startActEventParams.put("count",BaseActivityHelper.getUserLauncherCount());
                startActEventParams.put("_duration_ms",durationMs);
                StatisticHelper.onNewEvent("start_act", startActEventParams, new int[]{0});
            }
        }
    }

    @Override
    public void run() {
        boolean isInChina = LocationUtils.isLocalConfigInChina();
        if (!isAlreadyInitSDK) {
            //根据所在地区决定是否要在收到同意协议后初始化
            if (isInChina) {
                // Evaluated on every China call, so a nonzero initStatisticsSDKSite still enables
                // temporary agreement even when the delay flag decides.
                boolean canInitStatisticEarlier = canInitStatisticEarlier();
                if (!isDelayInitSDK && !canInitStatisticEarlier)  {
                    isDelayInitSDK = true;
                } else {
                    initStatistic(false);
                    // Only a delayed init, where isDelayInitSDK was set by an earlier call, can
                    // restart the online config, and only when updateDeviceIdIfEmpty returns true.
                    if (isDelayInitSDK && DBTOnlineConfigAgent.instance().updateDeviceIdIfEmpty()) {
                        if (DBTOnlineConfigAgent.instance().restartNewOnlineConfigImmediately()) {
                            DBTLogger.LogD(TAG, "重启在线参数成功");
                        } else {
                            DBTLogger.LogD(TAG, "重启在线参数失败，当前正在请求中");
                        }
                    }
                    // Both flags are set so that any later call returns at once.
                    isAlreadyInitSDK = true;
                    isDelayInitSDK = true;
                }
            } else {
                initStatistic(true);
                isAlreadyInitSDK = true;
            }
        }
    }
}

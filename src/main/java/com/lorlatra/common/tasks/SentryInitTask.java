/*
 * Initializes the Sentry manager at most once per process, gated by region and user consent.
 * Outside China, run() initializes at once. In China, a first call without consent only marks the
 * init as delayed, and any later call initializes whether or not consent is given. The two static
 * flags hold this state across every instance of the task.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.CurrentMainThreadTask;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.SentryManager;
import com.weltaria.common.policy.PrivacyHelper;
import com.weltaria.common.utils.LocationUtils;
import com.weltaria.common.utils.TypeUtil;

public class SentryInitTask extends CurrentMainThreadTask {
    private static boolean isAlreadyInitSDK = false;
    private static boolean isDelayInitSDK = false;
    //不为零：临时视为已同意，在收到合规回调前可以直接初始化
    private boolean canInitStatisticEarlier() {
        if (0 !=  TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("initStatisticsSDKSite"), 0)) {
            PrivacyHelper.enableTempAlreadyAgree();
        }
        return PrivacyHelper.allowCollectUserInfo();
    }

    private void initSentry() {
        String strSentryDsn = ContantReader.getAdsContantValueString("SentryDsn",null);
        DBTClient.getManager(SentryManager.class).init(UserApp.curApp(),strSentryDsn);

    }

    @Override
    public void run() {

        boolean isInChina = LocationUtils.isLocalConfigInChina();
        if (!isAlreadyInitSDK) {
            //根据所在地区决定是否要在收到同意协议后初始化
            if (isInChina) {
                // Evaluated on every China call, so a nonzero initStatisticsSDKSite enables
                // temporary agreement even when the delay flag alone decides.
                boolean canInitStatisticEarlier = canInitStatisticEarlier();
                // Trace: a first call without consent sets only isDelayInitSDK; a second call
                // finds it true and initializes, even if consent is still false.
                if (!isDelayInitSDK && !canInitStatisticEarlier)  {
                    isDelayInitSDK = true;
                } else {
                    initSentry();
                    isAlreadyInitSDK = true;
                    isDelayInitSDK = true;
                }
            } else {
                initSentry();
                isAlreadyInitSDK = true;
            }

        }
    }
}

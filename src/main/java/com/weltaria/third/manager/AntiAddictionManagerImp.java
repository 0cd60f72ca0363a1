package com.weltaria.third.manager;

import com.lorlatra.common.anti_addiction.AntiAddictionHelper;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.managers.AntiAddictionManager;
import com.weltaria.common.utils.DBTLogger;

/**
 * Starts the minors' play-time limit with the online time control (online parameter
 * underageTimeControl) and the current time.
 */
public class AntiAddictionManagerImp implements AntiAddictionManager {

    @Override
    public void startUnderAgeCheck() {
        AntiAddictionHelper helper = AntiAddictionHelper.getInstance();
        // Debug mode follows the log setting and is set before the check starts, so it applies to
        // that check.
        helper.setDebugMode(DBTLogger.isShowLog());
        // The current time is passed in milliseconds since the epoch.
        helper.startUnderAgeCheck(BaseActivityHelper.getOnlineConfigParams("underageTimeControl"), System.currentTimeMillis());
    }
}

/*
 * Starts the splash flow through WelcomeActRoute and holds the task open until the splash reports
 * success or failure. When a start template exists, run() sets canDelayTask and registers the
 * callback before starting the splash; each callback calls notifyWaitFinish. Without a template,
 * no wait is requested.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.CurrentMainThreadTask;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.route.WelcomeActRoute;

public class WelcomeHelperTask extends CurrentMainThreadTask {
    public static final String TAG = "WelcomeHelperTask";
    private boolean canDelayTask = false;

    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getStartTemplate() != null;
    }
    @Override
    protected void notifyNotRunConditionMakeEffect() {
        DBTLogger.LogD("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        DBTLogger.LogD(TAG, "start");
        final WelcomeAct start = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if (start != null) {
            canDelayTask = true;
            // Registered before startSplashTask, so even an immediate result reaches
            // notifyWaitFinish.
            WelcomeActRoute.getInstance().setSplashCallback(new WelcomeActRoute.WelcomeActCompleteInterface() {
                @Override
                public void onFail() {
                    UserApp.LogD(TAG, "fail");
                    notifyWaitFinish();
                }

                @Override
                public void onSuccess() {
                    UserApp.LogD(TAG, "onSuccess");
                    notifyWaitFinish();
                }
            });
            WelcomeActRoute.getInstance().startSplashTask();
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}

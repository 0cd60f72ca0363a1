/*
 * Shows the GDPR consent dialog from the splash activity when the local configuration places the
 * user in the EEA, and holds the task until the dialog's callback reports back. canDelayTask is
 * set only on that path, so waitForNotifyFinish reports true only while a callback is pending.
 * Outside the EEA, run returns at once and the task does not wait. Like the other splash tasks, it
 * runs only while ActManager holds a start template.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.CurrentMainThreadTask;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.NewGDPRDelegate;
import com.weltaria.common.managers.NewGDPRManager;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.LocationUtils;

/**
 * 初始GDPR协议任务
 */
public class GDPRTask extends CurrentMainThreadTask {
    private static final String TAG = "DBT-WelcomeAct";
    private boolean canDelayTask = false;

    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getStartTemplate() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        DBTLogger.LogD("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    /**
     * 本地配置为eea地区时才展示GDPR协议，并等待回调结束任务
     */
    @Override
    public void run() {
        // Declared final so the anonymous callback can reuse its activity for canCollectDataInEEA.
        final WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if (welcomeAct != null) {
            if (LocationUtils.isLocalConfigInEEA()) {
                canDelayTask = true;
                NewGDPRManager newGdprManager = DBTClient.getManager(NewGDPRManager.class);
                // GDPR
                newGdprManager.showGDPRInLauncher(welcomeAct.getAct(), new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int status, int code, String s) {
                        if (code == 1) { //查询成功不是欧盟国家
                            UserApp.LogD(TAG, "GDPR请求成功，不是欧盟用户");
                        } else if (code == 2 || code == 12) { //用户选择同意协议内容
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择同意协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        } else if (code == 3 || code == 13) { //用户选择拒绝协议内容
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择拒绝协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        } else if (code == 4) { //用户关闭了协议
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户关闭了协议.开屏界面没有关闭，如果出现此回调，说明有bug");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        } else if (code == 0) { //初始GDPR失败
                            UserApp.LogD(TAG, "初始GDPR失败:" + s);
                        }

                        if (DBTClient.getManager(NewGDPRManager.class).canCollectDataInEEA(welcomeAct.getAct())) {
                            UserApp.curApp().initLimitationAfterGDPR();
                        }
                        notifyWaitFinish();
                    }
                });
            }
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}

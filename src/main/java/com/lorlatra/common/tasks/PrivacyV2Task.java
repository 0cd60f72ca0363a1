/*
 * Shows the privacy disclaimer dialog of the common info page when that page is in use, and holds
 * the task until the dialog answers. The callback records two static flags. frequencyControl is
 * read by PermissionCheckTask to skip permission requests, and quitPrivacyAlert is exposed through
 * getIsQuitPrivacyAlert.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.CurrentMainThreadTask;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.managers.PrivacyV2Manager;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.PreVersionHelper;

/**
 * 隐私政策免责申明弹窗任务
 */
public class PrivacyV2Task extends CurrentMainThreadTask {
    private static final String TAG = "DBT-WelcomeAct";

    private boolean canDelayTask = false;

    private static boolean frequencyControl = false;
    /**
     * Both flags are static and are only ever set to true here, so they persist across task
     * instances.
     */
    private static boolean quitPrivacyAlert = false;

    public static boolean getIsInFrequencyControl() {
        return frequencyControl;
    }

    public static boolean getIsQuitPrivacyAlert() {
        return quitPrivacyAlert;
    }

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
        // Mirrors PrivacyTask's check: when the legacy page is in use, this task does nothing and
        // leaves canDelayTask false, so it does not wait.
        if (!PreVersionHelper.getUseAppCommonInfoPage()) {
            return;
        }
        canDelayTask = true;
        final WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if (welcomeAct != null) {
            PrivacyV2Manager privacyManager = DBTClient.getManager(PrivacyV2Manager.class);
            privacyManager.showPrivacy(welcomeAct.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int i, String s) {
                    UserApp.LogD(TAG, "隐私政策协议弹框完成,code:" + i + ",msg:" + s);
                    // Code 0 exits the app and returns before notifyWaitFinish. Code -1 sets both
                    // flags, code 11 sets only quitPrivacyAlert, and every other code just
                    // releases the task; for example, code 1 leaves both flags false.
                    if (i == 0) {
                        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，并且平台要求退出App");
                        welcomeAct.finishAct();
                        UserApp.curApp().doAppExit();
                        return;
                    } else if (i == -1) { //因为频率控制，跳过协议请求
                        frequencyControl = true;
                        quitPrivacyAlert = true;
                    } else if (i == 11) {
                        quitPrivacyAlert = true;
                    }
                    notifyWaitFinish();
                }
            });
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}

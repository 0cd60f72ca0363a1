/*
 * Shows the legacy privacy disclaimer dialog on the splash activity when the common info page is
 * not in use, and holds the task until the dialog answers. Code 0 finishes the activity and exits
 * the app without releasing the task. Code -1 records frequency control in a static flag that
 * PermissionCheckTask reads. Any other code releases the task.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.CurrentMainThreadTask;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.PreVersionHelper;

/**
 * 隐私政策免责申明弹窗任务
 */
public class PrivacyTask extends CurrentMainThreadTask {
    private static final String TAG = "DBT-WelcomeAct";

    private boolean canDelayTask = false;

    /**
     * Static and never reset here, so once it is set it stays true for the rest of the process.
     */
    private static boolean frequencyControl = false;

    public static boolean getIsInFrequencyControl() {
        return frequencyControl;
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
        // PrivacyV2Task shows its dialog under the opposite value of the same flag.
        if (PreVersionHelper.getUseAppCommonInfoPage()) {
            return;
        }
        // Set before the dialog is requested, so waitForNotifyFinish reports a wait while the
        // callback is pending.
        canDelayTask = true;
        final WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if (welcomeAct != null) {
            PrivacyManager privacyManager = DBTClient.getManager(PrivacyManager.class);
            privacyManager.showPrivacy(welcomeAct.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int i, String s) {
                    UserApp.LogD(TAG, "隐私政策协议弹框完成,code:" + i + ",msg:" + s);
                    if (i == 0) {
                        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，并且平台要求退出App");
                        welcomeAct.finishAct();
                        UserApp.curApp().doAppExit();
                    } else if (i == -1) { //因为频率控制，跳过协议请求
                        frequencyControl = true;
                        notifyWaitFinish();
                    } else {
                        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择同意，进行授权提示。");
                        notifyWaitFinish();
                    }
                }
            });
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}

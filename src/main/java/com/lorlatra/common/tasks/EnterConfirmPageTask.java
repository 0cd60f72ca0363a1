/*
 * Decides, after the privacy dialog has been quit, whether to show a confirmation page or to mark
 * the old compact style. getCanRunCondition skips the task unless a start template exists, and the
 * skip is only logged. When PrivacyV2Task reports a quit and HiddenYouxiBeian is false, run()
 * opens PrivacyV2Manager's confirm page and makes the task wait for its onComplete. Otherwise the
 * static compactOldStyle flag is set for other code to read through getComPactOldStyle().
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.CurrentMainThreadTask;
import com.weltaria.common.ContantReader;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.managers.PrivacyV2Manager;
import com.weltaria.common.utils.DBTLogger;

public class EnterConfirmPageTask extends CurrentMainThreadTask {
	/**
	 * This flag is true only when the confirm page was opened, so the task waits for a notify in
	 * exactly that case.
	 */
	private boolean canDelayTask = false;

	public static boolean getComPactOldStyle() {
		return compactOldStyle;
	}

	/**
	 * Static and only ever set to true in this class, so once set it stays true for the rest of
	 * the process.
	 */
	private static boolean compactOldStyle = false;

	@Override
	protected boolean getCanRunCondition() {
		return ActManager.getInstance().getStartTemplate() != null;
	}

	/**
	 * 不满足条件的时候，只打印跳过日志
	 */
	@Override
	protected void notifyNotRunConditionMakeEffect() {
		DBTLogger.LogD("TaskerDispatcher", "Meet condition of skip task，" + "\u3010" + mName + "\u3011.");
	}

	/***
	 * 执行本次的任务流程
	 */
	@Override
	public void run() {
        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if(welcomeAct != null) {
            //在PrivacyV2Task 中隐私弹窗用户点击退出情况会启动该任务，所以这里加入是否从PrivacyV2Task启动的同意页面的判断
            if (PrivacyV2Task.getIsQuitPrivacyAlert()) {
                // With HiddenYouxiBeian true no page is shown and the task finishes without
                // waiting; compactOldStyle records that choice instead.
                if (!ContantReader.getAdsContantValueBool("HiddenYouxiBeian", false)) {
                    canDelayTask = true;
                    DBTClient.getManager(PrivacyV2Manager.class).enterConfirmPage(welcomeAct.getAct(), new PrivacyDelegate() {
                        @Override
                        public void onComplete(int code, String errorMsg) {
                            // Every completion, whatever its code or errorMsg, releases the
                            // waiting task.
                            notifyWaitFinish();
                        }
                    });
                } else {
                    compactOldStyle = true;
                }
            }
        }
	}

	@Override
	protected boolean waitForNotifyFinish() {
		return canDelayTask;
	}
}

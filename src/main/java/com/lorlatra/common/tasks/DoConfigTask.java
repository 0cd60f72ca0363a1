/*
 * Performs the check-update configuration step during the welcome flow, and does so only for a
 * China local config whose online switch is not "0". The step runs only when the start template
 * holds an activity. When it runs, run() hands a callback to DoConfigManager and the task waits
 * until that callback initialises the post-privacy setup and calls notifyWaitFinish().
 */
package com.lorlatra.common.tasks;

import android.text.TextUtils;

import com.lorlatra.common.tasker.CurrentMainThreadTask;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.DoConfigManager;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.LocationUtils;

public class DoConfigTask extends CurrentMainThreadTask {
	public static final String TAG = "DBT-DoConfigTask";

	/**
	 * This flag is true only once the manager call has been made, so every early return leaves the
	 * task not waiting for a notification that would never come.
	 */
	private boolean canDelayTask = false;

	@Override
	public void run() {
		super.run();

		//仅在国内配置下执行
		if (!LocationUtils.isLocalConfigInChina()) {
			return;
		}

		//在线参数开关
		String DoConfigSwitch = DBTOnlineConfigAgent.getConfigParams("DoConfigSwitch");
		// Only the exact string "0" turns the step off; an empty or missing value, or any other
		// text, lets it proceed.
		if (!TextUtils.isEmpty(DoConfigSwitch) && "0".equals(DoConfigSwitch)) {
			DBTLogger.LogI(TAG, "Online config switch closed...."+">"+DoConfigSwitch);
			return;
		}
		WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
		if (welcomeAct == null || welcomeAct.getAct() == null) return;
		DBTLogger.LogD(TAG, "开始检查更新");
		// Set before the manager call, so waitForNotifyFinish already reports true even if the
		// callback fires before run() returns.
		canDelayTask = true;
		DBTClient.getManager(DoConfigManager.class).onWelcomeLoadConfig(new DoConfigManager.ConfigCallback() {
			@Override
			public void onConfigCallback() {
				DBTLogger.LogD(TAG, "检查更新回调.....");
				//初始化一些隐私公约后需要的配置
				UserApp.curApp().initAfterPrivacy();
				notifyWaitFinish();
			}
		});
	}

	@Override
	protected boolean waitForNotifyFinish() {
		return canDelayTask;
	}
}

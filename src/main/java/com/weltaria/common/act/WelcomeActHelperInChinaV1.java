/*
 * Welcome-page helper variant that waits a configurable minimum display time before it reports
 * completion. The constructor reads the minimum in seconds from config and stores it in
 * milliseconds. startCountDown schedules message 1 after that delay, and checkWelcomeIsReady marks
 * the minimum as reached. The init task is started once, either at countdown start or on a later
 * resume.
 */
package com.weltaria.common.act;

import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;

public class WelcomeActHelperInChinaV1 extends WelcomeActHelper {

	/** 配置显示的最小时间 */
	private static final int SHOW_MIN_TIME = 6;
	private String WELCOME_ACT_HELPER_MIN_TIME = "WelcomeActHelperMinTime";

	public WelcomeActHelperInChinaV1() {
		int showSeconds = ContantReader.getAdsContantValueInt(WELCOME_ACT_HELPER_MIN_TIME, SHOW_MIN_TIME);
		// For example, the default of 6 seconds becomes 6000 ms.
		showMinTime = showSeconds * 1000L;
		UserApp.LogD("DBT-WelcomeActHelper", "WelcomeActHelperInChinaV1 Create ");
	}

	/**
	 * 达到最短展示时间，检查欢迎页异步任务是否完成，是则通知完成
	 */
	@Override
	protected void checkWelcomeIsReady() {
		UserApp.LogD("DBT-WelcomeActHelper", "WelcomeActHelperInChinaV1： checkWelcomeIsReady ");
		arriveShowMinTime = true;
		// Any non-zero ready state counts as finished here, while handleResume accepts only 1.
		boolean isAsyncTaskFinished = iWelcomeView.getWelcomeActInitReadyState() != 0;
		if (isAsyncTaskFinished) {
			notifyTaskFinish();
		}
	}

	/**
	 * onResume 时，若倒计时已开始而任务尚未初始化则通知初始化；
	 * 任务已就绪则通知完成
	 */
	@Override
	public void handleResume() {
		super.handleResume();

		// isActivityTaskInit ensures notifyInitTask runs only once, even if startCountDown already
		// started the task.
		if (!isActivityTaskInit && isStartCountDown) {
			isActivityTaskInit = true;
			iWelcomeView.notifyInitTask();
			copyAppShowIcon();
		}

		boolean isAsyncTaskFinished = iWelcomeView.getWelcomeActInitReadyState() == 1;
		if (isAsyncTaskFinished) {
			notifyTaskFinish();
		}
	}

	public void sendShowMinMessage() {
		// 消息 1：最短展示时间到
		sHandler.sendEmptyMessageDelayed(1, showMinTime);
	}

	@Override
	public void startCountDown() {
		super.startCountDown();

		sendShowMinMessage();

		if (mActivityRunning) {
			isActivityTaskInit = true;
			iWelcomeView.notifyInitTask();
			copyAppShowIcon();
		}
	}
}

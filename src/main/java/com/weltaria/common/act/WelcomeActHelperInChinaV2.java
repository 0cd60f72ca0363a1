/*
 * Welcome-page helper variant with no minimum display time: startCountDown marks the minimum as
 * reached at once. The init task starts once, at countdown start if the activity is running,
 * otherwise on the next resume, where a ready state of 1 also reports finish.
 */
package com.weltaria.common.act;

import com.weltaria.common.UserApp;

public class WelcomeActHelperInChinaV2 extends WelcomeActHelper {


	public WelcomeActHelperInChinaV2() {
		UserApp.LogD("DBT-WelcomeActHelper", "WelcomeActHelperInChinaV2 Create ");
	}

	/**
	 * onResume 时，若倒计时已开始而任务尚未初始化则通知初始化；
	 * 任务已就绪则通知完成
	 */
	@Override
	public void handleResume(){
		super.handleResume();

		if(!isActivityTaskInit && isStartCountDown){
			isActivityTaskInit = true;
			iWelcomeView.notifyInitTask();
			copyAppShowIcon();
		}

		boolean isAsyncTaskFinished = iWelcomeView.getWelcomeActInitReadyState() == 1;
		if(isAsyncTaskFinished){
			notifyTaskFinish();
		}

	}

	/**
	 * 倒计时开始即视为已达到最短展示时间
	 */
	@Override
	public void startCountDown() {
		super.startCountDown();

		arriveShowMinTime = true;

		if (mActivityRunning) {
			isActivityTaskInit = true;
			iWelcomeView.notifyInitTask();
			copyAppShowIcon();
		}
	}


}

/*
 * Welcome-page helper variant that marks the minimum display time as reached at countdown start
 * and drives the init task from the periodic timer. On a tick while the activity runs, the first
 * tick starts the init task. Each later tick adds 200 to realCostTime and checks for a timeout.
 */
package com.weltaria.common.act;

import com.weltaria.common.UserApp;

public class WelcomeActHelperInForeign extends WelcomeActHelper {


	public WelcomeActHelperInForeign() {
		UserApp.LogD("DBT-WelcomeActHelper", "WelcomeActHelperInForeign Create ");
	}

	/**
	 * 异步任务完成，需要向欢迎页回调，更新欢迎页面的状态
	 */
	@Override
	public void handleResume(){
		super.handleResume();

		boolean isAsyncTaskFinished = iWelcomeView.getWelcomeActInitReadyState() == 1;
		if(isAsyncTaskFinished){
			notifyTaskFinish();
		}
	}


	@Override
	public void startCountDown() {
		super.startCountDown();

		arriveShowMinTime = true;
	}

	@Override
	protected void timerPeriod() {
		UserApp.LogD("DBT-WelcomeActHelper", "WelcomeActHelperInForeign 定时器打印 realCostTime：" + realCostTime + ",mActivityRunning: " + mActivityRunning + ",showMaxTime: " + showMaxTime + ",showMinTime: " + showMinTime
				+ ",readyState: " + iWelcomeView.getWelcomeActInitReadyState());

		if (mActivityRunning) {
			if (isActivityTaskInit) {
				// Ticks while the activity is not running add nothing, so realCostTime counts only
				// running time.
				realCostTime += 200;
				checkTaskTimeout();
			} else {
				isActivityTaskInit = true;
				iWelcomeView.notifyInitTask();
				copyAppShowIcon();
			}
		}
	}

}

/*
 * Starts an app-not-responding watchdog after a delay, but only when a local constant and an
 * online parameter allow it. run() decides whether the monitor is on and how long to wait, then
 * schedules initAnrMonitor(). initAnrMonitor() reads the online timing and reporting settings and
 * attaches a listener that ends the app when the watchdog fires. Depending on the
 * ignore_bugly_report parameter, the listener either exits at once or first reports the error and
 * exits 200 ms later.
 */
package com.lorlatra.common.tasks;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorlatra.common.tasker.CurrentMainThreadTask;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ContantReader;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.managers.BuglyManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.TypeUtil;

public class AnrMonitorTask extends CurrentMainThreadTask {
	public static final String TAG = "DBT-UserApp";

	@Override
	public void run() {
		// The local constant enableAnrMonitor (default false) only supplies the fallback; the
		// online enable_anr_monitor value decides, with any nonzero integer meaning on.
		boolean switchEnableAnrMoniter = ContantReader.getAdsContantValueBool("enableAnrMonitor",false);
		DBTLogger.LogD(TAG, "Current fetched Anr monitor switcher local "+switchEnableAnrMoniter);
		boolean onLineSwitchEnableAnrMoniter = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("enable_anr_monitor"),switchEnableAnrMoniter?1:0) != 0;

		if (onLineSwitchEnableAnrMoniter) {
			DBTLogger.LogD(TAG, "Current fetched Anr monitor switcher online true");
			// Same pattern for the delay: the local anrMonitorDelaySec (default 25) is used only
			// when anr_monitor_delay_sec is absent or not an integer.
			int delayConfig = ContantReader.getAdsContantValueInt("anrMonitorDelaySec",25);
			DBTLogger.LogD(TAG, "Current fetched local delay time "+delayConfig+"(s)");
			int delayOnLine = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("anr_monitor_delay_sec"),delayConfig);
			DBTLogger.LogD(TAG, "Current fetched online delay time "+delayOnLine+"(s)");
			// The no-argument Handler posts to the calling thread's looper, so the watchdog starts
			// delayOnLine seconds later; the 1000L multiplier keeps the millisecond value a long.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					initAnrMonitor();
				}
			},delayOnLine*1000L);
		} else  {
			DBTLogger.LogD(TAG, "Current fetched Anr monitor switcher close,quit anr monitor");
			DBTLogger.LogD(TAG, "当前ANR监控开关关闭，开启ANR监控失败");
		}
	}

	private void initAnrMonitor() {
		DBTLogger.LogD(TAG, "本地ANR监控开关生效，即将开启ANR监控...");
		boolean ignoreReportToBugly = TypeUtil.ObjectToInt(BaseActivityHelper.getOnlineConfigParams("ignore_bugly_report")) != 0;
		DBTLogger.LogD(TAG, "在线参数ANR监控开关生效，即将开启ANR监控...");
		// With reporting on, 200 ms is both the pause before exit and part of the filter-rate
		// estimate below; with reporting ignored both become 0.
		int delayReportTime = ignoreReportToBugly ? 0 : 200;
		//根据在线参数配置监控的ANR精度和阈值，格式为 精度_阈值
		String anrSetting = TypeUtil.ObjectToString(BaseActivityHelper.getOnlineConfigParams("anr_monitor_setting"));
		// Defaults of 1000 ms precision and 4000 ms threshold apply unless anr_monitor_setting has
		// exactly two underscore-separated integers, e.g. "500_3000".
		int precision = 1000,threshold = 4000;
		if (!TextUtils.isEmpty(anrSetting)) {
			String[] anrConfigArray = anrSetting.split("_");
			if (anrConfigArray.length == 2) {
				try {
					// Precision is parsed first and assigned last, so a bad part in either half
					// leaves both defaults in place; "abc_3000" and "500_x" both keep 1000/4000.
					int parsedPrecision = Integer.parseInt(anrConfigArray[0]);
					threshold = Integer.parseInt(anrConfigArray[1]);
					precision = parsedPrecision;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		// Only feeds the logged filter rate: with the defaults and reporting on, rawTime =
		// max(4000+1000+200, 5000) = 5200, the excess is 200, and ceil((1 - 200/1000) * 100) =
		// 80%; with reporting ignored it is 100%.
		int rawTime = Math.max(threshold+precision+delayReportTime,5000);
		int shouldFilterOutTime = rawTime - 5000;
		int filterRadio = (int) Math.ceil((1 - Math.min((shouldFilterOutTime * 1.0 / precision),1))*100);
		DBTLogger.LogD(TAG,"开启ANR监控，监控数据配置参数分别为：precision:"+precision + "(ms)"+
				" threshold:"+threshold + "（ms）"+  " reportToBugly:"+ !ignoreReportToBugly + " delayReportTime:"+delayReportTime+"ms");
		DBTLogger.LogD(TAG,"ANR监控理论过滤率："+filterRadio+"%");
		final boolean ignoreReport = ignoreReportToBugly;
		new ANRWatchDog(precision,threshold)
				.setANRListener(new ANRWatchDog.ANRListener() {
					@Override
					public void onAppNotResponding(ANRError error) {
						if (ignoreReport) {
							UserAppHelper.getInstance().doAppExit();
						} else {
							DBTClient.getManager(BuglyManager.class).postCatchedException(error.getCause());
							//延迟退出，以便完成数据上报
							Looper.prepare();
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									UserAppHelper.getInstance().doAppExit();
								}
							},delayReportTime);
							Looper.loop();
						}
					}
				}).setIgnoreDebugger(true).start();
	}
}

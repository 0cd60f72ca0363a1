/*
 * Chooses which welcome-page helper subclass to build from the location config and a version flag,
 * and keeps a static snapshot of one helper's progress so that a newly built helper can pick up
 * where the old one stopped. saveWelcomeActHelperInfo must run before copyWelcomeActHelperInfo,
 * because copy reads sWelcomeActHelper directly. clearWelcomeActHelperInfo drops the snapshot and
 * sets the ready flag back to 0.
 */
package com.weltaria.common.act;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.LocationUtils;
import com.weltaria.common.utils.PreVersionHelper;

/**
 * @description 主要是创建帮助类 WelcomeActHelper
 * 在处理内存被回收问题
 */
public class WelcomeActHelperFactory {

	/** 保存的欢迎页状态，用于之后恢复 */
	public static WelcomeActHelper sWelcomeActHelper;

	/**
	 * Ready state passed to the last save; it is 0 before any save and after a clear.
	 */
	public static int sBIsInitReady = 0;

	private static final String TAG = "WelcomeActHelperFactory";

	/**
	 * 创建 WelcomeActHelper 实现
	 *
	 * @return WelcomeActHelper
	 */
	public static WelcomeActHelper create() {
		// China config picks V2 or V1 from the common-info-page flag, and any other location gets
		// the foreign helper.
		if (LocationUtils.isLocalConfigInChina()) {
			if (PreVersionHelper.getUseAppCommonInfoPage()) {
				return new WelcomeActHelperInChinaV2();
			} else {
				return new WelcomeActHelperInChinaV1();
			}
		} else {
			return new WelcomeActHelperInForeign();
		}
	}

	public static void saveWelcomeActHelperInfo(WelcomeActHelper welcome, int bIsInitReady) {
		// The snapshot is a fresh helper that holds only these five field values, not a reference
		// to the helper passed in.
		sWelcomeActHelper = new WelcomeActHelper();
		sWelcomeActHelper.mCompleteInterface = welcome.mCompleteInterface;
		sWelcomeActHelper.realCostTime = welcome.realCostTime;
		sWelcomeActHelper.arriveShowMinTime = welcome.arriveShowMinTime;
		sWelcomeActHelper.isStartCountDown = welcome.isStartCountDown;
		sWelcomeActHelper.isActivityTaskInit = welcome.isActivityTaskInit;
		sBIsInitReady = bIsInitReady;
		UserApp.LogD(TAG, "saveWelcomeActHelperInfo bIsInitReady " + bIsInitReady + ", callbackInterface " + sWelcomeActHelper.mCompleteInterface);
	}

	/**
	 * Copies the same five fields back, so sWelcomeActHelper must be non-null: a save must have
	 * run since the last clear.
	 */
	public static void copyWelcomeActHelperInfo(WelcomeActHelper welcomeObj) {
		welcomeObj.mCompleteInterface = sWelcomeActHelper.mCompleteInterface;
		welcomeObj.realCostTime = sWelcomeActHelper.realCostTime;
		welcomeObj.arriveShowMinTime = sWelcomeActHelper.arriveShowMinTime;
		welcomeObj.isStartCountDown = sWelcomeActHelper.isStartCountDown;
		welcomeObj.isActivityTaskInit = sWelcomeActHelper.isActivityTaskInit;
	}

	public static void clearWelcomeActHelperInfo() {
		sWelcomeActHelper = null;
		sBIsInitReady = 0;
	}
}

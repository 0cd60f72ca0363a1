/*
 * Records the launch time, registers each manager interface together with the fully qualified name
 * of its implementation class, and then starts launch-time helpers. The registrations are the
 * table that other tasks use: DBTClient.getManager(BuglyManager.class) in AnrMonitorTask,
 * DoConfigManager in DoConfigTask and PrivacyV2Manager in EnterConfirmPageTask resolve through the
 * keys set here. Implementations are named by string rather than by class reference, so this file
 * compiles without the classes being present. Once registration is done, the task hooks activity
 * lifecycle callbacks, sets up the sensitive-word utility, opens two performance traces and
 * pre-initialises the statistics SDK, all for the current application.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.CurrentMainThreadTask;
import com.weltaria.common.UserApp;
import com.weltaria.common.login.DBTLoginManager;
import com.weltaria.common.managers.AntiAddictionManager;
import com.weltaria.common.managers.AppsFlyerManager;
import com.weltaria.common.managers.BuglyManager;
import com.weltaria.common.managers.CancelAccountManager;
import com.weltaria.common.managers.CertificationManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.DBTEnterGameManager;
import com.weltaria.common.managers.DBTLocationManager;
import com.weltaria.common.managers.DBTMiitManager;
import com.weltaria.common.managers.DoConfigManager;
import com.weltaria.common.managers.ExchangeCodeManager;
import com.weltaria.common.managers.FCMManager;
import com.weltaria.common.managers.FIAMManager;
import com.weltaria.common.managers.FacebookLoginManager;
import com.weltaria.common.managers.FireCrashManager;
import com.weltaria.common.managers.FirePerformanceManager;
import com.weltaria.common.managers.FirebaseDynamicLinksManager;
import com.weltaria.common.managers.FirebaseManager;
import com.weltaria.common.managers.FireconfigManager;
import com.weltaria.common.managers.GoogleAssetDeliveryManager;
import com.weltaria.common.managers.GoogleGameServiceManager;
import com.weltaria.common.managers.HWAnalyticManager;
import com.weltaria.common.managers.HWCMManager;
import com.weltaria.common.managers.HWIAMManager;
import com.weltaria.common.managers.HWRemoteConfigManager;
import com.weltaria.common.managers.HongBaoManager;
import com.weltaria.common.managers.LogcatManager;
import com.weltaria.common.managers.NewGDPRManager;
import com.weltaria.common.managers.PermissionRequestManager;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.managers.PrivacyV2Manager;
import com.weltaria.common.managers.QRCodeManager;
import com.weltaria.common.managers.RanklistManager;
import com.weltaria.common.managers.RedeemManager;
import com.weltaria.common.managers.SentryManager;
import com.weltaria.common.managers.SetupManager;
import com.weltaria.common.managers.ShortcutManager;
import com.weltaria.common.managers.ToutiaoAnalyticsManager;
import com.weltaria.common.managers.UmengAnalyticManager;
import com.weltaria.common.managers.WifiAnalyticManager;
import com.weltaria.common.performance.PerformanceManager;
import com.weltaria.common.sensitiveword.SensitiveWordUtil;
import com.weltaria.common.utils.ActivityLifecycleCallbackUtils;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.EventTimeTracker;
import com.wedobest.common.statistic.NDStatisticHelper;

public class AppLaunchTask extends CurrentMainThreadTask {
	public static final String TAG = "DBT-UserApp";

	@Override
	public void run() {
		// Stores the current wall-clock time under "app_open" before any other work, so the
		// recorded start includes all registration and initialisation that follow.
		EventTimeTracker.getInstance().setTrackTime("app_open", System.currentTimeMillis());
		DBTLogger.LogD(TAG, "registerManager");
		// The interface class is the lookup key and the string is only a class name; a typo in the
		// string is not caught at compile time, and it surfaces only when that manager is
		// requested.
		DBTClient.registerManager(FirebaseManager.class, "com.weltaria.third.manager.FirebaseManagerImp");
		DBTClient.registerManager(FireconfigManager.class, "com.weltaria.third.manager.FireconfigManagerImp");
		DBTClient.registerManager(CertificationManager.class, "com.weltaria.third.manager.CertificationManagerImp");
		DBTClient.registerManager(FirePerformanceManager.class, "com.weltaria.third.manager.FirePerformanceManagerImp");
		DBTClient.registerManager(FacebookLoginManager.class, "com.weltaria.third.manager.FacebookLoginManagerImp");
		DBTClient.registerManager(FireCrashManager.class, "com.weltaria.third.manager.FireCrashManagerImp");
		// Both privacy managers point to implementations in com.lorlatra.common.dbtprivacy.ui,
		// unlike most entries, which point to com.weltaria.third.manager; PrivacyV2Manager is the
		// one EnterConfirmPageTask calls enterConfirmPage on.
		DBTClient.registerManager(PrivacyManager.class, "com.lorlatra.common.dbtprivacy.ui.PrivacyManagerImp");
		DBTClient.registerManager(PrivacyV2Manager.class, "com.lorlatra.common.dbtprivacy.ui.PrivacyManagerV2Imp");
		// This implementation lives under com.google.ads.consent rather than one of the app's own
		// packages, so moving or renaming that class means changing this string.
		DBTClient.registerManager(NewGDPRManager.class, "com.google.ads.consent.NewGDPRManagerImp");
		DBTClient.registerManager(FCMManager.class, "com.weltaria.third.manager.FCMManagerImp");
		DBTClient.registerManager(FIAMManager.class, "com.weltaria.third.manager.FIAMManagerImp");
		DBTClient.registerManager(AppsFlyerManager.class, "com.weltaria.third.manager.AppsFlyerManagerImp");
		DBTClient.registerManager(ToutiaoAnalyticsManager.class, "com.weltaria.third.manager.ToutiaoAnalyticsManagerImp");
		DBTClient.registerManager(HongBaoManager.class, "com.weltaria.hongbao.HongBaoManagerImp");
		DBTClient.registerManager(DBTMiitManager.class, "com.weltaria.third.manager.DBTMiitManagerImp");
		DBTClient.registerManager(RanklistManager.class, "com.weltaria.ranklist.RanklistManagerImp");
		DBTClient.registerManager(HWAnalyticManager.class, "com.weltaria.third.manager.HWAnalyticManagerImp");
		DBTClient.registerManager(HWRemoteConfigManager.class, "com.weltaria.third.manager.HWRemoteConfigManagerImp");
		DBTClient.registerManager(HWCMManager.class, "com.weltaria.third.manager.HWCMManagerImp");
		DBTClient.registerManager(HWIAMManager.class, "com.weltaria.third.manager.HWIAMManagerImp");
		DBTClient.registerManager(UmengAnalyticManager.class, "com.weltaria.third.manager.UmengAnalyticManagerImp");
		// AnrMonitorTask sends caught ANR errors through the manager registered under this key via
		// postCatchedException.
		DBTClient.registerManager(BuglyManager.class, "com.weltaria.third.manager.BuglyManagerImp");
		// QRCodeManager, ExchangeCodeManager, DBTEnterGameManager and RedeemManager map to classes
		// inside com.weltaria.common.managers, the same package as their interfaces.
		DBTClient.registerManager(QRCodeManager.class, "com.weltaria.common.managers.QRCodeManagerImp");
		DBTClient.registerManager(WifiAnalyticManager.class, "com.weltaria.third.manager.WifiAnalyticManagerImp");
		DBTClient.registerManager(CancelAccountManager.class, "com.weltaria.cancelaccount.CancelAccountManagerImp");
		DBTClient.registerManager(ShortcutManager.class, "com.weltaria.shortcut.ShortcutManagerImp");

		DBTClient.registerManager(DBTLocationManager.class, "com.weltaria.third.manager.DBTLocationManagerImp");
		// DoConfigTask calls onWelcomeLoadConfig on the manager registered under this key and
		// waits for its callback before the task finishes.
		DBTClient.registerManager(DoConfigManager.class, "com.weltaria.third.manager.DoConfigManagerImp");
		DBTClient.registerManager(LogcatManager.class, "com.weltaria.third.manager.LogcatManagerImp");
		DBTClient.registerManager(FirebaseDynamicLinksManager.class, "com.weltaria.third.manager.FirebaseDynamicLinksManagerImp");
		DBTClient.registerManager(GoogleAssetDeliveryManager.class, "com.weltaria.assetdelivery.GoogleAssetDeliveryManagerImp");
		DBTClient.registerManager(GoogleGameServiceManager.class, "com.weltaria.gameservice.GoogleGameServiceManagerImp");
		DBTClient.registerManager(ExchangeCodeManager.class, "com.weltaria.common.managers.ExchangeCodeManagerImp");
		DBTClient.registerManager(SentryManager.class, "com.weltaria.third.manager.SentryManagerImp");
		DBTClient.registerManager(DBTEnterGameManager.class, "com.weltaria.common.managers.DBTEnterGameManagerImp");
		DBTClient.registerManager(PermissionRequestManager.class, "com.weltaria.third.manager.PermissionRequestManagerImp");
		DBTClient.registerManager(SetupManager.class, "com.weltaria.third.manager.SetupManagerImp");
		DBTClient.registerManager(RedeemManager.class, "com.weltaria.common.managers.RedeemManagerImp");
		DBTClient.registerManager(AntiAddictionManager.class, "com.weltaria.third.manager.AntiAddictionManagerImp");
		// The login manager's interface and implementation are both in com.weltaria.common.login,
		// not in the managers package.
		DBTClient.registerManager(DBTLoginManager.class, "com.weltaria.common.login.DBTLoginManagerImp");

		// Registers on the current application the callbacks object held by the
		// ActivityLifecycleCallbackUtils instance built for it.
		UserApp.curApp().registerActivityLifecycleCallbacks(ActivityLifecycleCallbackUtils.getInstance(UserApp.curApp()).getCallbacks());
		SensitiveWordUtil.init();
		//单独建一个platform trace 来打应用冷启动起点
		PerformanceManager.startTrace("dbt_start_total");
		PerformanceManager.startTrace("dbt_appliction");
		NDStatisticHelper.preInitSDK(UserApp.curApp());
	}
}

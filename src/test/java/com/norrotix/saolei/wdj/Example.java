/*
 * Drives the program to GameAct with AppRunner, then calls, one group at a time, the managers,
 * ads, native ads, engine route, minors' limit, login, log viewer, cache and ad plug-in update
 * code as the game would, printing each call's log and answer through show(). The runner built in
 * example() is shared by every later step, which prints screens, skips logs and renders PNGs
 * through it. Program time moves only where a step idles the main looper; steps that wait on the
 * program's own threads also sleep real time between idles. The groups run in order, so each sees
 * the state the earlier ones left, such as the ad positions that platform() changes.
 */
package com.norrotix.saolei.wdj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltaria.common.managers.AliDunManager;
import com.weltaria.common.managers.AntiAddictionManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.DBTEnterGameManager;
import com.weltaria.common.managers.DBTNotificationManager;
import com.weltaria.common.managers.DoConfigManager;
import com.weltaria.common.managers.PermissionRequestManager;
import com.weltaria.common.managers.PrivacyV2Manager;
import com.weltaria.common.managers.RedeemCallback;
import com.weltaria.common.managers.RedeemManager;
import com.weltaria.common.managers.SetupManager;
import com.weltaria.common.managers.WangZhuanChannelManager;
import cn.alletia.nga.shell.install.UpdateDirectory;
import cn.alletia.nga.shell.rollback.UpdateManager;
import cn.alletia.nga.shell.util.FileUtils;
import cn.alletia.nga.shell.verify.ApkVerifier;
import com.jh.adapters.DAUNativeAdapter;
import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.sdk.DAUAdzManager;
import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.common.eligibleage.EligibleAgeHelper;
import com.weltaria.game.ads.icon.IconAdsViewHelper;
import com.weltaria.common.login.DBTLoginManager;
import com.weltaria.common.net.CacheHelper;
import com.weltaria.common.net.DBTNetHost;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.login.LoginConfigBean;
import com.weltaria.common.login.LoginDelegate;
import com.weltaria.route.UserGameHelperRoute;
import com.weltaria.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The game's part: once GameAct runs, the calls the game makes into this code, printing what comes
 * back. mvn -q test -Dtest=Example (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {
    private final PrintStream out = System.out;
    private AppRunner runner;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void example() throws Exception {
        // Position 3_0 is changed before run(), so the whole run, from the launcher on, sees the
        // changed config.
        platform("3_0", 0);
        // The taps are used in the order the program asks for them; run() stops at GameAct or when
        // a screen waits with none left.
        runner = new AppRunner(out, "同意", "allow", "下次再说");
        // Each screen run() prints from here on is also rendered, numbered, to a PNG in that
        // folder.
        runner.setScreenshots(new File("target/example-screens"));
        Activity game = runner.run();
        out.println("== the game's calls on " + game.getClass().getName());
        // managers() calls onEnterGame("main"), which the loads ads() relies on start from, so
        // these calls must stay in this order.
        managers(game);
        ads(game);
        nativeAds(game);
        gameBridge();
        underAge(game);
        login(game);
        logViewer(game);
        cache();
        pluginShell(game);
    }

    /** The ad SDK's part: its plug-in shell on a fresh app, an update from a newer patch, a bad patch, a failed update. */
    private void pluginShell(Activity game) throws Exception {
        // prepareLinks() and cleanUnverified() come before selectLoader(), as on a fresh app with
        // no patch yet.
        UpdateDirectory plugins = new UpdateDirectory(game);
        plugins.prepareLinks();
        plugins.cleanUnverified();
        show("prepareLinks(), cleanUnverified(); selectLoader()", plugins.selectLoader());
        show("stable is", FileUtils.getRealPath(plugins.getStablePath()));

        // Calling prepareLinks() again plays the next start of the app; the updates link it leaves
        // is printed by its real path.
        plugins.prepareLinks();
        show("at the next start, prepareLinks(); updates is", FileUtils.getRealPath(plugins.getUpdatesPath()));
        // Keeps just the folder name the stable link points to, for writing it back into
        // update.ini.
        String stable = new File(FileUtils.getRealPath(plugins.getStablePath())).getName();
        // A patch 1.1.0 whose loader matches its stamp, with update.ini naming the current stable
        // and pointing updates and patch at the new folder.
        writePatch(plugins, "patch_1.1.0", "1.1.0", true);
        writeIni(plugins, stable, "patch_1.1.0", "patch_1.1.0");
        UpdateManager updates = new UpdateManager(plugins.getRootPath());
        // A new UpdateManager reads the folder as written above; the same one then performs the
        // 1.1.0 update, and selectLoader() is printed with the path it resolves to.
        show("a verified patch 1.1.0: checkAndApply()", updates.checkAndApply(game));
        show("performUpdate(1.1.0)", updates.performUpdate("1.1.0"));
        show("selectLoader()", plugins.selectLoader() + " -> " + FileUtils.getRealPath(plugins.selectLoader()));

        // Patch 1.2.0 is stamped, then changed; update.ini now names patch_1.1.0 as stable, the
        // state the 1.1.0 update left.
        writePatch(plugins, "patch_1.2.0", "1.2.0", false);
        writeIni(plugins, "patch_1.1.0", "patch_1.2.0", "patch_1.2.0");
        show("a patch 1.2.0 that fails verification: checkAndApply()", new UpdateManager(plugins.getRootPath()).checkAndApply(game));
        // Whether the folder of the rejected patch is still on disk is printed as found, not
        // asserted.
        show("the patch is still there", new File(plugins.getRootPath(), "patch_1.2.0").exists());

        // update.ini now points at a patch folder that was never written; the stable link's real
        // path is printed after the attempt.
        writeIni(plugins, "patch_1.1.0", "patch_missing", "patch_missing");
        show("an update whose new stable is missing: performUpdate(1.3.0)", new UpdateManager(plugins.getRootPath()).performUpdate("1.3.0"));
        show("stable after the rollback", FileUtils.getRealPath(plugins.getStablePath()));
    }

    /** The SDK downloader's part: a patch folder with a newer plug-in and its version, stamped when it verifies. */
    private static void writePatch(UpdateDirectory plugins, String name, String version, boolean verified) throws Exception {
        // The folder sits in the plug-in root and holds two files: version, with the version text,
        // and the loader, whose content is one line naming the version.
        File patch = new File(plugins.getRootPath(), name);
        patch.mkdirs();
        Files.write(new File(patch, "version").toPath(), version.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(patch, "cn.alletia.adpsdk.loader.apk").toPath(), ("loader " + version).getBytes(StandardCharsets.UTF_8));
        // The stamp is written from the loader's checksum as it is now; for an unverified patch
        // the loader is rewritten afterwards, so its content differs from what was stamped.
        ApkVerifier verifier = new ApkVerifier(patch.getPath());
        verifier.writeVerifyStamp(verifier.getApkChecksum());
        if (!verified) {
            Files.write(new File(patch, "cn.alletia.adpsdk.loader.apk").toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void writeIni(UpdateDirectory plugins, String stable, String updates, String patch) throws Exception {
        // Overwrites update.ini with three key=value lines, each newline-ended, in UTF-8; the
        // values are folder names under the plug-in root.
        Files.write(new File(plugins.getRootPath(), "update.ini").toPath(),
                ("stable=" + stable + "\nupdates=" + updates + "\npatch=" + patch + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Taps the log viewer's floating icon (it shows with ShowLog=true), records, filters by tag, closes. */
    private void logViewer(Activity game) throws InterruptedException {
        // Keeps the last ImageView among the content view's direct children; null when there is
        // none, which is read as the log viewer being off.
        ImageView icon = null;
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView) icon = (ImageView) content.getChildAt(i);
        }
        if (icon == null) {
            out.println("== no log viewer icon: the log setting ShowLog is off");
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A down then an up at the same point and time make one tap; idling the main looper then
        // runs what the tap posted.
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup lines = game.findViewById(com.weltaria.common.R.id.recyclerView);
        // The lines are counted only after the log has had time to arrive.
        letTheLogArrive();
        show("tap the log viewer icon: the panel records the log", AppRunner.texts(lines).size() + " lines");
        EditText filter = game.findViewById(com.weltaria.common.R.id.filter);
        // The filter is set before the three lines are written, so the printed lines show which
        // tags it keeps.
        filter.setText("DBT-Example");
        DBTLogger.LogD("DBT-Example", "a line the game wrote");
        DBTLogger.LogD("DBT-Other", "a line of another tag");
        DBTLogger.LogD("DBT-Example", "another line the game wrote");
        letTheLogArrive();
        // Flushing the runner's log first puts the three written lines above the viewer's texts.
        runner.printLogs();
        out.println("log viewer, filter \"" + filter.getText() + "\": " + AppRunner.texts(lines));
        // The same tap again, with the same timestamps as the first.
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        show("tap the icon again: panel shown", game.findViewById(com.weltaria.common.R.id.recyclerView) != null);
    }

    /** Lets the log viewer read and show the log lines written so far. */
    private void letTheLogArrive() throws InterruptedException {
        // 50 rounds of a 20 ms real sleep and a main-looper idle, about one second of real time,
        // so work on other threads can post to the main loop between idles; idle() runs only what
        // is due and leaves the looper's clock where it is.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Puts, reads and removes cache entries, and fetches a URL of the stand-in server into the cache. */
    private void cache() throws InterruptedException {
        CacheHelper cache = new CacheHelper();
        cache.putCommonCache("best_time", "42");
        // The last argument is the entry's lifetime, 1 s by the label below; the 1100 ms sleep
        // passes it by 100 ms before the second read.
        cache.putToCache("scores", "daily", "today", "1200", 1);
        show("getCommonCache(best_time)", cache.getCommonCache("best_time"));
        show("getFromCache(scores, today)", cache.getFromCache("scores", "today"));
        Thread.sleep(1100);
        show("getFromCache(scores, today) after its 1 s", cache.getFromCache("scores", "today"));
        cache.removeFromCache("ct_common_cache", null, "best_time");
        show("removeFromCache(best_time); getCommonCache(best_time)", cache.getCommonCache("best_time"));
        cache.putCommonCache("kept", "across restarts");
        // A second CacheHelper reads the value the first one put, as after a restart.
        show("a new CacheHelper, as after a restart: getCommonCache(kept)", new CacheHelper().getCommonCache("kept"));
        // The URL is the config host from DBTNetHost plus /online_config; only the length of the
        // answer's text is printed.
        show("executeCacheUrl(ServerHost/config/online_config)", cache.executeCacheUrl(DBTNetHost.getInstance().getBizHost("config") + "/online_config").toString().length() + " characters");
    }

    /** Logs in on "wx", switches account, then replaces the kept user. */
    private void login(Activity game) {
        // init() comes before login; the delegate prints each result itself, so show() with an
        // empty answer only flushes the log the call wrote.
        DBTLoginManager login = DBTClient.getManager(DBTLoginManager.class);
        login.init();
        LoginConfigBean config = new LoginConfigBean();
        config.setAppLoginType("wx");
        config.setWx(new LoginConfigBean.PlatformConfigBean("wx-app-id", "wx-app-secret"));
        LoginDelegate delegate = (code, msg, user) -> out.println("delegate: " + code + " " + msg + " " + user);
        login.login(game, config, delegate);
        show("login(wx)", "");
        show("getCurrentUserInfo(game)", login.getCurrentUserInfo(game));
        login.switchLogin(game, config, delegate);
        show("switchLogin(wx)", "");
        // The user is handed over as a JSON string; getUserInfo then prints what is kept.
        login.overrideUserInfo(game, "{\"userId\":\"u42\",\"nickName\":\"Sweeper\",\"loginType\":\"wx\"}");
        show("overrideUserInfo(u42); getUserInfo(game)", login.getUserInfo(game));
    }

    /** Sets the device clock's time of day, by its time zone. */
    private void setClock(int hour, int minute) {
        // Minute of the day in UTC, 0 to 1439, from the real clock.
        long utcMinute = System.currentTimeMillis() / 60000 % (24 * 60);
        // The offset in minutes that turns that UTC minute into the wanted one, kept in -720 to
        // 719; for 19:00 at 08:30 UTC, 1140 - 510 + 720 = 1350, less 720 gives 630, so GMT+10:30;
        // for 20:30 at 23:00 UTC, 1230 - 1380 + 720 = 570, less 720 gives -150, so GMT-02:30.
        long offset = Math.floorMod(hour * 60 + minute - utcMinute + 12 * 60, 24 * 60) - 12 * 60;
        // Sets the JVM's default time zone to that fixed offset, with sign, hours and minutes; the
        // clock itself is not moved.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        out.println("== clock set to " + String.format(Locale.US, "%02d:%02d", hour, minute));
    }

    /** The minors' play-time limit (online rules: 20:00-21:00, 10 minutes a day) and the eligible-age notice. */
    private void underAge(Activity game) {
        // Each check runs at a set time of day; the dialog it leaves is printed, then dismissed so
        // the next step's dialog is the latest one.
        setClock(19, 0);
        DBTClient.getManager(AntiAddictionManager.class).startUnderAgeCheck();
        shadowOf(Looper.getMainLooper()).idle();
        show("startUnderAgeCheck() at 19:00", "");
        runner.printScreen();
        ShadowDialog.getLatestDialog().dismiss();

        setClock(20, 30);
        DBTClient.getManager(AntiAddictionManager.class).startUnderAgeCheck();
        shadowOf(Looper.getMainLooper()).idle();
        show("startUnderAgeCheck() at 20:30", "");
        runner.printScreen();
        // Moves the main looper's clock on 10 minutes so timers the check set fall due;
        // skipLogsBut(8) leaves only the last 8 log lines of that span to be printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        runner.skipLogsBut(8);
        show("after 10 minutes of play", "");
        runner.printScreen();
        ShadowDialog.getLatestDialog().dismiss();

        // The notice is closed by tapping its close icon below; the callback prints once the
        // helper reports it closed.
        EligibleAgeHelper.showEligibleAgeAlert(game, () -> out.println("eligible-age notice closed"));
        shadowOf(Looper.getMainLooper()).idle();
        show("showEligibleAgeAlert(game) at level " + EligibleAgeHelper.getUnderAgeLimitLevelStatic(), "");
        runner.printScreen();
        ShadowDialog.getLatestDialog().findViewById(com.weltaria.common.R.id.eligible_close_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        show("tap the close icon", "");
        runner.printScreen();
    }

    /** Runs the program's time on by that many ms. */
    private void runFor(long ms) {
        // Advances only the main looper's clock, running tasks as they fall due; no real time
        // passes, so the program's other threads get none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tapText(Activity game, String text) {
        // Looks among touchable views only and taps the first TextView whose text equals the given
        // one; throws when none does.
        for (View view : game.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                out.println("== tap \"" + text + "\"");
                view.performClick();
                return;
            }
        }
        throw new IllegalStateException("no \"" + text + "\" on the screen");
    }

    /** The ads on the game screen (its interstitial and video load on onEnterGame above). */
    private void ads(Activity game) {
        // One second of program time first, for the loads that onEnterGame in managers() started.
        runFor(1000);
        AdsManagerTemplate ads = AdsManagerTemplate.getInstance();
        ads.showBanner();
        runFor(500);
        show("showBanner()", "");
        runner.printScreen();

        ads.showInterstitial("main", "0");
        runFor(500);
        show("showInterstitial(main, 0)", "");
        runner.printScreen();
        tapText(game, "关闭");
        runFor(500);
        show("close it", "");
        runner.printScreen();
        // This second show comes after 1 s of program time, inside the 30 s spacing the label
        // names; no screen is printed for it.
        ads.showInterstitial("main", "0");
        runFor(500);
        show("showInterstitial(main, 0) again, inside the 30 s spacing", "");

        ads.showVideo(2);
        runFor(500);
        show("showVideo(2)", "");
        runner.printScreen();
        // Six more seconds of program time while the video plays, then the screen is printed again
        // before it is closed.
        runFor(6000);
        runner.printScreen();
        tapText(game, "关闭");
        runFor(500);
        show("close the played video", "");
        runner.printScreen();
    }

    /** Names the platform of an ad position in the ads config: 654 the ad SDK's ads, 0 its native ads drawn by the app. */
    private void platform(String position, int platId) {
        // Sets the platform of the first distribution entry of the position in the live config the
        // ad manager holds; the change lasts for the rest of the run until set again.
        DAUAdzManager.getInstance().adzConfigs.get(position).adPlatDistribConfigs.get(0).platId = platId;
        out.println("== ad position " + position + " on platform " + platId);
    }

    /** Runs the program until its views show the text, its images loaded by their own threads. */
    private void waitFor(Activity game, String text) throws InterruptedException {
        // Up to 100 rounds of a 50 ms real sleep and 100 ms of program time, at most about 5 s
        // real and 10 s program time; it returns without error if the text never shows.
        for (int i = 0; i < 100 && !AppRunner.texts(game.getWindow().getDecorView()).toString().contains(text); i++) {
            Thread.sleep(50);
            runFor(100);
        }
    }

    private void screenshot(Activity game, String name) {
        // Writes target/example-<name>.png, apart from the numbered screens setScreenshots
        // collects.
        runner.render(game, new File("target/example-" + name + ".png"));
    }

    /** Native ad data for the game to draw; then the banner and interstitial drawn by the app from native ads. */
    private void nativeAds(Activity game) throws Exception {
        // Filled by the listener's success callback; the loop below covers only what arrived
        // within the 500 ms that follows the request.
        final List<DAUNativeAdsInfo> infos = new ArrayList<>();
        AdsManagerTemplate.getInstance().requestNative(new DAUNativeCoreListener() {
            @Override
            public void onReceiveNativeAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> list) {
                infos.addAll(list);
            }

            @Override
            public void onReceiveNativeAdFailed(DAUNativeAdapter adapter, String error) {
                out.println("native ads failed: " + error);
            }

            @Override
            public void onShowNativeAd(DAUNativeAdapter adapter) {
                out.println("native ad shown");
            }

            @Override
            public void onClickNativeAd(DAUNativeAdapter adapter) {
                out.println("native ad clicked");
            }
        });
        runFor(500);
        for (DAUNativeAdsInfo info : infos) {
            show("requestNative(): " + info.getContentValue("title"), info.getContentValue("sub_title") + ", icon " + info.getContentValue("icon_url") + ", image " + info.getContentValue("img_url"));
            // Each ad is attached to a bare View the game would draw into, clicked, then removed.
            View drawn = new View(game);
            info.attachAdView(drawn);
            drawn.performClick();
            info.onRemoveAd(drawn);
            runFor(100);
            show("the game drew it, showed it, it was tapped, removed", "");
        }

        // Positions 0_0 and 1_0 go to platform 0 so the banner and interstitial are drawn by the
        // app from native ads; both are set back to 654 after.
        platform("0_0", 0);
        platform("1_0", 0);
        AdsManagerTemplate ads = AdsManagerTemplate.getInstance();
        ads.onEnterGame("main");
        ads.showBanner();
        // Waits until the banner's text shows, which needs real time for its images' threads.
        waitFor(game, "广告");
        show("showBanner()", "");
        runner.printScreen();
        screenshot(game, "native-banner");

        // 52 rounds of a 100 ms real sleep and 100 ms of program time move both clocks on 5.2 s
        // before the interstitial.
        for (int i = 0; i < 52; i++) {
            Thread.sleep(100);
            runFor(100);
        }
        ads.showInterstitial("time", "0");
        runFor(500);
        show("showInterstitial(time, 0)", "");
        runner.printScreen();
        screenshot(game, "native-interstitial");
        game.findViewById(2).performClick();
        runFor(500);
        show("tap its close control", "");
        runner.printScreen();
        ads.hideBanner();
        platform("0_0", 654);
        platform("1_0", 654);

        IconAdsViewHelper icons = IconAdsViewHelper.getInstance();
        icons.initIconAds(game, (FrameLayout) game.findViewById(android.R.id.content));
        // The returned tag names the shown icon ad and is what removeIconAds takes back.
        int tag = icons.loadAndShowIconAds("home_icon", IconAdsViewHelper.ICON, 40, 200, 160, 320);
        // [image] is how AppRunner.texts shows an ImageView with a drawable, so this waits until
        // an image has loaded.
        waitFor(game, "[image]");
        show("loadAndShowIconAds(home_icon, ICON, 40, 200, 160, 320)", tag);
        runner.printScreen();
        screenshot(game, "icon-ad");
        icons.removeIconAds("home_icon", tag);
        runFor(100);
        show("removeIconAds(home_icon, " + tag + ")", "");
        runner.printScreen();
    }

    /** The platform's results for the game, through the route to the engine's callback. */
    private void gameBridge() {
        // Each callback goes through the route's single instance; the void ones print "sent" as
        // their answer.
        UserGameHelperRoute route = UserGameHelperRoute.getInstance();
        route.loginCallback(1, "{\"id\":\"u1\"}");
        show("loginCallback(1, {\"id\":\"u1\"})", "sent");
        route.afterVideo(2, 30);
        show("afterVideo(2, 30)", "sent");
        route.startNewOrderCallback("o1");
        show("startNewOrderCallback(o1)", "sent");
        route.payFailedCallback("o2", "cancelled");
        show("payFailedCallback(o2, cancelled)", "sent");
        // Called twice with the same amount and both answers printed, then the total.
        show("changeUserGold(5)", route.changeUserGold(5));
        show("changeUserGold(5)", route.changeUserGold(5));
        show("getTotalUserGold()", route.getTotalUserGold());
    }

    /** Prints the log the call wrote, then what it answered. */
    private void show(String call, Object answer) {
        // Flushing the log first puts what the call wrote above its answer.
        runner.printLogs();
        out.println(call + " -> " + answer);
    }

    private void managers(Activity game) {
        // Each manager comes from DBTClient.getManager by class; the printed name is that of the
        // object returned.
        AliDunManager aliDun = DBTClient.getManager(AliDunManager.class);
        show(aliDun.getClass().getSimpleName() + ".getSecuritySession()", "\"" + aliDun.getSecuritySession() + "\"");
        DBTEnterGameManager enterGame = DBTClient.getManager(DBTEnterGameManager.class);
        enterGame.onEnterGame("main");
        show(enterGame.getClass().getSimpleName() + ".onEnterGame(\"main\")", "done");
        DBTNotificationManager notification = DBTClient.getManager(DBTNotificationManager.class);
        show(notification.getClass().getSimpleName() + ".getNotifyOpenState()", notification.getNotifyOpenState());
        DoConfigManager doConfig = DBTClient.getManager(DoConfigManager.class);
        show(doConfig.getClass().getSimpleName() + ".checkShowUpdateEntrance()", doConfig.checkShowUpdateEntrance());
        PermissionRequestManager permission = DBTClient.getManager(PermissionRequestManager.class);
        permission.checkRequestPermission(game);
        show(permission.getClass().getSimpleName() + ".checkRequestPermission(game)", "done");
        PrivacyV2Manager privacy = DBTClient.getManager(PrivacyV2Manager.class);
        show(privacy.getClass().getSimpleName() + ".isAgreePrivacy()", privacy.isAgreePrivacy());
        RedeemManager redeem = DBTClient.getManager(RedeemManager.class);
        // The callback overrides nothing, so only the request is made and its answer is not
        // printed.
        redeem.redeemGetAllInfo(new RedeemCallback() {
        });
        show(redeem.getClass().getSimpleName() + ".redeemGetAllInfo(callback)", "asked");
        SetupManager setup = DBTClient.getManager(SetupManager.class);
        // The path handed to setupFile is in the app's cache folder; its answer is printed.
        show(setup.getClass().getSimpleName() + ".setupFile(setup.apk)", setup.setupFile(game, new File(game.getCacheDir(), "setup.apk")));
        WangZhuanChannelManager channel = DBTClient.getManager(WangZhuanChannelManager.class);
        show(channel.getClass().getSimpleName() + ".getWZChannel()", "\"" + channel.getWZChannel() + "\"");
    }
}

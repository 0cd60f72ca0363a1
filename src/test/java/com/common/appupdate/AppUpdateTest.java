/*
 * Drives the app from its welcome screen through the update check under Robolectric, tapping texts
 * through AppRunner and asserting on what it prints, on posted notifications and on logs. serve
 * rewrites the strategy that StandInServer answers with, by merging top-level keys over the file
 * and pointing the standin.strategy property at a temp copy. serverAt repoints the app's hosts,
 * and tearDown undoes both after each test. Tests that call ConfigManager, UpdateModel or
 * UpdateAppHttpUtil directly pump the main looper themselves through check and waitUntil, because
 * the work ends on other threads and posts its results back.
 */
package com.common.appupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.listener.HttpManager;
import com.common.appupdate.managers.ConfigManager;
import com.common.appupdate.managers.UpdateModel;
import com.common.appupdate.utils.UpdateAppHttpUtil;
import com.common.appupdate.utils.UpdateSpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.norrotix.saolei.wdj.AppRunner;
import com.norrotix.saolei.wdj.GameAct;
import com.weltaria.common.TestSettings;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.net.DBTNetHost;
import com.weltaria.server.StandInServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app update from the welcome screen: the stand-in strategy server's answer, the dialog, the
 * download in its service, the installer, and the rules behind them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Base strategy the local server answers with, relative to the working directory. serve reads
     * it fresh on every call, so the changes from one serve call never carry into the next.
     */
    private static final File STRATEGY = new File("stubs/server/remotecfg/DbtRemoteConfig/appUpgrade/strategy.json");
    /**
     * Collects everything AppRunner prints. Tests search it for dialog texts, system screens and
     * the stop marker.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, and nothing here stops it. Every test that downloads
        // or checks relies on its strategy and update files being served.
        StandInServer.start();
    }

    @After
    public void tearDown() {
        // Clearing the property returns the server to its base strategy. initHost runs after
        // TestSettings.reset so that the hosts are rebuilt from the default settings and no longer
        // from the port serverAt set.
        System.clearProperty("standin.strategy");
        TestSettings.reset();
        DBTNetHost.getInstance().initHost();
    }

    /** Has the stand-in server answer the strategy file with these changes. */
    private static JsonObject serve(String json) throws Exception {
        // Top-level keys in json replace the file's values whole and are not merged inside them.
        // For example, {"control": {"silent_download": 2}} drops any other keys the file's control
        // object held.
        JsonObject strategy = JsonParser.parseString(new String(Files.readAllBytes(STRATEGY.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject changes = JsonParser.parseString(json).getAsJsonObject();
        for (String key : changes.keySet()) strategy.add(key, changes.get(key));
        // Each call writes a new temp file, so the property always names the latest strategy. The
        // returned object lets a test cache exactly the strategy being served.
        File file = File.createTempFile("strategy", ".json");
        Files.write(file.toPath(), strategy.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.strategy", file.getPath());
        return strategy;
    }

    /** Points the app's servers at the port; nothing listens on port 9. */
    private static void serverAt(int port) {
        // initHost must follow set so the host list is rebuilt from the new ServerHost.
        TestSettings.set("ServerHost", "http://127.0.0.1:" + port);
        DBTNetHost.getInstance().initHost();
    }

    private Activity start(String... taps) {
        // AppRunner presses the taps in order as screens appear and returns the last activity
        // reached. Tests compare that activity with GameAct.
        return new AppRunner(new PrintStream(out), taps).run();
    }

    @Test
    public void updateDialogDownloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
        // Agrees to the privacy prompt, allows permissions, starts the update from the dialog,
        // then closes the finished-download dialog with its later button.
        Activity last = start("同意", "allow", "立即更新", "下次再说");

        String printed = out.toString();
        assertTrue(printed.contains("== dialog: [扫雷 2.40 新版本, V2.40, 大小：64KB, 更新时间：2026-12-01, 更新内容, 1. 新增每日挑战, 2. 标记地雷更顺手, 3. 修复已知问题"));
        assertTrue(printed.contains("下载完成, 下次再说, 安装更新]"));
        List<String> notified = new ArrayList<>();
        // The download service reports completion through a notification. The text of every posted
        // notification is gathered so the done message can be found among them.
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            notified.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        assertTrue(notified.toString(), notified.contains("下载完成，点击安装"));
        String installer = "== system screen android.intent.action.VIEW ";
        assertTrue(printed.contains(installer + "content://com.norrotix.saolei.wdj.appupdate.provider/"));
        // The Uri is whatever follows the installer marker up to the end of that printed line.
        // Reading it back through the content resolver proves the provider serves exactly the
        // bytes of the package on the server.
        Uri apk = Uri.parse(printed.substring(printed.indexOf(installer) + installer.length()).split("\n")[0]);
        try (InputStream in = app.getContentResolver().openInputStream(apk)) {
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/update/saolei-2.40.apk").toPath()), in.readAllBytes());
        }
        assertTrue(last instanceof GameAct);
    }

    @Test
    public void aDownloadedPackageIsOfferedForInstallAndRefusingItAsksAgain() throws Exception {
        // An empty file named after the package and version in the cache dir counts as already
        // downloaded. The dialog therefore offers install instead of download.
        assertTrue(new File(app.getCacheDir(), "com.norrotix.saolei.wdj_2.40.apk").createNewFile());
        Activity last = start("同意", "allow", "放弃更新", "今日不再提醒");

        assertTrue(out.toString().contains("== dialog: [新版本已下载完成, V2.40, 大小：64KB"));
        assertTrue(out.toString().contains("== dialog: [新版本已下载完成，确定放弃更新吗？, 今日不再提醒, 安装更新]"));
        // Choosing the not-today button on the refuse prompt stores today's suppression flag.
        assertTrue(UpdateSpUtil.todayIsNotNeedShow());
        assertTrue(last instanceof GameAct);
    }

    @Test
    public void theSameVersionAsTheAppGoesOnToTheGame() {
        // Setting the installed versionName equal to the served version means the check finds
        // nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.40";
        Activity last = start("同意", "allow");

        assertTrue(last instanceof GameAct);
        assertTrue(out.toString().contains("没有新版本"));
    }

    @Test
    public void withoutAServerTheWelcomeGoesOn() {
        // With no server reachable, the welcome screen must not block. The log line reports that
        // there is no local update config.
        serverAt(9);
        Activity last = start("同意", "allow");

        assertTrue(last instanceof GameAct);
        assertTrue(out.toString().contains("本地无升级配置"));
    }

    @Test
    public void aStrategyReplyThatIsNotTheEncryptedStrategyGoesOnToTheGame() throws Exception {
        // Port 0 picks a free port. Every path answers 200 with no body, so the reply cannot be
        // read as the encrypted strategy, and the check falls back as it does with no server.
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        portal.start();
        serverAt(portal.getAddress().getPort());
        Activity last = start("同意", "allow");
        // start returns only after the flow has reached its last activity, so the server can stop
        // before the asserts.
        portal.stop(0);

        assertTrue(last instanceof GameAct);
        assertTrue(out.toString().contains("本地无升级配置"));
    }

    @Test
    public void aCachedForcedUpdateShowsWithoutAServerAndItsExitEndsTheApp() throws Exception {
        serverAt(9);
        // The test treats constraint 0 with update true as a forced update. Saving it through
        // UpdateSpUtil caches it, and with the server unreachable, only that cached bean can drive
        // the dialog.
        JsonObject forced = serve("{\"constraint\": 0, \"update\": true}");
        UpdateSpUtil.saveUpdateAppJsonBean(new Gson().fromJson(forced, UpdateAppBean.class));
        Activity last = start("同意", "allow", "退出游戏");

        // The exit button stops the program before the game screen opens.
        assertFalse(last instanceof GameAct);
        assertTrue(out.toString().contains("当前版本需要更新后才能继续游戏"));
        assertTrue(out.toString().contains("== the program stopped"));
    }

    @Test
    public void aCachedForcedUpdateWithoutItsTextsShowsTheDefaultTitle() throws Exception {
        serverAt(9);
        JsonObject forced = serve("{\"constraint\": 0, \"update\": true}");
        // Without info the bean carries no dialog texts, so the dialog falls back to its default
        // title.
        forced.remove("info");
        UpdateSpUtil.saveUpdateAppJsonBean(new Gson().fromJson(forced, UpdateAppBean.class));
        start("同意", "allow", "退出游戏");

        assertTrue(out.toString().contains("== dialog: [发现新版本，是否更新？"));
        assertTrue(out.toString().contains("== the program stopped"));
    }

    @Test
    public void anUpdateFoundWithoutAWelcomeScreenGoesOn() throws Exception {
        // Clearing ActManager's private startAct by reflection leaves no welcome screen.
        // clearAllData drops any cached update so the check starts from nothing.
        Field startAct = ActManager.class.getDeclaredField("startAct");
        startAct.setAccessible(true);
        startAct.set(ActManager.getInstance(), null);
        UpdateModel.getInstance().clearAllData();
        final boolean[] goesOn = new boolean[1];
        UpdateModel.getInstance().onWelcomeCheckUpdate(() -> goesOn[0] = true);
        // Up to 200 rounds of 50 ms, about 10 s in all. Idling the main looper each round lets
        // callbacks posted from the network thread run.
        for (int i = 0; i < 200 && !goesOn[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(goesOn[0]);
        // The log shows the callback reported that an update was found, yet the continuation still
        // ran.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("检查更新回调..>true")));
    }

    /** Runs the program in step with the real clock until done, for 10 s at most; whether it is done. */
    private static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        // idleFor advances the looper clock by the same 50 ms that was just slept, keeping the
        // program's timers in step with real network replies. The final call reports whether the
        // condition held after the last round.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return done.getAsBoolean();
    }

    /** The check's answer, the clock stopped: the server decides, not the check's time limit. */
    private Boolean check(ConfigManager config) throws InterruptedException {
        // Stays null until the callback fires, and is returned as null if there is no answer in
        // about 10 s. idle, unlike idleFor, never moves the looper clock, so the check's time
        // limit cannot fire first.
        final Boolean[] state = new Boolean[1];
        config.checkHaveNewUpdate(haveNewUpdate -> state[0] = haveNewUpdate);
        for (int i = 0; i < 200 && state[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return state[0];
    }

    @Test
    public void aWifiOnlySilentDownloadSkipsItsAttemptsThenAsks() throws Exception {
        // With onlyWifi set and no wifi, silent_download 2 makes the first two checks skipped
        // attempts that answer false. The third check asks and answers true, and nothing
        // downloads.
        serve("{\"onlyWifi\": true, \"control\": {\"silent_download\": 2}}");
        List<String> downloads = new ArrayList<>();
        // The constructor's callback receives each bean chosen for silent download, and the test
        // records its URL.
        ConfigManager config = new ConfigManager(bean -> downloads.add(bean.getApkFileUrl()));

        assertEquals(false, check(config));
        assertEquals(false, check(config));
        assertEquals(true, check(config));
        assertTrue(downloads.isEmpty());

        // A strategy with another strategyID and no onlyWifi makes the next check download
        // silently at once, so the check answers false.
        serve("{\"strategyID\": \"silent-2\", \"control\": {\"silent_download\": 2}}");
        assertEquals(false, check(config));
        assertEquals(1, downloads.size());
    }

    @Test
    public void aFailedDownloadStartsAgainWhenWifiComesBack() throws Exception {
        // The URL names a file the test expects the server to lack, so the silent download logs an
        // error.
        serve("{\"apkFileUrl\": \"{ServerHost}/update/none.apk\", \"control\": {\"silent_download\": 1}}");
        assertTrue(start("同意", "allow") instanceof GameAct);
        assertTrue(waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("更新新版本出错"))));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reporting a connected wifi network and broadcasting the connectivity change should
        // restart the download. Two connections in total, bound plus unbound, show the service was
        // bound a second time.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(waitUntil(() -> shadowOf(app).getBoundServiceConnections().size() + shadowOf(app).getUnboundServiceConnections().size() == 2));
    }

    @Test
    public void aStoppedDownloadEndsInAnErrorAndLeavesNoFile() throws Exception {
        final List<String> heard = new ArrayList<>();
        UpdateAppHttpUtil http = new UpdateAppHttpUtil();
        File folder = Files.createTempDirectory("update").toFile();
        // The file URL is built by replacing the /update path of the update host.
        http.download(DBTNetHost.getInstance().getBizHost("update").replace("/update", "/update/saolei-2.40.apk"), folder.getPath(), "app.apk", new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                heard.add("before");
            }

            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public void onResponse(File file) {
                heard.add("done");
            }

            @Override
            public void onError(String error) {
                heard.add(error);
            }
        });
        // Cancelled right after starting. The callback must hear onBefore and then the cancel
        // error, never done, and the folder must stay empty.
        http.cancelDownload();
        // The result is ignored because the assertions below report exactly what was heard.
        waitUntil(() -> heard.size() >= 2);

        assertEquals(List.of("before", "download cancelled"), heard);
        assertEquals(0, folder.list().length);
    }
}

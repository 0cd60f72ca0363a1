/*
 * Checks native ads from platform 0 end to end: the data handed to a listener, and the banner,
 * interstitial and splash views built from it, with images served by StandInServer, which starts
 * once for the class. Tests move an ad position to another platform by writing platId on the first
 * distribution config of that position in DAUAdzManager's adzConfigs. tearDown writes 654 back to
 * positions 0_0, 1_0 and 3_0 and clears the iconOnlyAds property. Screens are read as texts joined
 * by AppRunner, and because images load on Volley threads, the checks poll with waitFor instead of
 * idling once.
 */
package com.weltaria.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.adapters.AliNativeSplashAdapter;
import com.jh.adapters.DAUNativeAdapter;
import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.config.DAUSplashConfig;
import com.jh.controllers.DAUBannerController;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsUtil;
import com.norrotix.saolei.wdj.AppRunner;
import com.norrotix.saolei.wdj.GameAct;
import com.weltaria.common.R;
import com.weltaria.server.StandInServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Native ads: their data for the game, and the banner, interstitial and splash the app draws
 * from them (positions on platform 0), with images from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    /**
     * Events the listener hears, in order; tests compare the whole list.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Ad data delivered to the listener on a successful load.
     */
    private final List<DAUNativeAdsInfo> infos = new ArrayList<>();
    /** The game's side of native ads: the data it gets, and what it hears. */
    private final DAUNativeCoreListener listener = new DAUNativeCoreListener() {
        @Override
        public void onReceiveNativeAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> list) {
            infos.addAll(list);
        }

        @Override
        public void onReceiveNativeAdFailed(DAUNativeAdapter adapter, String error) {
            heard.add("failed");
        }

        @Override
        public void onShowNativeAd(DAUNativeAdapter adapter) {
            heard.add("shown");
        }

        @Override
        public void onClickNativeAd(DAUNativeAdapter adapter) {
            heard.add("clicked");
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        // The positions a test may have moved to platform 0 go back to 654, so the next test
        // starts from the same distribution.
        for (String position : new String[]{"0_0", "1_0", "3_0"}) platform(position, 654);
        System.clearProperty("standin.iconOnlyAds");
    }

    private static void platform(String position, int platId) {
        // Sets the platform that serves a position by writing platId on the position's first
        // distribution config.
        DAUAdzManager.getInstance().adzConfigs.get(position).adPlatDistribConfigs.get(0).platId = platId;
    }

    private static void runFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the program until the screen shows the text, or doesn't; Volley's threads load its images. */
    private static String waitFor(Activity act, String text, boolean shown) throws InterruptedException {
        // Polls up to 100 times, stopping as soon as the text's presence matches shown; each round
        // sleeps 50 ms so Volley's threads can progress, then idles the main looper 100 ms. The
        // screen is returned either way, and the caller asserts on it.
        for (int i = 0; i < 100 && AppRunner.texts(act.getWindow().getDecorView()).toString().contains(text) != shown; i++) {
            Thread.sleep(50);
            runFor(100);
        }
        return AppRunner.texts(act.getWindow().getDecorView()).toString();
    }

    /** The control that shows the ad close icon. */
    private static View closeControl(View view) {
        // A view counts as the close control when its background was created from
        // R.drawable.ic_ad_close, a resource id that Robolectric's drawable shadow records.
        if (view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() == R.drawable.ic_ad_close) return view;
        // Depth-first search of the children; for a view that is not a ViewGroup the loop ends at
        // once, and the first match found is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = closeControl(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void nativeDataReachesTheGameAndItsViewReportsBack() {
        Robolectric.buildActivity(GameAct.class).setup();
        // The request must be accepted; the data arrives through the listener only after the
        // looper runs.
        assertTrue(AdsManagerTemplate.getInstance().requestNative(listener));
        runFor(500);

        DAUNativeAdsInfo info = infos.get(0);
        assertEquals("原生广告 ali-native-1 #1", info.getContentValue("title"));
        // Only the ending of the image URL is checked, which leaves the host part free.
        assertTrue(info.getContentValue("img_url").endsWith("/ads/image.png"));
        View drawn = new View(org.robolectric.RuntimeEnvironment.getApplication());
        // Attaching the data to a plain view and clicking it must report shown and then clicked,
        // in exactly that order.
        info.attachAdView(drawn);
        drawn.performClick();
        assertEquals(List.of("shown", "clicked"), heard);
    }

    /** The game screen with the banner and interstitial positions on native ads, their pacing forgotten. */
    private static GameAct nativeGame() throws Exception {
        // Clearing AdsUtil's static instance drops its pacing state, so showings in an earlier
        // test cannot hold this one back.
        Field pacing = AdsUtil.class.getDeclaredField("instance");
        pacing.setAccessible(true);
        pacing.set(null, null);
        // Resetting the static sCloseBannerTime to 0 also forgets when a banner was last closed.
        Field closed = DAUBannerController.class.getDeclaredField("sCloseBannerTime");
        closed.setAccessible(true);
        closed.set(null, 0L);
        // Both positions move to platform 0 before the activity is built and the scene is entered.
        platform("0_0", 0);
        platform("1_0", 0);
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        AdsManagerTemplate.getInstance().onEnterGame("main");
        return game;
    }

    @Test
    public void bannerAndInterstitialAreDrawnFromNativeDataAndClose() throws Exception {
        GameAct game = nativeGame();
        AdsManagerTemplate ads = AdsManagerTemplate.getInstance();
        ads.showBanner();
        // The joined texts must contain the [image] entry as well as the banner title, so the
        // banner got its picture.
        assertTrue(waitFor(game, "原生广告 ali-banner-1", true).contains("[image]"));

        // An interstitial request can be refused or still be loading, so this asks up to 30 times,
        // each try followed by 100 ms of sleep and 500 ms of looper time, until ali-inters-1 is on
        // screen.
        for (int i = 0; i < 30 && !AppRunner.texts(game.getWindow().getDecorView()).toString().contains("ali-inters-1"); i++) {
            ads.showInterstitial("main", "0");
            Thread.sleep(100);
            runFor(500);
        }
        assertTrue(waitFor(game, "原生广告 ali-inters-1", true).contains("原生广告 ali-inters-1"));
        closeControl(game.getWindow().getDecorView()).performClick();
        assertFalse(waitFor(game, "ali-inters-1", false).contains("ali-inters-1"));
    }

    @Test
    public void iconOnlyAdsDrawTheBannerFromTheIconAndFailTheDataAndTheInterstitial() throws Exception {
        // Set before nativeGame so that the ads loaded for this screen are icon-only; tearDown
        // clears it.
        System.setProperty("standin.iconOnlyAds", "true");
        GameAct game = nativeGame();
        AdsManagerTemplate ads = AdsManagerTemplate.getInstance();
        ads.showBanner();
        assertTrue(waitFor(game, "原生广告 ali-banner-1", true).contains("[image]"));

        // Ten tries with no early stop give the interstitial every chance to appear, and it must
        // still be absent afterwards.
        for (int i = 0; i < 10; i++) {
            ads.showInterstitial("main", "0");
            Thread.sleep(100);
            runFor(500);
        }
        assertFalse(AppRunner.texts(game.getWindow().getDecorView()).toString().contains("ali-inters-1"));

        assertTrue(ads.requestNative(listener));
        runFor(500);
        // Icon-only ads are not delivered as native data: no infos arrive, and the listener hears
        // exactly one failure.
        assertTrue(infos.isEmpty());
        assertEquals(List.of("failed"), heard);
    }

    @Test
    public void anIconOnlySplashShowsItsIconAndFinishingItStopsItsCountdown() throws Exception {
        System.setProperty("standin.iconOnlyAds", "true");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        DAUSplashConfig config = (DAUSplashConfig) DAUAdzManager.getInstance().adzConfigs.get("3_0");
        // Built directly from the first platform entry of the 3_0 splash config, inside a bare
        // activity's RelativeLayout, without going through the app's start flow.
        AliNativeSplashAdapter splash = new AliNativeSplashAdapter(container, activity, config, config.adPlatDistribConfigs.get(0), null);

        assertTrue(splash.startRequestAd());
        // Expected in order: the icon image, the title, the source line, a countdown value of 5
        // and the 跳过 text.
        assertTrue(waitFor(activity, "跳过", true).contains("[image], 原生广告 ali-splash-1 #1, 来自 ali-app-1 的推荐, 5, 跳过"));
        splash.finish();
        // The countdown runs on a java.util.Timer thread, whose default name starts with Timer-;
        // after finish, this waits up to about 2 s of sleeping for that thread to end.
        for (int i = 0; i < 40 && countdownRuns(); i++) {
            Thread.sleep(50);
            runFor(50);
        }
        assertFalse(countdownRuns());
    }

    private static boolean countdownRuns() {
        // True while any live thread in the process has a name starting with Timer-.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().startsWith("Timer-"));
    }

    @Test
    public void splashDrawnFromNativeDataCountsDownToTheGame() {
        // Only the splash position moves to platform 0, and the run then goes through the full
        // start flow.
        platform("3_0", 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Taps 同意, allow and 下次再说 in turn as the start screens ask for them; run returns the last
        // activity reached, which must be the game.
        Activity last = new AppRunner(new PrintStream(out), "同意", "allow", "下次再说").run();

        assertTrue(last instanceof GameAct);
        // In the full flow the countdown shown is 3, and the welcome task must report onSuccess.
        assertTrue(out.toString().contains("原生广告 ali-splash-1 #1, 来自 ali-app-1 的推荐, 3, 跳过"));
        assertTrue(out.toString().contains("WelcomeHelperTask: onSuccess"));
    }
}

/*
 * Drives ad requests against a GameAct built by Robolectric and checks two outputs: the texts in
 * the window's view tree, and what the game side prints to System.out, which each test captures in
 * a byte buffer. Setup builds the activity, redirects output, enters the "main" scene and idles
 * the main looper for a second, and teardown restores the real stream. Game-side callbacks are
 * queued to the GL thread, so reads of the captured output go through game(), which first waits
 * for that queue to drain.
 */
package com.weltaria.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norrotix.saolei.wdj.AppRunner;
import com.norrotix.saolei.wdj.GameAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The game asks for its ads through AdsManagerTemplate; the results reach the game library
 * stand-in, which prints them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Collects everything printed after setUp redirects System.out; JUnit makes a new instance for
     * each test, so each test starts with an empty buffer.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Kept so that tearDown can put back the stream that was in place before the redirect.
     */
    private final PrintStream systemOut = System.out;
    private final AdsManagerTemplate ads = AdsManagerTemplate.getInstance();
    private GameAct game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(GameAct.class).setup().get();
        // The redirect comes after the activity is built, so output from building it is not
        // captured; autoflush makes each print reach the buffer at once.
        System.setOut(new PrintStream(out, true));
        ads.onEnterGame("main");
        // A second of main-looper time lets the work posted by onEnterGame run before any test
        // acts.
        runFor(1000);
    }

    @After
    public void tearDown() {
        System.setOut(systemOut);
    }

    private static void runFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String screen() {
        return AppRunner.texts(game.getWindow().getDecorView()).toString();
    }

    private void tap(String text) {
        // Only touchable TextViews whose text equals the label exactly can match; the first match
        // is clicked, and the looper idles half a second so the click's effects land.
        for (View view : game.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                runFor(500);
                return;
            }
        }
        throw new AssertionError("no " + text + " on " + screen());
    }

    /** What reached the game library, once the GL thread has run what was queued. */
    private String game() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A no-op event queued behind the earlier GL events: GLSurfaceView runs queued events in
        // order, so when this one runs, everything queued before it has run too.
        game.getGameGLSurfaceView().queueEvent(done::countDown);
        // Fails the test if the GL thread has not reached the marker within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return out.toString();
    }

    @Test
    public void theAppStartInitsThePlatformsAppHooks() {
        boolean hooked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Scans every Robolectric log line for the exact message; the |= keeps hooked true
            // once any line has matched.
            hooked |= item.msg.equals("DBTApiApp initApp");
        }
        assertTrue(hooked);
    }

    @Test
    public void bannerShowsInItsContainerAndClosesFromItsControl() {
        ads.showBanner();
        runFor(500);
        assertTrue(screen(), screen().contains("广告 Banner"));

        // The banner's close control carries the × label.
        tap("×");
        assertFalse(screen().contains("广告 Banner"));
    }

    @Test
    public void interstitialClosesToTheGameAndTheNextInsideItsSpacingIsRefused() throws Exception {
        ads.showInterstitial("main", "0");
        runFor(500);
        assertTrue(screen().contains("插屏广告"));
        tap("关闭");
        // The second request comes right after the close, inside the interstitial spacing, so it
        // is expected to be refused and not to show.
        ads.showInterstitial("main", "0");
        runFor(500);

        assertFalse(screen().contains("插屏广告"));
        String game = game();
        // Result 1 comes from the interstitial that was shown, the close callback from tapping 关闭,
        // and result 0 from the refused request.
        assertTrue(game.contains("nativeInterstitialResultCallback(1)"));
        assertTrue(game.contains("nativeInterstitialCloseCallback()"));
        assertTrue(game.contains("nativeInterstitialResultCallback(0)"));
    }

    @Test
    public void videoPlayedToItsEndRewardsTheGame() throws Exception {
        ads.showVideo(2);
        // Six seconds of main-looper time let the video play to its end before its 关闭 control is
        // tapped.
        runFor(6000);
        tap("关闭");

        assertTrue(game().contains("nativeVideoShow(2)"));
        assertTrue(game().contains("nativeAfterVideo(2)"));
    }
}

/*
 * Checks that platform results sent through UserGameHelperRoute reach the game as native or script
 * calls. It does this by capturing System.out and searching the captured text for the printed
 * calls. Each test builds a GameAct before output is redirected. tearDown restores the real stream
 * and resets TestSettings, so an engine chosen in one test does not carry into the next.
 * delivered() waits on the GL thread's event queue before reading, so calls queued there earlier
 * have printed first.
 */
package com.weltaria.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrotix.saolei.wdj.GameAct;
import com.weltaria.common.TestSettings;
import com.weltaria.route.UserGameHelperRoute;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Each group of platform results goes through the route to the game: the game library stand-in
 * prints each native call it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    /**
     * Collects everything printed since setUp; it is never cleared within a test.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Captured when the test object is built, before setUp swaps the stream, so tearDown can put
     * the real one back.
     */
    private final PrintStream systemOut = System.out;
    private final UserGameHelperRoute route = UserGameHelperRoute.getInstance();
    private GameAct game;

    @Before
    public void setUp() {
        // Built before the redirect, so the activity's own startup output stays out of the buffer.
        game = Robolectric.buildActivity(GameAct.class).setup().get();
        // Autoflush makes each println land in the buffer at once.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown() {
        System.setOut(systemOut);
        TestSettings.reset();
    }

    /** What reached the game: the GL thread's queue is run first. */
    private String delivered() throws InterruptedException {
        // The marker is queued behind any earlier GL events, which run in order. Once it counts
        // down, those events have run.
        CountDownLatch done = new CountDownLatch(1);
        game.getGameGLSurfaceView().queueEvent(done::countDown);
        // The five-second limit fails the test instead of letting it hang when the GL thread never
        // runs the marker.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return out.toString();
    }

    private void assertDelivered(String... calls) throws InterruptedException {
        String text = delivered();
        for (String call : calls) {
            // The whole captured text is the failure message, so a miss shows what was actually
            // printed.
            assertTrue(text, text.contains(call));
        }
    }

    @Test
    public void loginResultsReachTheGameOnTheGlThread() throws Exception {
        // The expected text carries an "on GLThread" suffix, so this result must be run on the GL
        // thread rather than the caller's.
        route.loginCallback(1, "{\"id\":\"u1\"}");
        route.loginGetUserDataCallback(0, "u1", "k", "v");
        assertDelivered("[game] nativeLoginCallback(1, {\"id\":\"u1\"}) on GLThread",
                "nativeLoginGetUserDataWithUserIdCallback(0, u1, k, v)");
    }

    @Test
    public void paymentStatesShareOneNativeWithTheirStatus() throws Exception {
        // Each payment state maps to a status code on one shared native: start gives 2 with an
        // empty third argument, failure gives 4 with its reason, and success gives 3 with its
        // data.
        route.startNewOrderCallback("o1");
        route.payFailedCallback("o2", "cancelled");
        route.platSucceedCallback("o3", "{}");
        // The fix-orders list is printed through Map.toString, giving [{orderId=o4}].
        route.getFixOrdersByPlatCallback(List.of(Map.of("orderId", "o4")));
        assertDelivered("nativeStartNewOrderCallback(2, o1, )", "nativeStartNewOrderCallback(4, o2, cancelled)",
                "nativeStartNewOrderCallback(3, o3, {})", "nativeFixOrdersByPlatCallback([{orderId=o4}])");
    }

    @Test
    public void queriesAnswerFromTheGameOnTheCallersThread() throws Exception {
        // Two changes of 5 must leave the total at before + 10, and the second change returns that
        // new total.
        int before = route.getTotalUserGold();
        route.changeUserGold(5);

        assertEquals(before + 10, route.changeUserGold(5));
        assertEquals(before + 10, route.getTotalUserGold());
        // The query has to be printed with the test thread's name, not GLThread.
        assertTrue(delivered().contains("nativeGetTotalUserGold() on " + Thread.currentThread().getName()));
    }

    @Test
    public void resultsArrivingWhenTheGameViewIsGoneAreDropped() throws Exception {
        // Clears Cocos2dxActivity's private view field by reflection, so the route finds no game
        // view.
        Field view = Cocos2dxActivity.class.getDeclaredField("mGLSurfaceView");
        view.setAccessible(true);
        view.set(game, null);

        route.afterVideo(2, 30);
        route.afterVideoFailed(2);
        route.afterComment();
        route.afterShareApp(1);
        route.backKeyBoard();
        route.setVideoButtonStatus(1);
        route.showInterstitialResultCallback(1);
        route.showInterstitialCloseCallback();
        UserGameHelper.videoShow(2);
        // The buffer is read directly rather than through delivered(). No call may print anything
        // tagged [game].
        assertFalse(out.toString().contains("[game]"));
    }

    @Test
    public void jsGameGetsEventNamesAndJson() throws Exception {
        // Switches delivery to callJSMethod with an event name and JSON; tearDown resets it.
        TestSettings.set("GameEngine", "js");
        route.afterVideo(2, 30);
        route.afterComment();
        // Worked case: afterVideo(2, 30) becomes result 0, actionTime 30, videoFlag 2. The
        // expected text also has afterComment arrive as afterShareApp with an empty argument.
        assertDelivered("callJSMethod(afterVideo, {\"result\":0,\"actionTime\":30,\"videoFlag\":2})",
                "callJSMethod(afterShareApp, )");
    }

    @Test
    public void layaAndUnityGamesGetEventNamesAndJson() throws Exception {
        // The engine is changed between the two calls, so each call uses the engine set when it is
        // made.
        TestSettings.set("GameEngine", "laya");
        route.startNewOrderCallback("o1");
        TestSettings.set("GameEngine", "unity");
        route.showInterstitialResultCallback(1);
        // Laya receives the JSON as an escaped string argument to window.platformCallback. Unity
        // receives an object passed to a Platform method.
        assertDelivered("[laya] window.platformCallback(\"startNewOrderCallback\",\"{\\\"orderId\\\":\\\"o1\\\"}\")",
                "[unity] Platform.showInterstitialResult({\"result\":1})");
    }
}

/*
 * Tests WelcomeActHelper's show-time limits by driving it directly with a fake view and listener
 * while advancing the Robolectric main looper. The fake view stores the ready state the helper
 * writes and gives it back when asked, and the listener counts success and failure calls. start()
 * wires both and then calls handleResume and startCountDown, in that order.
 */
package com.weltaria.common.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.weltaria.route.WelcomeActRoute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The welcome screen's timing rules that the start tests don't show. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActHelperTest {
    /**
     * Shared with the fake view: a test sets it to 1 to mark init as ready, and setUp puts it back
     * to 0.
     */
    private int readyState;
    private int successes;
    private int failures;

    private final IWelcomeView view = new IWelcomeView() {
        @Override
        public int getWelcomeActInitReadyState() {
            return readyState;
        }

        @Override
        public void notifyInitTask() {
        }

        @Override
        public void updateInitReadyState(int state) {
            readyState = state;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    };

    private WelcomeActHelper start(WelcomeActHelper helper) {
        helper.setWelcomeView(view);
        helper.setListener(new WelcomeActRoute.WelcomeActCompleteInterface() {
            @Override
            public void onSuccess() {
                successes++;
            }

            @Override
            public void onFail() {
                failures++;
            }
        });
        helper.handleResume();
        helper.startCountDown();
        return helper;
    }

    private void runFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void setUp() {
        readyState = 0;
    }

    @Test
    public void readyTaskCompletesOnlyAfterTheMinimumShowTime() {
        WelcomeActHelper helper = start(new WelcomeActHelperInChinaV1());
        // With a splash ad reported and readyState at 1, finishing the task this early must not
        // yet count as success.
        helper.notifySplashAdSuccess(10000);
        readyState = 1;
        helper.notifyTaskFinish();
        // After 5800 ms the minimum show time has not passed, so there is no success yet; another
        // 200 ms makes 6000 ms, and the second notifyTaskFinish then succeeds at once.
        runFor(5800);
        assertEquals(0, successes);

        runFor(200);
        helper.notifyTaskFinish();
        assertEquals(1, successes);
        assertEquals(0, failures);
    }

    @Test
    public void failsOnceWhenTheMaximumShowTimePasses() {
        start(new WelcomeActHelperInForeign());
        // With nothing ready, the foreign helper fails exactly once between 4800 and 5800 ms: no
        // failure at 4800 ms, one after a further 1000 ms, and never a success.
        runFor(4800);
        assertEquals(0, failures);

        runFor(1000);
        assertEquals(1, failures);
        assertEquals(0, successes);
    }
}

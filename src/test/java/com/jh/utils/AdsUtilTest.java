/*
 * Checks the limits AdsUtil.canShowIntertitial applies to the first interstitial config: spacing
 * after a close, a daily show limit and minutes of play. Each test clears the AdsUtil singleton
 * and opens a GameAct. tearDown puts back the config fields the tests change, because the config
 * object is shared between tests.
 */
package com.jh.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jh.config.DAUInterstitialConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.sdk.DAUAdzManager;
import com.norrotix.saolei.wdj.GameAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilTest {
    /**
     * The shared config object. Its timesLimit is kept so tearDown can restore it.
     */
    private final DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0);
    private final String timesLimit = config.timesLimit;
    private GameAct game;

    @Before
    public void setUp() {
        AdsUtil.instance = null;
        game = Robolectric.buildActivity(GameAct.class).setup().get();
        // Lets the game's start-up work run for two seconds of looper time before any check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() {
        config.timesLimit = timesLimit;
        config.delayTime = 0;
    }

    @Test
    public void anInterstitialWaitsItsSpacingAfterTheLastClose() {
        assertTrue(AdsUtil.getInstance().canShowIntertitial(game, "main", "0"));
        // Recording a close at position main starts the spacing, and the spacing also blocks
        // position time.
        AdsUtil.getInstance().setIntersClose("main", "0");

        assertFalse(AdsUtil.getInstance().canShowIntertitial(game, "main", "0"));
        assertFalse(AdsUtil.getInstance().canShowIntertitial(game, "time", "0"));
    }

    @Test
    public void todaysShowLimitStopsThePosition() {
        config.timesLimit = "0,0,1,0";
        assertTrue(AdsUtil.getInstance().canShowIntertitial(game, "main", "0"));
        // After one count under this key, the position is refused. The test takes this as today's
        // limit being reached.
        NumUtil.getInstance().setNumCount("1_" + config.adzId + "_all_2");

        assertFalse(AdsUtil.getInstance().canShowIntertitial(game, "main", "0"));
    }

    @Test
    public void thePositionWaitsForItsMinutesOfPlay() {
        // delayTime 1 requires a minute of play. Idling the looper for a minute advances the time
        // AdsUtil compares against it.
        config.delayTime = 1;
        assertFalse(AdsUtil.getInstance().canShowIntertitial(game, "main", "0"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(AdsUtil.getInstance().canShowIntertitial(game, "main", "0"));
    }
}

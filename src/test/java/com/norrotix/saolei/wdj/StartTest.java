package com.norrotix.saolei.wdj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.common.appupdate.utils.UpdateSpUtil;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void startReachesGameActThroughWelcomeScreen() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The taps are used in the order given, one for each screen of the start that asks for an
        // answer.
        Activity last = new AppRunner(new PrintStream(out), "同意", "allow", "下次再说").run();

        assertTrue(last instanceof GameAct);
        // The game screen reached must be the same object the act manager holds as its game
        // template.
        assertSame(last, ActManager.getInstance().getGameTemplate());
        String printed = out.toString();
        assertTrue(printed.contains("== start com.norrotix.saolei.wdj.StartAct"));
        assertTrue(printed.contains("抵制不良游戏"));
        assertTrue(printed.contains("开屏广告, 跳过 5"));
        assertTrue(printed.contains("WelcomeHelperTask: onSuccess"));
        assertTrue(UpdateSpUtil.getIsWhenWifiToDownload());
        // No service bindings may be left open once the start is done.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void withoutASplashPositionTheWelcomeGoesOn() {
        // The ad configs are shared by every test in this JVM. The finally block puts the removed
        // splash position back so later tests still find it.
        DAUAdzBaseConfig splash = DAUAdzManager.getInstance().adzConfigs.remove("3_0");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Activity last = new AppRunner(new PrintStream(out), "同意", "allow", "下次再说").run();

            assertTrue(last instanceof GameAct);
            assertFalse(out.toString().contains("开屏广告"));
            // Without a splash position the helper reports fail, yet the run still goes on to the
            // game.
            assertTrue(out.toString().contains("WelcomeHelperTask: fail"));
        } finally {
            DAUAdzManager.getInstance().adzConfigs.put("3_0", splash);
        }
    }
}

package com.norrotix.saolei.wdj;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.weltaria.common.act.v2.ActManager;
import com.weltaria.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        Activity last = new AppRunner(new PrintStream(out), "同意", "allow").run();

        assertTrue(last instanceof GameAct);
        assertSame(last, ActManager.getInstance().getGameTemplate());
        String printed = out.toString();
        assertTrue(printed.contains("== start com.norrotix.saolei.wdj.StartAct"));
        assertTrue(printed.contains("抵制不良游戏"));
        assertTrue(printed.contains("run task 【EnterGameTask】"));
    }
}

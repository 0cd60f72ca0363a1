/*
 * Runs the whole app under Robolectric from one test: the class setup starts StandInServer once,
 * then the test hands the comma-separated taps property to AppRunner, which prints to System.out.
 */
package com.norrotix.saolei.wdj;

import com.weltaria.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: mvn -q test -Dtest=Start [-Dtaps="text,text,..."] (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void start() {
        String taps = System.getProperty("taps", "");
        // An empty property gives no taps rather than one empty tap, because splitting an empty
        // string yields a single empty element.
        new AppRunner(System.out, taps.isEmpty() ? new String[0] : taps.split(",")).run();
    }
}

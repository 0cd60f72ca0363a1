/*
 * Exercises DBTLoginManager, obtained through DBTClient and initialised while a GameAct exists,
 * with a wx login config. The delegate records each result as the code plus the user's string
 * form. System.out is captured to see what reaches the game, and is restored in finally even if a
 * call throws. Two logins and one switch produce three records, and the test then waits on the GL
 * thread's queue so that the printed callbacks are complete before it reads them.
 */
package com.weltaria.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.norrotix.saolei.wdj.GameAct;
import com.weltaria.common.managers.DBTClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final List<String> users = new ArrayList<>();
    /**
     * Each report is kept as the code, a space and the user's toString, so that whole records can
     * be compared.
     */
    private final LoginDelegate delegate = (code, msg, user) -> users.add(code + " " + user);
    private final LoginConfigBean config = new LoginConfigBean();
    private GameAct game;
    private DBTLoginManager login;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(GameAct.class).setup().get();
        login = DBTClient.getManager(DBTLoginManager.class);
        login.init();
        config.setAppLoginType("wx");
        config.setWx(new LoginConfigBean.PlatformConfigBean("wx-app-id", "wx-app-secret"));
    }

    @Test
    public void loginKeepsItsUserAndSwitchGivesAFreshOneEachToldToTheGame() throws Exception {
        PrintStream systemOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        String kept;
        try {
            login.login(game, config, delegate);
            login.login(game, config, delegate);
            // The user's JSON after the repeated login, read before switchLogin replaces that
            // user.
            kept = login.getCurrentUserInfo(game).toJson();
            login.switchLogin(game, config, delegate);
            CountDownLatch done = new CountDownLatch(1);
            // Marker event on the GL thread: once it runs, callbacks queued earlier have already
            // printed.
            game.getGameGLSurfaceView().queueEvent(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } finally {
            System.setOut(systemOut);
        }

        // A second login gives back the same user, a switch gives a different one, and the
        // switched user is the current one afterwards.
        assertEquals(users.get(0), users.get(1));
        assertTrue(users.get(0).contains("\"loginType\":\"wx\""));
        assertNotEquals(users.get(0), users.get(2));
        assertEquals(users.get(2), "1 " + login.getCurrentUserInfo(game));
        // Both users reach the game as nativeLoginCallback with code 1 and the user's JSON.
        assertTrue(out.toString().contains("nativeLoginCallback(1, " + kept + ")"));
        assertTrue(out.toString().contains("nativeLoginCallback(1, " + login.getCurrentUserInfo(game).toJson() + ")"));
        AppInfoBean appInfo = ((DBTLoginManagerCom) login).appInfo;
        // The app info collected by the manager: package, app version, channel and OS version,
        // joined into one string.
        assertEquals("com.norrotix.saolei.wdj 2.39 wdj 35", appInfo.getPkg() + " " + appInfo.getAppVer() + " " + appInfo.getChnl() + " " + appInfo.getOsVer());
    }
}

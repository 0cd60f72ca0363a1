package com.norrotix.saolei.wdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.lorlatra.common.tasks.PermissionCheckTask;
import com.weltaria.common.TestSettings;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.managers.PrivacyV2Manager;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.server.StandInServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentStartTest {
    /**
     * JUnit makes a new instance for each test, so this buffer holds only that test's printed run.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        TestSettings.reset();
    }

    @Test
    public void deniedPermissionsStillReachGameActAndStartFrequencyControl() {
        // The taps are used in order, each when a dialog or permission request waits; "deny"
        // answers the permission request with every permission denied.
        Activity last = new AppRunner(new PrintStream(out), "同意", "deny", "下次再说").run();
        assertTrue(last instanceof GameAct);

        List<Integer> codes = new ArrayList<>();
        // The callback records each code it gets, and the assertion needs exactly one call, with
        // -1.
        DBTClient.getManager(PrivacyManager.class).showPrivacy(last, (code, msg) -> codes.add(code));
        assertEquals(List.of(-1), codes);
    }

    @Test
    public void agreeingOnTheCommonInfoPageReachesGameAct() {
        TestSettings.set("UseAppCommonInfoPage", "true");
        TestSettings.set("PureMode", "true");
        Activity last = new AppRunner(new PrintStream(out), "同意", "allow", "下次再说").run();

        assertTrue(last instanceof GameAct);
        // AppRunner prints a dialog as "== dialog: " and its texts, with an ImageView that has a
        // drawable as [image], so this matches a dialog whose first two shown items are an image
        // and that text.
        assertTrue(out.toString().contains("== dialog: [[image], 用户协议与隐私政策"));
        assertTrue(DBTClient.getManager(PrivacyV2Manager.class).isAgreePrivacy());
    }

    @Test
    public void quittingTheCommonInfoPageGoesOnThroughTheConfirmPage() {
        TestSettings.set("UseAppCommonInfoPage", "true");
        Activity last = new AppRunner(new PrintStream(out), "不同意", "不同意并退出", "allow", "下次再说", "同意").run();

        assertTrue(last instanceof GameAct);
        assertTrue(out.toString().contains("== dialog: [[image], 扫雷, 抵制不良游戏"));
        assertFalse(DBTClient.getManager(PrivacyV2Manager.class).isAgreePrivacy());
    }

    @Test
    public void eeaUserIsAskedForGdprConsentBeforeTheGame() {
        TestSettings.set("AppLocation", "2");
        Activity last = new AppRunner(new PrintStream(out), "同意", "Consent", "allow").run();

        assertTrue(last instanceof GameAct);
        assertTrue(out.toString().contains("GDPR请求成功，欧盟用户,用户选择同意协议内容"));
    }

    @Test
    public void locationCheckedOnceLeavesLocationOutForGood() {
        TestSettings.set("ConsLocationSingleCheck", "true");
        // With one tap, the run stops at the first screen that waits after it, so the request
        // checked below is the one still pending.
        AppRunner runner = new AppRunner(new PrintStream(out), "同意");
        runner.run();

        List<String> requested = Arrays.asList(shadowOf(runner.getCurrent()).getLastRequestedPermission().requestedPermissions);
        assertTrue(requested.contains(Manifest.permission.READ_PHONE_STATE));
        assertFalse(requested.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // 0 is the default when the key was never written.
        assertEquals(PermissionCheckTask.LOCATION_REMOVE_FOREVER, SharedPreferencesUtil.getInstance().getInt(PermissionCheckTask.LOCATION_REMOVE_STATE, 0));
    }
}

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
import com.weltaria.common.utils.SharedPreferencesUtil;

import org.junit.After;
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
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @After
    public void tearDown() {
        TestSettings.reset();
    }

    @Test
    public void deniedPermissionsStillReachGameActAndStartFrequencyControl() {
        Activity last = new AppRunner(new PrintStream(out), "同意", "deny", "下次再说").run();
        assertTrue(last instanceof GameAct);

        List<Integer> codes = new ArrayList<>();
        DBTClient.getManager(PrivacyManager.class).showPrivacy(last, (code, msg) -> codes.add(code));
        assertEquals(List.of(-1), codes);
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
        AppRunner runner = new AppRunner(new PrintStream(out), "同意");
        runner.run();

        List<String> requested = Arrays.asList(shadowOf(runner.getCurrent()).getLastRequestedPermission().requestedPermissions);
        assertTrue(requested.contains(Manifest.permission.READ_PHONE_STATE));
        assertFalse(requested.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(PermissionCheckTask.LOCATION_REMOVE_FOREVER, SharedPreferencesUtil.getInstance().getInt(PermissionCheckTask.LOCATION_REMOVE_STATE, 0));
    }
}

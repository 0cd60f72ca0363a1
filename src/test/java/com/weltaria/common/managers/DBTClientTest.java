/*
 * Checks how DBTClient.getManager resolves an interface: to the class registered for it, created
 * once and then reused; to a test class when the registered one is not in the build; and to null
 * when neither exists.
 */
package com.weltaria.common.managers;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorlatra.common.dbtprivacy.ui.PrivacyManagerImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBTClientTest {

    @Test
    public void createsTheRegisteredClassOnceAndReusesIt() {
        DBTClient.registerManager(PrivacyManager.class, "com.lorlatra.common.dbtprivacy.ui.PrivacyManagerImp");

        PrivacyManager manager = DBTClient.getManager(PrivacyManager.class);
        assertTrue(manager instanceof PrivacyManagerImp);
        assertSame(manager, DBTClient.getManager(PrivacyManager.class));
    }

    @Test
    public void fallsBackToTheTestClassWhenTheBuildLacksTheRegisteredOne() {
        DBTClient.registerManager(SetupManager.class, "com.weltaria.third.manager.SetupManagerImp");

        // SetupManagerImp is not in this build, so the lookup falls back to SetupManagerTest.
        assertTrue(DBTClient.getManager(SetupManager.class) instanceof SetupManagerTest);
    }

    @Test
    public void answersNullWhenNeitherClassExists() {
        assertNull(DBTClient.getManager(HongBaoManager.class));
    }
}

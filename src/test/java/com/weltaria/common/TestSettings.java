package com.weltaria.common;

import android.content.Context;

import com.lorlatra.common.tasker.SecondaryThreadTask;
import com.lorlatra.common.tasker.TaskerDispatcher;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Changes the app's settings for one test; reset() goes back to the settings file.
 */
public class TestSettings {

    public static void set(String key, String value) {
        // Reading any key first makes ContantReader load its values, so sValues exists before the
        // override is put in.
        ContantReader.getAdsContantValueString(key, null);
        ContantReader.sValues.setProperty(key, value);
    }

    public static void reset() {
        // Dropping the loaded values sends the next read back to the settings file.
        ContantReader.sValues = null;
    }

    /** Sets an online parameter once the start's online config refresh (on the chain's worker) is done. */
    public static void online(String key, String value) throws InterruptedException {
        final CountDownLatch refreshed = new CountDownLatch(1);
        // A task queued after the refresh runs only once the refresh is done, so its countdown
        // marks that point.
        TaskerDispatcher.run(new SecondaryThreadTask() {
            @Override
            public void run() {
                refreshed.countDown();
            }
        });
        // The result of the wait is ignored, so after 10 s the parameter is written anyway.
        refreshed.await(10, TimeUnit.SECONDS);
        // commit writes synchronously, so the value is in place before this method returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("DBT_online_config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}

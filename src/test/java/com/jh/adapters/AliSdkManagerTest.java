package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliSdkManagerTest {

    @Test
    public void anInitWithoutAppIdLeavesTheNextInitFree() throws Exception {
        Field instance = AliSdkManager.class.getDeclaredField("mSdkManager");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        AliSdkManager.OnAliInitListener listener = new AliSdkManager.OnAliInitListener() {
            @Override
            public void onInitSucceed() {
                heard.add("succeed");
            }

            @Override
            public void onInitFail() {
                heard.add("fail");
            }
        };

        AliSdkManager.getInstance().init(activity, "", null);
        AliSdkManager.getInstance().init(activity, "ali-app-1", listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("succeed"), heard);
    }
}

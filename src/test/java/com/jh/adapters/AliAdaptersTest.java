/*
 * Checks AliSdkManager's init when the app id is missing, and AliBannerAdapter when a ready result
 * arrives after the adapter has finished. Both tests use a bare Robolectric activity. The init
 * test clears the singleton by reflection so that no earlier init state carries over.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jh.config.DAUBannerConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.view.BannerCantiner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The ad platform's SDK init and its adapters' answers. */
@RunWith(RobolectricTestRunner.class)
public class AliAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void anInitWithoutAppIdFailsItsListenerAndLeavesTheNextInitFree() throws Exception {
        // mSdkManager is the static singleton. Setting it to null makes getInstance build a fresh
        // manager.
        Field instance = AliSdkManager.class.getDeclaredField("mSdkManager");
        instance.setAccessible(true);
        instance.set(null, null);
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

        // An empty app id must fail without holding up later calls, so the second call, which has
        // an id, succeeds. Idling delivers any callbacks that were posted.
        AliSdkManager.getInstance().init(activity, "", listener);
        AliSdkManager.getInstance().init(activity, "ali-app-1", listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("fail", "succeed"), heard);
    }

    @Test
    public void aBannerReadyAfterItsAdapterFinishedIsNotShown() {
        // setInit marks the SDK ready, and closeBannerTime 0 removes any wait after a close, so
        // the request can start.
        AliSdkManager.getInstance().setInit(true);
        AliSdkManager.closeBannerTime = 0;
        BannerCantiner container = new BannerCantiner(activity);
        // The banner config is looked up under the key 0_0, and its first platform config is used.
        DAUBannerConfig config = (DAUBannerConfig) DAUAdzManager.getInstance().adzConfigs.get("0_0");
        AliBannerAdapter banner = new AliBannerAdapter(container, activity, config, config.adPlatDistribConfigs.get(0), null);

        assertTrue(banner.startRequestAd());
        // finish runs before the looper delivers the ready result, so that result arrives late and
        // the container must stay empty.
        banner.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
    }
}

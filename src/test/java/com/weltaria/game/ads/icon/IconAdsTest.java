/*
 * Checks icon ads configured through the DBTNewFeedIconInfo online setting. A home_icon ad must
 * appear in the activity's content view at the requested rectangle and be removed by the tag it
 * returned. A position with no entry, or the INTERS type, must get tag 0 and add nothing. setUp
 * clears the helper's static instance by reflection before each test, so every test initialises a
 * fresh helper.
 */
package com.weltaria.game.ads.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrotix.saolei.wdj.GameAct;
import com.weltaria.common.TestSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class IconAdsTest {
    private GameAct game;
    private FrameLayout content;
    private IconAdsViewHelper icons;

    @Before
    public void setUp() throws Exception {
        Field instance = IconAdsViewHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Null on a static field sets it without an object, dropping any helper left by an earlier
        // test.
        instance.set(null, null);
        game = Robolectric.buildActivity(GameAct.class).setup().get();
        TestSettings.online("DBTNewFeedIconInfo",
                "{\"home_icon\": [{\"id\": \"1\", \"iconUrl\": \"http://127.0.0.1:1/icon.png\", \"imageUrl\": \"http://127.0.0.1:1/image.png\", \"link\": \"http://127.0.0.1:1/\"}]}");
        content = game.findViewById(android.R.id.content);
        icons = IconAdsViewHelper.getInstance();
        icons.initIconAds(game, content);
    }

    @Test
    public void anIconAdShowsInItsRectangleAndGoesByItsTag() {
        int tag = icons.loadAndShowIconAds("home_icon", IconAdsViewHelper.ICON, 40, 200, 160, 320);
        // Runs the work posted to the main looper, so the ad view has been added before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        IconAdsView view = (IconAdsView) content.getChildAt(content.getChildCount() - 1);
        ImageView icon = (ImageView) view.getChildAt(0);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) icon.getLayoutParams();
        // The last four arguments act as left, top, right and bottom: 40,200 to 160,320 gives
        // margins 40,200 and size 120x120.
        assertEquals("40,200 120x120", place.leftMargin + "," + place.topMargin + " " + place.width + "x" + place.height);

        icons.removeIconAds("home_icon", tag);
        // Removal is also posted to the main looper, so the looper is run before the parent is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getParent());
    }

    @Test
    public void positionsWithoutAdsAndEarlyInterstitialsGetNoTag() {
        // shop_icon has no entry in the configuration, so no tag is issued.
        assertEquals(0, icons.loadAndShowIconAds("shop_icon", IconAdsViewHelper.ICON, 0, 0, 10, 10));
        assertEquals(0, icons.loadAndShowIconAds("home_icon", IconAdsViewHelper.INTERS, 0, 0, 10, 10));
        // Only the content view's one original child remains, so neither call added a view.
        assertEquals(1, ((ViewGroup) content).getChildCount());
    }
}

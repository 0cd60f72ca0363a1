/*
 * Tests the age notice dialog that EligibleAgeHelper shows on a bare activity, and how online
 * settings change the level and the text it uses. show() opens the notice with a listener that
 * counts closes, idles the main looper, and takes Robolectric's latest dialog. Online values go
 * through TestSettings.online, which writes them only after the online config refresh queued at
 * start has run.
 */
package com.weltaria.common.eligibleage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.weltaria.common.R;
import com.weltaria.common.TestSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EligibleAgeTest {
    private Activity activity;
    private int closed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog show() {
        EligibleAgeHelper.showEligibleAgeAlert(activity, () -> closed++);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.eligible_content_tv)).getText().toString();
    }

    @Test
    public void noticeShowsTheAgeAndItsCloseIconTellsTheListener() {
        Dialog dialog = show();
        // With no online tips set, the default text names the age of 8.
        assertTrue(content(dialog).contains("适用于年满8周岁及以上的用户"));

        // Clicking the close icon must both dismiss the dialog and call the listener exactly once.
        dialog.findViewById(R.id.eligible_close_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed);
    }

    @Test
    public void onlineLevelCountsOnlyWhenItIsOneOfTheKnownAges() throws Exception {
        TestSettings.online("underage_limit_level", "12");
        assertEquals(12, EligibleAgeHelper.getUnderAgeLimitLevelStatic());
        // 10 is not one of the accepted ages, so the level falls back to 8, while 12 is taken as
        // it is.
        TestSettings.online("underage_limit_level", "10");
        assertEquals(8, EligibleAgeHelper.getUnderAgeLimitLevelStatic());
    }

    @Test
    public void onlineTipsReplaceTheText() throws Exception {
        // The online value holds a backslash followed by n, which appears in the dialog as a real
        // line break.
        TestSettings.online("underage_limit_tips", "第一行\\n第二行");
        assertEquals("第一行\n第二行", content(show()));
    }
}

/*
 * Tests the in-app log viewer: with the ShowLog setting on and LogcatManager's ping started,
 * GameAct gets an icon as the last child of its content view. Tapping the icon opens a list
 * filtered by the tag typed into the filter field, and tapping it again removes the list. Lines
 * logged through DBTLogger do not show at once, so the test polls the list, and tearDown resets
 * the settings so ShowLog does not carry over.
 */
package com.weltaria.common.utils.logcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrotix.saolei.wdj.GameAct;
import com.weltaria.common.R;
import com.weltaria.common.TestSettings;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.LogcatManager;
import com.weltaria.common.utils.DBTLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogcatViewerTest {

    @After
    public void tearDown() {
        TestSettings.reset();
    }

    private static void tap(View icon) {
        // Sends a down and then an up at the same point and time, which makes a tap, and idles the
        // looper so its effects run.
        long now = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> lines(ViewGroup list) {
        // The list's first child holds one TextView per log line.
        ViewGroup items = (ViewGroup) list.getChildAt(0);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            lines.add(((TextView) items.getChildAt(i)).getText().toString());
        }
        return lines;
    }

    /** The list's lines once they are the expected ones, or after 10 s. */
    private static List<String> waitFor(ViewGroup list, List<String> expected) throws InterruptedException {
        // Up to 500 rounds of 20 ms sleep plus a looper idle, about 10 s, ending early once the
        // lines match.
        for (int i = 0; i < 500 && !lines(list).equals(expected); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return lines(list);
    }

    @Test
    public void withTheLogSettingOnTheGameScreenListsTheAppsLinesOfTheChosenTag() throws Exception {
        // Set before initPing is called and before the activity is built.
        TestSettings.set("ShowLog", "true");
        DBTClient.getManager(LogcatManager.class).initPing();
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The icon is taken as the last view added to the content view, and it must have a
        // drawable.
        View icon = content.getChildAt(content.getChildCount() - 1);
        assertNotNull(((ImageView) icon).getDrawable());

        tap(icon);
        ViewGroup list = game.findViewById(R.id.recyclerView);
        ((EditText) game.findViewById(R.id.filter)).setText("DBT-Test");
        DBTLogger.LogD("DBT-Test", "first");
        DBTLogger.LogD("DBT-Other", "other");
        DBTLogger.LogE("DBT-Test", "second");
        List<String> expected = List.of("D/DBT-Test: first", "E/DBT-Test: second");
        // The DBT-Other line is left out, and each listed line is the level letter, a slash, the
        // tag and the message.
        assertEquals(expected, waitFor(list, expected));

        tap(icon);
        // A second tap closes the viewer, which removes the list from the window.
        assertNull(game.findViewById(R.id.recyclerView));
    }
}

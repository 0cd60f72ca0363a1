/*
 * Checks the underage play-time rules: the notice outside the allowed hours, the daily quota
 * inside them, how TimeLimitUtils picks a day's rule, and how strict mode advances the server
 * time. setUp clears the AntiAddictionHelper singleton, opens a GameAct and sets an online rule
 * with one window and 600 s for every kind of day. setClock moves the device's time of day by
 * changing the default time zone, and tearDown restores that zone.
 */
package com.lorlatra.common.anti_addiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.google.gson.Gson;
import com.lorlatra.common.anti_addiction.bean.UnderageLimitControlBean;
import com.lorlatra.common.anti_addiction.utils.ChinaHolidaysUtils;
import com.lorlatra.common.anti_addiction.utils.TimeLimitUtils;
import com.norrotix.saolei.wdj.GameAct;
import com.weltaria.common.R;
import com.weltaria.common.TestSettings;
import com.weltaria.common.managers.AntiAddictionManager;
import com.weltaria.common.managers.DBTClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    /**
     * Used for the default and for holiday, weekend and other days alike, so the kind of day never
     * changes the outcome of the GameAct tests.
     */
    private static final String RULE = "{\"timeArea\": [\"20:00-21:00\"], \"limitTime\": 600}";
    private final TimeZone timeZone = TimeZone.getDefault();
    private GameAct game;

    @Before
    public void setUp() throws Exception {
        Field instance = AntiAddictionHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        game = Robolectric.buildActivity(GameAct.class).setup().get();
        TestSettings.online("underageTimeControl", "{\"defaultPeriodControl\": " + RULE + ", \"timeControl\": {"
                + "\"holiday\": {\"periodControl\": " + RULE + "}, \"weekend\": {\"periodControl\": " + RULE + "},"
                + "\"otherDate\": {\"periodControl\": " + RULE + "}}}");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    /** Sets the device clock's time of day, by its time zone. */
    private static void setClock(int hour, int minute) {
        // utcMinute is the number of minutes past midnight UTC now. offset is the zone shift,
        // folded into -720..719 minutes, that makes local time read hour:minute. For example, at
        // 12:10 UTC, asking for 19:00 gives floorMod(1140 - 730 + 720, 1440) - 720 = 410, which is
        // zone GMT+06:50.
        long utcMinute = System.currentTimeMillis() / 60000 % (24 * 60);
        long offset = Math.floorMod(hour * 60 + minute - utcMinute + 12 * 60, 24 * 60) - 12 * 60;
        // Locale.US keeps ASCII digits in the zone id. A custom GMT offset id accepts any
        // whole-minute shift.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    private static Dialog dialog() {
        // Idles first so that a dialog posted to the main thread is showing. Returns null when
        // none is showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void outsideThePlayHoursTheNoticeShowsAndClosesTheGame() {
        setClock(19, 0);
        // 19:00 is outside the window, so the check shows the notice, and its exit button finishes
        // the game.
        DBTClient.getManager(AntiAddictionManager.class).startUnderAgeCheck();

        dialog().findViewById(R.id.anti_addiction_exit).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void insideThePlayHoursPlayGoesOnUntilTodaysQuotaIsUsed() {
        setClock(20, 30);
        DBTClient.getManager(AntiAddictionManager.class).startUnderAgeCheck();
        assertNull(dialog());

        // At 598 s the 600 s quota is not used up yet. After 3 s more it is, and the notice
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(598));
        assertNull(dialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(dialog() != null);
    }

    private static TimeLimitUtils rules(String holidays, String weekend, String otherDate, long serverTime) {
        // Each kind of day gets its own quota: 100 holiday, 200 weekend, 300 other dates and 400
        // default. The returned limit therefore shows which rule matched. strictMode is 1.
        String json = "{\"strictMode\": 1, \"defaultPeriodControl\": {\"timeArea\": [\"20:00-21:00\"], \"limitTime\": 400},"
                + "\"timeControl\": {\"holiday\": {\"data\": \"" + holidays + "\", \"periodControl\": {\"timeArea\": [], \"limitTime\": 100}},"
                + "\"weekend\": {\"data\": \"" + weekend + "\", \"periodControl\": {\"timeArea\": [], \"limitTime\": 200}},"
                + "\"otherDate\": {\"data\": \"" + otherDate + "\", \"periodControl\": {\"timeArea\": [], \"limitTime\": 300}}}}";
        UnderageLimitControlBean bean = new Gson().fromJson(json, UnderageLimitControlBean.class);
        // Single quotes in the holiday list are swapped for double quotes so that it parses as a
        // JSON array.
        return new TimeLimitUtils(bean, new ChinaHolidaysUtils(bean.getTimeControl().getHoliday().data().replace("'", "\"")), serverTime);
    }

    @Test
    public void holidayThenWeekendThenOtherDatesThenTheDefaultDecideTheDay() {
        Calendar thursday = Calendar.getInstance();
        thursday.set(2026, Calendar.OCTOBER, 1, 20, 30);
        long time = thursday.getTimeInMillis();

        // Each call removes the match above it in priority. The holiday is listed, then weekend 4
        // matches the Thursday, then weekend 6,7 misses but otherDate matches, and finally an
        // empty otherDate leaves the default.
        assertEquals(100, rules("['2026-10-01']", "4", "2026-10-01", time).getCurrentLimitTime());
        assertEquals(200, rules("[]", "4", "2026-10-01", time).getCurrentLimitTime());
        assertEquals(300, rules("[]", "6,7", "2026-10-01", time).getCurrentLimitTime());
        assertEquals(400, rules("[]", "6,7", "", time).getCurrentLimitTime());
    }

    @Test
    public void strictModeTakesTheServerTimeForwardWithPlay() {
        Calendar end = Calendar.getInstance();
        end.set(2026, Calendar.OCTOBER, 1, 20, 59, 30);
        // The server time is 30 s before the default window ends. With empty day rules, the
        // default 400 s quota applies: 399 passes, and 400 does not.
        TimeLimitUtils rules = rules("[]", "", "", end.getTimeInMillis());
        assertTrue(rules.isInTimeArea());
        assertTrue(rules.checkTotalTimeLimit(399));
        assertFalse(rules.checkTotalTimeLimit(400));

        // Adding 40 s of play moves the strict-mode time past the window's end.
        rules.addTotalTime(40L);
        assertFalse(rules.isInTimeArea());
    }
}

/*
 * Picks the period control for the current day, checking holiday, then weekend, then other dates,
 * then the default, and tests the current minute and a played-seconds count against it. The
 * current time is the device clock unless strict mode is on and a server time is known. In that
 * case serverTime moves forward only through addTotalTime.
 */
package com.lorlatra.common.anti_addiction.utils;

import com.lorlatra.common.anti_addiction.bean.UnderageLimitControlBean;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Today's rule of the time control (holiday, weekend, other date, else the default) and its
 * checks; the time is the device's, or in strict mode the server's, advanced by the play counted.
 */
public class TimeLimitUtils {
    public long serverTime;
    private final UnderageLimitControlBean mControlBean;
    private final ChinaHolidaysUtils mHolidays;

    public TimeLimitUtils(UnderageLimitControlBean controlBean, ChinaHolidaysUtils holidays, long serverTime) {
        mControlBean = controlBean;
        mHolidays = holidays;
        this.serverTime = serverTime;
    }

    public boolean isStrictModeValid() {
        // strictMode is null-checked before it is unboxed; a serverTime of 0 or less keeps the
        // device clock even with strict mode 1.
        return mControlBean.getStrictMode() != null && mControlBean.getStrictMode() == 1 && serverTime > 0;
    }

    public void addTotalTime(Long seconds) {
        serverTime += seconds * 1000;
    }

    private Calendar now() {
        Calendar calendar = Calendar.getInstance();
        if (isStrictModeValid()) {
            calendar.setTimeInMillis(serverTime);
        }
        return calendar;
    }

    private UnderageLimitControlBean.PeriodControl getCurrentPeriodControl() {
        Calendar now = now();
        String day = ChinaHolidaysUtils.getYearMonthDayString(now.getTimeInMillis());
        // Maps Calendar's Sunday 1 to Saturday 7 onto Monday 1 to Sunday 7: Monday 2 gives 7 % 7 +
        // 1 = 1, and Sunday 1 gives 6 + 1 = 7.
        int dayOfWeek = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        UnderageLimitControlBean.TimeControl control = mControlBean.getTimeControl();
        if (mHolidays.isHoliday(day)) {
            return control.getHoliday().getPeriodControl();
        }
        // Entries must match the digit exactly; for example, "6,7" covers Saturday and Sunday.
        if (Arrays.asList(control.getWeekend().getData().split(",")).contains(String.valueOf(dayOfWeek))) {
            return control.getWeekend().getPeriodControl();
        }
        if (Arrays.asList(control.getOtherDate().getData().split(",")).contains(day)) {
            return control.getOtherDate().getPeriodControl();
        }
        return mControlBean.getDefaultPeriodControl();
    }

    public boolean isInTimeArea() {
        Calendar now = now();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        for (String area : getCurrentPeriodControl().getTimeArea()) {
            String[] bounds = area.split("-");
            // The start is inclusive and the end exclusive: "20:00-21:00" holds minutes 1200 to
            // 1259. An empty list allows no time.
            if (minute >= toMinute(bounds[0]) && minute < toMinute(bounds[1])) {
                return true;
            }
        }
        return false;
    }

    private static int toMinute(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * Today's play allowance in seconds.
     */
    public int getCurrentLimitTime() {
        return getCurrentPeriodControl().getLimitTime();
    }

    /**
     * Whether today's play so far, in seconds, leaves time to play.
     */
    public boolean checkTotalTimeLimit(int second) {
        // With a limit of 3600, 3599 seconds still passes and 3600 fails.
        return second < getCurrentLimitTime();
    }
}

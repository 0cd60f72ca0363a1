package com.lorlatra.common.anti_addiction.bean;

import java.util.List;

/**
 * The minors' time control, as the bundled file and the online parameter give it: for holidays,
 * weekend days, other listed dates and any other day, the hours play is allowed in and the seconds
 * of play a day. In strict mode the time comes from the server.
 */
public class UnderageLimitControlBean {
    /**
     * An Integer, so an absent value stays null. Only 1 turns strict mode on.
     */
    private Integer strictMode;
    private TimeControl timeControl;
    private PeriodControl defaultPeriodControl;

    public Integer getStrictMode() {
        return strictMode;
    }

    public void setStrictMode(int strictMode) {
        this.strictMode = strictMode;
    }

    public TimeControl getTimeControl() {
        return timeControl;
    }

    public PeriodControl getDefaultPeriodControl() {
        return defaultPeriodControl;
    }

    public void setDefaultPeriodControl(PeriodControl defaultPeriodControl) {
        this.defaultPeriodControl = defaultPeriodControl;
    }

    /**
     * Tried in order: holiday, then weekend, then other date. Weekend and other date are read on
     * every non-holiday day, so they must be present.
     */
    public static class TimeControl {
        private DateControl holiday;
        private DateControl weekend;
        private DateControl otherDate;

        public DateControl getHoliday() {
            return holiday;
        }

        public DateControl getWeekend() {
            return weekend;
        }

        public DateControl getOtherDate() {
            return otherDate;
        }
    }

    /**
     * The days a rule is for (holiday: a list of dates; weekend: days of the week, 1 Monday to 7
     * Sunday; other dates: dates, comma separated) and its period control.
     */
    public static class DateControl {
        private String data;
        private PeriodControl periodControl;

        /**
         * Both data() and getData() return the same field.
         */
        public String data() {
            return data;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public PeriodControl getPeriodControl() {
            return periodControl;
        }

        public void setPeriodControl(PeriodControl periodControl) {
            this.periodControl = periodControl;
        }
    }

    /**
     * The hours play is allowed in ("HH:mm-HH:mm") and the seconds of play a day.
     */
    public static class PeriodControl {
        /**
         * Each range is "HH:mm-HH:mm", with the start included and the end excluded. A range that
         * crosses midnight, such as "23:00-01:00", never matches.
         */
        private List<String> timeArea;
        /**
         * Zero when absent, and then no play time is ever left.
         */
        private int limitTime;

        public List<String> getTimeArea() {
            return timeArea;
        }

        public int getLimitTime() {
            return limitTime;
        }
    }
}

/*
 * Holds a set of holiday date strings parsed from a JSON array and answers membership for a date
 * formatted the same way; the static helpers format times into that form.
 */
package com.lorlatra.common.anti_addiction.utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * China's public holidays, given as a JSON list of "yyyy-MM-dd" dates.
 */
public class ChinaHolidaysUtils {
    private final Set<String> mHolidays = new HashSet<>();

    public ChinaHolidaysUtils(String json) {
        try {
            JSONArray dates = new JSONArray(json);
            for (int i = 0; i < dates.length(); i++) {
                mHolidays.add(dates.getString(i));
            }
        } catch (JSONException e) {
            // Malformed JSON fails construction outright, carrying the text, rather than leaving
            // an empty set.
            throw new IllegalArgumentException("holidays: " + json, e);
        }
    }

    public boolean isHoliday(String day) {
        return mHolidays.contains(day);
    }

    public static String getYearMonthDayString() {
        return getYearMonthDayString(System.currentTimeMillis());
    }

    public static String getYearMonthDayString(long millis) {
        // Uses the device time zone and the US locale for ASCII digits; a new formatter per call
        // means no formatter state is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}

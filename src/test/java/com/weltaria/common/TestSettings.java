package com.weltaria.common;

/**
 * Changes the app's settings for one test; reset() goes back to the settings file.
 */
public class TestSettings {

    public static void set(String key, String value) {
        ContantReader.getAdsContantValueString(key, null);
        ContantReader.sValues.setProperty(key, value);
    }

    public static void reset() {
        ContantReader.sValues = null;
    }
}

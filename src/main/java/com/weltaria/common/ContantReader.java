/*
 * Loads assets/settings.properties into a Properties on the first lookup and keeps it for all
 * later ones. The string getter returns the caller's default when a key is missing. The int and
 * bool getters hand the raw value and the default to TypeUtil.
 */
package com.weltaria.common;

import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.TypeUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the app's constants from its one settings file, assets/settings.properties.
 */
public class ContantReader {
    static final String FILE = "settings.properties";

    static Properties sValues;

    /**
     * Synchronized so that only one thread loads the file. If reading fails, the empty or partly
     * filled Properties is still kept, so the file is not read again and missing keys give null.
     */
    private static synchronized Object getValue(String key) {
        if (sValues == null) {
            sValues = new Properties();
            try (InputStream in = UserAppHelper.curApp().getAssets().open(FILE)) {
                sValues.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                DBTLogger.LogE("ContantReader", "settings not read: " + e);
            }
        }
        return sValues.getProperty(key);
    }

    public static String getAdsContantValueString(String key, String defaultValue) {
        Object value = getValue(key);
        return value == null ? defaultValue : value.toString();
    }

    public static int getAdsContantValueInt(String key, int defaultValue) {
        return TypeUtil.ObjectToIntDef(getValue(key), defaultValue);
    }

    public static boolean getAdsContantValueBool(String key, boolean defaultValue) {
        return TypeUtil.ObjectToBooleanDef(getValue(key), defaultValue);
    }
}

/*
 * Numbers are used directly. Any other value goes through ObjectToString, where null becomes "",
 * then trim, then parsing. A failed parse returns the given default instead of throwing.
 */
package com.weltaria.common.utils;

/**
 * Lenient conversions of settings and online values, which arrive as strings, numbers or null.
 */
public class TypeUtil {

    public static String ObjectToString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static int ObjectToIntDef(Object value, int defaultValue) {
        // The value passes through long, so "3.9" gives 3, and a long beyond int range keeps only
        // its low 32 bits after the cast.
        return (int) ObjectToLongDef(value, defaultValue);
    }

    public static int ObjectToInt(Object value) {
        return ObjectToIntDef(value, 0);
    }

    public static long ObjectToLongDef(Object value, long defaultValue) {
        if (value instanceof Number) return ((Number) value).longValue();
        String text = ObjectToString(value).trim();
        try {
            // Parsing as long first keeps large integers exact. On failure the double fallback
            // truncates toward zero: "2.7" gives 2, "-2.7" gives -2, "1e3" gives 1000, and "" or
            // "abc" gives the default.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static float ObjectToFloatDef(Object value, float defaultValue) {
        // A Number converts with floatValue, so no text parsing or default applies to it.
        if (value instanceof Number) return ((Number) value).floatValue();
        try {
            return Float.parseFloat(ObjectToString(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float ObjectToFloat(Object value) {
        return ObjectToFloatDef(value, 0);
    }

    public static boolean ObjectToBooleanDef(Object value, boolean defaultValue) {
        String text = ObjectToString(value).trim();
        // Only "true" or "false" in any case, and "1" or "0", are recognised. "yes", "2", null and
        // "" all return the default, while Boolean.TRUE reads as "true".
        if ("true".equalsIgnoreCase(text) || "1".equals(text)) return true;
        if ("false".equalsIgnoreCase(text) || "0".equals(text)) return false;
        return defaultValue;
    }
}

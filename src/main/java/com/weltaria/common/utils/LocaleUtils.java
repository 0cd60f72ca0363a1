package com.weltaria.common.utils;

import android.content.Context;

import java.util.Locale;

/**
 * The device's language.
 */
public class LocaleUtils {
    private static final LocaleUtils sInstance = new LocaleUtils();

    public static LocaleUtils getInstance() {
        return sInstance;
    }

    /**
     * The language and country of the app's locale, e.g. "zh-CN".
     */
    public String getLocaleLanguageString(Context context) {
        // getLocales needs API 24; the first locale is the user's top preference.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // BCP 47 form, e.g. "en-US", or just "en" when there is no country.
        return locale.toLanguageTag();
    }
}

package com.weltaria.common.sensitiveword;

import android.util.Log;

/**
 * Stand-in for the sensitive-word filter module, which is not part of this build: init logs.
 */
public class SensitiveWordUtil {

    public static void init() {
        Log.d("DBT-SensitiveWord", "init");
    }
}

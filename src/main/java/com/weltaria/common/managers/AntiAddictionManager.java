/*
 * Interface exposing one no-argument call, startUnderAgeCheck, plus a log TAG.
 */
package com.weltaria.common.managers;

import androidx.annotation.Keep;

@Keep
public interface AntiAddictionManager {
    public final static String TAG = "DBT-AntiAddictionManager";

    public void startUnderAgeCheck();
}

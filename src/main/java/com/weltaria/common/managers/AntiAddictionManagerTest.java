/*
 * Implements AntiAddictionManager by only logging the call under the interface TAG; no check runs.
 */
package com.weltaria.common.managers;

import androidx.annotation.Keep;

import com.weltaria.common.utils.DBTLogger;

@Keep
public class AntiAddictionManagerTest implements AntiAddictionManager {
    @Override
    public void startUnderAgeCheck() {
        DBTLogger.LogD(TAG, "Test startUnderAgeCheck");
    }
}

/*
 * Placeholder AliDunManager in which every method only logs its own name with a test- prefix under
 * the interface TAG.
 */
package com.weltaria.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

import com.weltaria.common.utils.DBTLogger;

@Keep
public class AliDunManagerTest implements AliDunManager {

    private void log(String msg) {
        DBTLogger.LogD(TAG,"test-" + msg);
    }

    @Override
    public String getSecuritySession() {
        log("getSecuritySession");
        // Returns an empty string rather than null, so callers always get a non-null session
        // value.
        return "";
    }

    @Override
    public void init(Context context) {
        log("init");
    }

    @Override
    public void initApplication(Context context) {
        log("initApplication");
    }
}

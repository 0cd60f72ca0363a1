/*
 * Test DoConfigManager in which each method logs a Test-prefixed message under the interface TAG
 * and does nothing else, except onWelcomeLoadConfig, which also fires the given callback at once.
 */
package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.weltaria.common.utils.DBTLogger;

@Keep
public class DoConfigManagerTest implements DoConfigManager{
    @Override
    public void showConfigDialog(Context context) {
        DBTLogger.LogD(TAG, "Test showConfigDialog");
    }

    @Override
    public void showClickDialog() {
        DBTLogger.LogD(TAG, "Test showClickDialog");
    }

    @Override
    public boolean checkShowUpdateEntrance() {
        DBTLogger.LogD(TAG, "Test checkShowUpdateEntrance");
        // No update entrance is offered: returns false on every call.
        return false;
    }

    @Override
    public void onActivityCreate(Activity activity) {
        DBTLogger.LogD(TAG, "Test onActivityCreate");
    }

    @Override
    public void doLoadConfig(Context context) {
        DBTLogger.LogD(TAG, "Test doLoadConfig");
    }

    @Override
    public void onActivityPause() {
        DBTLogger.LogD(TAG, "Test onActivityPause");
    }

    @Override
    public void onActivityResume() {
        DBTLogger.LogD(TAG, "Test onActivityResume");
    }

    @Override
    public void onWelcomeLoadConfig(ConfigCallback callback) {
        DBTLogger.LogD(TAG, "Test onWelcomeLoadConfig");
        // The callback runs synchronously before this method returns; a null callback is skipped
        // instead of throwing NullPointerException.
        if(callback != null){
            callback.onConfigCallback();
        }
    }

    @Override
    public void onActivityDestroy() {
        DBTLogger.LogD(TAG, "Test onActivityDestroy");
    }
}

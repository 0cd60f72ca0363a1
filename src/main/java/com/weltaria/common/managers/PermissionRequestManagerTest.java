/*
 * PermissionRequestManager that only logs each call under the interface TAG; nothing is requested
 * and no result is processed.
 */
package com.weltaria.common.managers;

import android.app.Activity;

import com.weltaria.common.permission.CommonPermissionInterface;
import com.weltaria.common.utils.DBTLogger;

public class PermissionRequestManagerTest implements PermissionRequestManager{
    @Override
    public void checkRequestPermission(Activity activity) {
        DBTLogger.LogD(TAG, "Test checkRequestPermission");
    }

    @Override
    public void requestPermission(CommonPermissionInterface perm) {
        DBTLogger.LogD(TAG, "Test requestPermission");
    }

    @Override
    public void requestPermissionWithFrequencyLimit(CommonPermissionInterface perm) {
        DBTLogger.LogD(TAG, "Test requestPermissionWithFrequencyLimit");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DBTLogger.LogD(TAG, "Test onRequestPermissionsResult");
    }
}

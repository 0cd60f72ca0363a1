/*
 * Interface for permission requests: an Activity-level check, single requests with or without
 * frequency limiting, and a hook taking the request code, permission names and grant results.
 */
package com.weltaria.common.managers;

import android.app.Activity;

import androidx.annotation.Keep;

import com.weltaria.common.permission.CommonPermissionInterface;

@Keep
public interface PermissionRequestManager {
    public final static String TAG = "DBT-PermissionRequestManager";

    public void checkRequestPermission(Activity activity);
    public void requestPermission(CommonPermissionInterface perm);
    public void requestPermissionWithFrequencyLimit(CommonPermissionInterface perm);

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

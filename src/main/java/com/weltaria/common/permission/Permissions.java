/*
 * Reads the permissions that this app requests, as PackageManager reports them.
 */
package com.weltaria.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import com.weltaria.common.UserAppHelper;

/**
 * The permissions the app's manifest asks for.
 */
public class Permissions {

    public static String[] getPermissions() {
        Context context = UserAppHelper.curApp();
        try {
            String[] permissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when nothing is requested; that case and a missing
            // package both give an empty array, never null.
            return permissions == null ? new String[0] : permissions;
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }
}

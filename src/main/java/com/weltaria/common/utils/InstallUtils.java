/*
 * Tells whether a package is installed by asking PackageManager for its info: a result means
 * present, and NameNotFoundException means absent.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class InstallUtils {
    private static final InstallUtils sInstance = new InstallUtils();

    public static InstallUtils getInstance() {
        return sInstance;
    }

    public boolean checkInstallPkg(Context context, String pkg) {
        try {
            // A package hidden from this app by the platform's package visibility rules also
            // raises NameNotFoundException, so it reads as not installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

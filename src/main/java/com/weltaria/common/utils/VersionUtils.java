/*
 * A singleton that returns the version name UserAppHelper.getVersionName gives for the context.
 */
package com.weltaria.common.utils;

import android.content.Context;

import com.weltaria.common.UserAppHelper;

public class VersionUtils {
    private static final VersionUtils sInstance = new VersionUtils();

    public static VersionUtils getInstance() {
        return sInstance;
    }

    public String getVersionName(Context context) {
        return UserAppHelper.getVersionName(context);
    }
}

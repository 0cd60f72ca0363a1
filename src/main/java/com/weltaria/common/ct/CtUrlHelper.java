package com.weltaria.common.ct;

import android.net.Uri;

import com.weltaria.common.UserAppHelper;

/**
 * Finds the app's resources by name.
 */
public class CtUrlHelper {

    /**
     * The id of the resource named by type and name, 0 when the app has none.
     */
    public static int getIdByName(String type, String name) {
        // getIdentifier answers 0 when the app has no such resource.
        return UserAppHelper.curApp().getResources().getIdentifier(name, type, UserAppHelper.curApp().getPackageName());
    }

    /**
     * The id of the resource a "res://type/name" URL names, 0 when the app has none.
     */
    public static int getAndroidResourceIdOfURL(String url) {
        Uri uri = Uri.parse(url);
        if (!"res".equals(uri.getScheme()) || uri.getLastPathSegment() == null) return 0;
        return getIdByName(uri.getHost(), uri.getLastPathSegment());
    }
}

package com.weltaria.game;

import android.content.Context;

import com.weltaria.common.UserAppHelper;

import java.io.File;

public class GameActHelper {

    /**
     * The app's cache folder, on external storage where there is one, ending in a separator.
     */
    public static String getExternalCacheDirPathStatic() {
        Context app = UserAppHelper.curApp();
        // The external cache is null when that storage is unavailable; the internal cache is used
        // then.
        File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}

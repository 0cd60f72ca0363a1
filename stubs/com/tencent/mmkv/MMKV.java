package com.tencent.mmkv;

import android.content.Context;

/**
 * Stand-in for MMKV (not served here): initialize answers its storage folder under the app's
 * files; the update keeps its records in SharedPreferences.
 */
public class MMKV {

    public static String initialize(Context context) {
        // Only returns the path; MMKV also loads its native library and sets up this folder.
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }
}

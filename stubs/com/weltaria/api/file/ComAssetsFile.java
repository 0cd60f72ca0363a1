package com.weltaria.api.file;

import android.util.Log;

/**
 * Stand-in for the own-ads SDK's file store (not part of this build): it holds no old files.
 */
public class ComAssetsFile {

    public static void deleteOldSource() {
        Log.d("DBT-ApiAds", "no old own-ads files to delete");
    }
}

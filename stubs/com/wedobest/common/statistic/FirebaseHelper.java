package com.wedobest.common.statistic;

import android.util.Log;

/**
 * Stand-in for the Firebase analytics SDK (not part of this build): logs each event.
 */
public class FirebaseHelper {

    public static void onEvent(String name) {
        Log.d("DBT-Statistic", "Firebase event " + name);
    }
}

package com.wedobest.common.statistic;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the statistics SDK's early init, which is not part of this build: logs the call.
 */
public class NDStatisticHelper {

    public static void preInitSDK(Context context) {
        Log.d("DBT-Statistic", "statistics pre-init for " + context.getPackageName());
    }
}

package com.weltaria.common.utils;

import android.content.Context;

import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;

/**
 * Unit conversions, screen metrics and the app's package and channel market.
 */
public class CommonUtil {

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before truncating, to round to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        // scaledDensity includes the user's font scale: 42 px at 3.0 is 14, plus 0.5 is 14.5,
        // which gives 14 sp.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAppPkgName(Context context) {
        return UserApp.getAppPkgName(context);
    }

    /**
     * The package of the channel's app market (setting ChannelApp).
     */
    public static String getChannelApp() {
        return ContantReader.getAdsContantValueString("ChannelApp", "");
    }
}

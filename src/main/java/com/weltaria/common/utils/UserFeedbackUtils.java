package com.weltaria.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The app's page in an app market: the given market, or any.
 */
public class UserFeedbackUtils {

    public static void gotoMaket(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a market package set but not installed, startActivity throws
        // ActivityNotFoundException, which the catch below logs; no other market is tried.
        if (!TextUtils.isEmpty(marketPkg)) intent.setPackage(marketPkg);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            DBTLogger.LogE("DBT-UserFeedback", "no market: " + e.getMessage());
        }
    }
}

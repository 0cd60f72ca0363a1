package com.weltaria.common.policy;

import android.content.Context;

import com.weltaria.common.UserAppHelper;

/**
 * Whether the user's data may be collected: the user agreed to the privacy policy, or the online
 * parameters allow it before the answer.
 */
public class PrivacyHelper {
    private static final String SP_NAME = "DBT_privacy";
    private static final String KEY_AGREE = "agree_privacy";
    /**
     * Memory only: the temporary agreement ends with the process and is never written to the
     * preferences, so isAgreePrivacy stays false.
     */
    private static boolean isTempAlreadyAgree;

    public static void enableTempAlreadyAgree() {
        isTempAlreadyAgree = true;
    }

    public static boolean allowCollectUserInfo() {
        return isTempAlreadyAgree || isAgreePrivacy();
    }

    public static boolean isAgreePrivacy() {
        // False until saveAgreePrivacy has run; nothing in this class turns it back to false.
        return UserAppHelper.curApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AGREE, false);
    }

    public static void saveAgreePrivacy() {
        UserAppHelper.curApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREE, true).apply();
    }
}

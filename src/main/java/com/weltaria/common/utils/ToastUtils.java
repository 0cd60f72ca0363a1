/*
 * Shows a short toast through the application context from UserAppHelper, so no activity is
 * needed; Toast needs a thread with a Looper, normally the main thread.
 */
package com.weltaria.common.utils;

import android.widget.Toast;

import com.weltaria.common.UserAppHelper;

public class ToastUtils {
    private static final ToastUtils sInstance = new ToastUtils();

    public static ToastUtils getInstances() {
        return sInstance;
    }

    public void showToast(String text) {
        Toast.makeText(UserAppHelper.curApp(), text, Toast.LENGTH_SHORT).show();
    }
}

/*
 * getNotchInfo posts a task to the activity's decor view, so the insets are read once the view is
 * attached. The task then hands the top safe inset of the display cutout, in pixels, to the
 * listener on the main thread. The singleton keeps no state between calls.
 */
package com.weltaria.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Reads the height of the screen's notch (the display cutout), 0 where there is none.
 */
public class NotchInScreen {
    private static NotchInScreen sInstance;

    public static NotchInScreen getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new NotchInScreen();
        }
        return sInstance;
    }

    public void getNotchInfo(Activity activity, final NotchInfoListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        // Before the view is attached, getRootWindowInsets returns null; View.post holds the task
        // until attachment, so the read happens when insets exist.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                int height = 0;
                WindowInsets insets = decorView.getRootWindowInsets();
                // DisplayCutout exists from API 28 (P). On older devices, with no insets or with
                // no cutout, the listener gets 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        // The safe inset top is how far, in pixels, content must stay below the
                        // top edge to clear the cutout.
                        height = cutout.getSafeInsetTop();
                    }
                }
                listener.onComplete(height);
            }
        });
    }
}

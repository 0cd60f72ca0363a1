package com.jh.utils;

import android.view.View;

/**
 * The test mode's close button over a full-screen ad.
 */
public class AdsCloseButtonUtil {
    private static final AdsCloseButtonUtil sInstance = new AdsCloseButtonUtil();

    public static AdsCloseButtonUtil getInstance() {
        return sInstance;
    }

    /**
     * Replaces any close button already showing. The listener runs when it is tapped.
     */
    public void showCloseButton(View.OnClickListener listener) {
        FloatCloseButton.getInstance().showCloseButton(listener);
    }
}

package com.weltaria.common.eligibleage;

import android.app.Activity;
import android.content.Context;

/**
 * The popup base of the eligible-age notice, with the screen size it is laid out by.
 */
public abstract class BasePopUpAlert extends com.lorlatra.common.dbtprivacyv1.ui.BasePopUpAlert {

    public BasePopUpAlert(Activity context) {
        super(context);
    }

    /**
     * In pixels, for the current orientation.
     */
    public static int getScreenWidth_static(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight_static(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

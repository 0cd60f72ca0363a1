/*
 * Static helpers for dialog UI: attaching a pressed-state animator to buttons and measuring the
 * display to tell whether a navigation bar takes up screen height. isNaviBarShow combines the
 * usable display size, the real display size and the system navigation bar dimension.
 */
package com.lorlatra.common.privacyv2.ui.customAlert;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.View;

import com.lorlatra.common.privacyv2.R;

public class CustomBPUtils {
    /**
     * applies the pressed-state animator to each view
     */
    public static void addPressedAnimator(Context context,final View... views) {
        if (!CustomBPUtils.getSupportStateListAnimator()) {
            return;
        }
        for(View view:views){
            // A new animator is inflated for each view rather than one instance shared across all
            // of them.
            StateListAnimator stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.privacy_btn_pressed_animator);
            view.setStateListAnimator(stateListAnimator);
        }
    }



    /**
     * support since  {@link android.os.Build.VERSION_CODES#LOLLIPOP}
     *
     */
    public static boolean getSupportStateListAnimator() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
    public static Point getDeviceScreenSize(Activity activity){
        Point outP = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(outP);
        return outP;
    }
    public static Point getDeviceScreenRealSize(Activity activity){
        Point outP = new Point();
        // Below JELLY_BEAN_MR1 the point stays at (0, 0).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            activity.getWindowManager().getDefaultDisplay().getRealSize(outP);
        }
        return outP;
    }
    /**
     * check the phone navigation is show before we use the method.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform dimen by name; if it is absent the id is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        return resources.getDimensionPixelSize(resourceId);
    }

    public static boolean isNaviBarShow(Activity activity){
        Point screenSize = getDeviceScreenSize(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        Point realSize = getDeviceScreenRealSize(activity);
        // True only when the heights match exactly, e.g. usable 1788 + bar 132 = real 1920 px; any
        // other gap gives false.
        if(screenSize.y +getNavigationBarHeight(activity)==realSize.y){
            return true;
        }
        return false;
    }
}

/*
 * Static helpers for the display and for buttons: the navigation-bar height from the platform
 * dimension, app versus physical screen size, a check whether the navigation bar takes up screen
 * height, and a pressed-state animator for buttons on API 21 and later.
 */
package com.lorlatra.common.dbtprivacyv1.ui;

import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.View;

import com.lorlatra.common.privacyv2.R;

public class CustomBPUtils {
    
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks the platform dimen up by name; if it is absent the id is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
    
    public static void addPressedAnimator(Context context, View... views){
        // Does nothing below API 21, where setStateListAnimator does not exist; each view gets its
        // own animator instance loaded from the resource.
        if (getSupportStateListAnimator()) {
            for (View view : views) {
                view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.privacy_btn_pressed_animator));
            }
        }
    }
    
    public static boolean getSupportStateListAnimator(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
    
    public static Point getDeviceScreenSize(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return screenSize;
    }
    
    public static Point getDeviceScreenRealSize(Activity activity){
        Point screenReal = new Point();
        // Below API 17 no real size can be read and the point stays at (0, 0).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealSize(screenReal);
        }
        return screenReal;
    }
    
    public static boolean isNaviBarShow(Activity activity) {
        int naviHeight;
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { //获取真实尺寸
            Point screenReal = new Point();
            activity.getWindowManager().getDefaultDisplay().getRealSize(screenReal);
            // The bar counts as shown when app height plus bar height equals the physical height,
            // e.g. 2214 + 126 = 2340; any other sum, or an API below 17, gives false.
            naviHeight = getNavigationBarHeight(activity) + screenSize.y;
            if (naviHeight == screenReal.y) {
                return true;
            }
        }
        return false;
    }
}

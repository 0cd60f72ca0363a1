package com.jh.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * The views a full-screen ad laid over the game screen: all but the screen's own first view.
 */
public class FullScreenViewUtil {
    private final Context mContext;

    private FullScreenViewUtil(Context context) {
        mContext = context;
    }

    public static FullScreenViewUtil getInstance(Context context) {
        // Returns a new instance on each call. The context must be an Activity, or
        // removeFullScreenView throws.
        return new FullScreenViewUtil(context);
    }

    public void removeFullScreenView() {
        ViewGroup content = ((Activity) mContext).findViewById(android.R.id.content);
        // Removes from the last child down, keeping only child 0.
        while (content.getChildCount() > 1) {
            content.removeViewAt(content.getChildCount() - 1);
        }
    }
}

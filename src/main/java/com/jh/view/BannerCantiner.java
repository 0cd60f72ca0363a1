/*
 * A banner container that records where each touch-down on it lands, in its own coordinates, for
 * later reads.
 */
package com.jh.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The banner's container; it remembers where it was last touched, for the click report.
 */
public class BannerCantiner extends RelativeLayout {
    /**
     * Both stay 0 until the first touch-down.
     */
    private float mBannerX;
    private float mBannerY;

    public BannerCantiner(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mBannerX = ev.getX();
            mBannerY = ev.getY();
        }
        // This only records; passing to super leaves touch dispatch to the banner's children
        // unchanged.
        return super.onInterceptTouchEvent(ev);
    }

    public float getBanner_X() {
        return mBannerX;
    }

    public float getBanner_Y() {
        return mBannerY;
    }
}

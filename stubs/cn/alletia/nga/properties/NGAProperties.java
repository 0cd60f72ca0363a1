package cn.alletia.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in: an ad request (activity, app id, position id, where to show) and the placeholder ad
 * it delivers; a tap on the ad is a click, its close control closes it.
 */
public abstract class NGAProperties {
    protected final Activity mActivity;
    private final String mAppId;
    private final String mPosId;
    protected NGAdListener mListener;

    protected NGAProperties(Activity activity, String appId, String posId) {
        mActivity = activity;
        mAppId = appId;
        mPosId = posId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getPosId() {
        return mPosId;
    }

    public NGAdListener getListener() {
        return mListener;
    }

    /**
     * Hands the delivered ad to the listener; called on the main thread.
     */
    public abstract void deliver();

    /**
     * A plain ad: its label on a solid colour; a tap on it is a click.
     */
    protected TextView adView(String label, int color) {
        TextView ad = new TextView(mActivity);
        ad.setText(label);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(color);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickAd();
        });
        return ad;
    }

    /**
     * The ad's close control at the ad's top right; it takes the ad away and tells the listener.
     */
    protected TextView closeButton(String label, final View ad) {
        TextView close = new TextView(mActivity);
        close.setText(label);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(12, 6, 12, 6);
        close.setOnClickListener(v -> {
            remove(ad);
            if (mListener != null) mListener.onCloseAd();
        });
        return close;
    }

    protected static FrameLayout.LayoutParams topEnd() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
    }

    protected static void remove(View view) {
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * A full-screen ad over the activity: the placeholder and its close control.
     */
    protected FrameLayout overlay(String label, int color) {
        FrameLayout overlay = new FrameLayout(mActivity);
        overlay.setBackgroundColor(0x99000000);
        overlay.addView(adView(label, color), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return overlay;
    }
}

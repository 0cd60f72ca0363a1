package cn.alletia.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in: a banner, shown in the given container.
 */
public class NGABannerProperties extends NGAProperties {
    private final ViewGroup mContainer;

    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId);
        mContainer = container;
    }

    public void setListener(NGABannerListener listener) {
        mListener = listener;
    }

    @Override
    public void deliver() {
        mListener.onReadyAd((NGAdController) () -> {
            FrameLayout banner = new FrameLayout(mActivity);
            banner.addView(adView("广告 Banner", Color.rgb(33, 150, 243)), new FrameLayout.LayoutParams(
                    (int) (320 * mActivity.getResources().getDisplayMetrics().density), (int) (50 * mActivity.getResources().getDisplayMetrics().density)));
            banner.addView(closeButton("×", banner), topEnd());
            mContainer.addView(banner);
            mListener.onShowAd();
        });
    }
}

package cn.alletia.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in: a splash ad filling the given container for SHOW_TIME ms, with a skip button that
 * counts the seconds left; skipping or the end closes it.
 */
public class NGAWelcomeProperties extends NGAProperties {
    private static final long SHOW_TIME = 5000;
    private final ViewGroup mContainer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId);
        mContainer = container;
    }

    public void setListener(NGAWelcomeListener listener) {
        mListener = listener;
    }

    @Override
    public void deliver() {
        mListener.onReadyAd((NGAdController) () -> {
            final FrameLayout splash = new FrameLayout(mActivity);
            splash.addView(adView("开屏广告", Color.rgb(0, 150, 136)), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final TextView skip = closeButton("跳过 5", splash);
            skip.setOnClickListener(v -> close(splash));
            splash.addView(skip, topEnd());
            mContainer.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mListener.onShowAd();
            tick(splash, skip, SHOW_TIME);
        });
    }

    private void tick(final FrameLayout splash, final TextView skip, final long left) {
        if (splash.getParent() == null) return;
        if (left <= 0) {
            close(splash);
            return;
        }
        skip.setText("跳过 " + left / 1000);
        if (mListener != null) ((NGAWelcomeListener) mListener).onTimeTickAd(left);
        mHandler.postDelayed(() -> tick(splash, skip, left - 1000), 1000);
    }

    private void close(FrameLayout splash) {
        if (splash.getParent() == null) return;
        remove(splash);
        if (mListener != null) mListener.onCloseAd();
    }
}

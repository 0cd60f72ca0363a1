package cn.alletia.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in: an interstitial, shown over the whole activity.
 */
public class NGAInsertProperties extends NGAProperties {
    private FrameLayout mOverlay;

    public NGAInsertProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId);
    }

    public void setListener(NGAInsertListener listener) {
        mListener = listener;
    }

    @Override
    public void deliver() {
        mListener.onReadyAd(new NGAInsertController() {
            @Override
            public void showAd() {
                mOverlay = overlay("插屏广告", Color.rgb(156, 39, 176));
                mOverlay.addView(closeButton("关闭", mOverlay), topEnd());
                mActivity.addContentView(mOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mListener.onShowAd();
            }

            @Override
            public void cancelAd() {
                remove(mOverlay);
            }

            @Override
            public void closeAd() {
                remove(mOverlay);
            }
        });
    }
}

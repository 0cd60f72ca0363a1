package cn.alletia.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in: a rewarded video over the whole activity; it plays for PLAY_TIME ms, then is complete
 * and shows its close control.
 */
public class NGAVideoProperties extends NGAProperties {
    private static final long PLAY_TIME = 5000;

    public NGAVideoProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId);
    }

    public void setListener(NGAVideoListener listener) {
        mListener = listener;
    }

    @Override
    public void deliver() {
        mListener.onReadyAd(new NGAVideoController() {
            @Override
            public boolean hasCacheAd() {
                return true;
            }

            @Override
            public void showAd() {
                final FrameLayout overlay = overlay("视频广告", Color.rgb(255, 87, 34));
                mActivity.addContentView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mListener.onShowAd();
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (mListener == null) return;
                    ((NGAVideoListener) mListener).onCompletedAd();
                    overlay.addView(closeButton("关闭", overlay), topEnd());
                }, PLAY_TIME);
            }
        });
    }
}

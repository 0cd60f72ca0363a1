package cn.alletia.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.alletia.nga.properties.NGAProperties;

import java.util.Map;

/**
 * Stand-in for the ad SDK (its ad server is not reachable from this build): init answers once it
 * has an app id; each ad is a plain placeholder drawn on this device, delivered on the main thread
 * with the listener calls the real SDK makes; a request without an app id or position id fails.
 */
public class NGASDKFactory {
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static final NGASDK sSdk = new NGASDK() {
        @Override
        public void init(Activity activity, Map<String, Object> config, final InitCallback callback) {
            final Object appId = config.get("appId");
            sMain.post(() -> {
                if (appId == null || TextUtils.isEmpty(appId.toString())) {
                    callback.fail(new IllegalArgumentException("no appId"));
                } else {
                    callback.success();
                }
            });
        }

        @Override
        public void loadAd(final NGAProperties properties) {
            sMain.post(() -> {
                if (properties.getListener() == null) return;
                if (TextUtils.isEmpty(properties.getAppId()) || TextUtils.isEmpty(properties.getPosId())) {
                    properties.getListener().onErrorAd(1001, "no app id or position id");
                    return;
                }
                properties.getListener().onRequestAd();
                properties.deliver();
            });
        }
    };

    public static NGASDK getNGASDK() {
        return sSdk;
    }
}

package cn.alletia.nga;

import android.app.Activity;

import cn.alletia.nga.properties.NGAProperties;

import java.util.Map;

/**
 * Stand-in for the ad SDK (not part of this build): see NGASDKFactory.
 */
public interface NGASDK {

    interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    void init(Activity activity, Map<String, Object> config, InitCallback callback);

    void loadAd(NGAProperties properties);
}

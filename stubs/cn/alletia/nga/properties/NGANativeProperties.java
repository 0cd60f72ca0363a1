package cn.alletia.nga.properties;

import android.app.Activity;

import com.weltaria.common.net.DBTNetHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: a request for key_ad_count native ads; each has a title, a description and icon and
 * image URLs on the ad server stand-in, the app's server host. With the system property
 * standin.iconOnlyAds set to true they are icon-only ads, with no image.
 */
public class NGANativeProperties extends NGAProperties {
    private final int mCount;

    public NGANativeProperties(Activity activity, Map<String, Object> extras) {
        super(activity, String.valueOf(extras.get("appId")), String.valueOf(extras.get("posId")));
        mCount = extras.get("key_ad_count") instanceof Integer ? (Integer) extras.get("key_ad_count") : 1;
    }

    public void setListener(NGANativeListener listener) {
        mListener = listener;
    }

    @Override
    public void deliver() {
        String server = DBTNetHost.getInstance().getBizHost("ads");
        final List<NGANativeAdData> ads = new ArrayList<>();
        for (int i = 1; i <= mCount; i++) {
            ads.add(new NGANativeAdData("原生广告 " + getPosId() + " #" + i, "来自 " + getAppId() + " 的推荐",
                    server + "/icon.png", Boolean.getBoolean("standin.iconOnlyAds") ? Collections.<String>emptyList() : Collections.singletonList(server + "/image.png"), mListener));
        }
        mListener.onReadyAd(new NGANativeController() {
            @Override
            public List<NGANativeAdData> getAdList() {
                return ads;
            }

            @Override
            public void showAd() {
            }

            @Override
            public void closeAd() {
            }
        });
    }
}

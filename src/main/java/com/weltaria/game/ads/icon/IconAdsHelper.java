package com.weltaria.game.ads.icon;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The icon ads policy (online parameter DBTNewFeedIconInfo): for each position the game names,
 * its ads, shown in turn.
 */
public class IconAdsHelper {
    private String mPolicy;
    private Map<String, List<IconAdsBeanInfo>> mAds = new HashMap<>();
    /**
     * Per position, the index of the ad getShowAds hands out next; a position with no entry starts
     * at 0.
     */
    private final Map<String, Integer> mNext = new HashMap<>();

    public IconAdsHelper(Application application) {
    }

    public void initSDK(String policy) {
        mPolicy = policy;
        // Reset before parsing, so an empty policy, or JSON that parses to null, leaves no
        // position with ads.
        mAds = new HashMap<>();
        if (!TextUtils.isEmpty(policy)) {
            Map<String, List<IconAdsBeanInfo>> ads = new Gson().fromJson(policy, new TypeToken<Map<String, List<IconAdsBeanInfo>>>() {
            }.getType());
            if (ads != null) mAds = ads;
        }
    }

    /**
     * True when the policy changed since init: it is taken up now, the next request uses it.
     */
    public boolean checkConfigModify(String policy, String adsKey) {
        // TextUtils.equals counts two nulls as equal, so a policy that stays missing is not taken
        // up again.
        if (TextUtils.equals(policy, mPolicy)) return false;
        initSDK(policy);
        return true;
    }

    public boolean canLoadAds(String adsKey) {
        List<IconAdsBeanInfo> ads = mAds.get(adsKey);
        return ads != null && !ads.isEmpty();
    }

    /**
     * The position's next ad, in turn.
     */
    public IconAdsBeanInfo getShowAds(String adsKey, int type) {
        if (!canLoadAds(adsKey)) return null;
        List<IconAdsBeanInfo> ads = mAds.get(adsKey);
        int next = mNext.containsKey(adsKey) ? mNext.get(adsKey) : 0;
        // Wraps back to the first ad after the last one: with 3 ads the indexes served go 0, 1, 2,
        // 0.
        mNext.put(adsKey, (next + 1) % ads.size());
        return ads.get(next);
    }
}

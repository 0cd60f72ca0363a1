/*
 * Reads the bundled ad configuration once, on the first getInstance call, into a map of
 * per-position configs, and answers lookups by the "type_index" keys the file uses. Each entry's
 * adzType picks its config class (0 banner, 1 interstitial, 2 native, 3 splash, 4 video), and Gson
 * fills that class from the entry's JSON. The map, appId and realTimeVideo are shared state that
 * other classes read after loading, and nothing reloads them. A read or parse failure is only
 * logged, so the map keeps whatever was filled before it.
 */
package com.jh.sdk;

import com.google.gson.Gson;
import com.jh.adapters.AliBannerAdapter;
import com.jh.adapters.AliInterstitialAdapter;
import com.jh.adapters.AliNativeAdapter;
import com.jh.adapters.AliNativeBannerAdapter;
import com.jh.adapters.AliNativeIntersAdapter;
import com.jh.adapters.AliNativeSplashAdapter;
import com.jh.adapters.AliSplashAdapter;
import com.jh.adapters.AliVideoAdapter;
import com.jh.adapters.DBTApiApp;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.utils.DAULogger;
import com.weltaria.common.UserAppHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's ad positions, read from assets/ads_config.json: each keyed "adzType_index" (interstitial
 * 0 normal, 1 home, 2 timed, 3 game time; video 0 rewarded, 1 insert; splash 0 cold, 1 hot start),
 * and the adapter classes the build holds for each kind.
 */
public class DAUAdzManager {
    private static final String CONFIG_FILE = "ads_config.json";
    private static final Class<?>[] CONFIG_CLASSES = {DAUBannerConfig.class, DAUInterstitialConfig.class,
            DAUNativeConfig.class, DAUSplashConfig.class, DAUVideoConfig.class};
    private static DAUAdzManager sInstance;

    public String appId = "";
    public Map<String, DAUAdzBaseConfig> adzConfigs = new HashMap<>();
    private boolean realTimeVideo;

    public static synchronized DAUAdzManager getInstance() {
        if (sInstance == null) {
            sInstance = new DAUAdzManager();
            sInstance.load();
        }
        return sInstance;
    }

    private void load() {
        // The app context must be available by the first getInstance call, because the file is
        // opened through it; try-with-resources closes the stream on every path.
        try (InputStream in = UserAppHelper.curApp().getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; writing only n bytes
            // keeps leftover buffer bytes out.
            for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
            JSONObject config = new JSONObject(text.toString("UTF-8"));
            // optString and optBoolean fall back to defaults instead of throwing when these keys
            // are absent, and both are set before "adzs" is required, so they survive a missing
            // "adzs".
            appId = config.optString("appId");
            realTimeVideo = config.optBoolean("realTimeVideo");
            JSONObject adzs = config.getJSONObject("adzs");
            Gson gson = new Gson();
            for (Iterator<String> keys = adzs.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject adz = adzs.getJSONObject(key);
                // The adzType index must be 0 to 4. Any other value throws, and the catch then
                // ends the loop, so entries not yet read are skipped. For example, adzType 3 makes
                // Gson build a DAUSplashConfig.
                adzConfigs.put(key, (DAUAdzBaseConfig) gson.fromJson(adz.toString(), CONFIG_CLASSES[adz.getInt("adzType")]));
            }
        } catch (Exception e) {
            DAULogger.LogE("ads config not read: " + e);
        }
    }

    /**
     * The adapter classes for each kind ("banner", "inters", "video", "splash", "native"), one per
     * platform id of that kind (the Ali SDK 654, its native ads drawn by the app 0), and the
     * platforms' app hooks ("app").
     */
    public Map<String, List<Class>> getAdapterClass() {
        Map<String, List<Class>> classes = new HashMap<>();
        classes.put("app", Arrays.<Class>asList(DBTApiApp.class));
        classes.put("banner", Arrays.<Class>asList(AliBannerAdapter.class, AliNativeBannerAdapter.class));
        classes.put("inters", Arrays.<Class>asList(AliInterstitialAdapter.class, AliNativeIntersAdapter.class));
        classes.put("video", Arrays.<Class>asList(AliVideoAdapter.class));
        classes.put("splash", Arrays.<Class>asList(AliSplashAdapter.class, AliNativeSplashAdapter.class));
        classes.put("native", Arrays.<Class>asList(AliNativeAdapter.class));
        return classes;
    }

    public boolean isRealTimeVideo() {
        return realTimeVideo;
    }

    public DAUAdzBaseConfig getConfig(int adsType) {
        return adzConfigs.get(adsType + "_0");
    }

    public DAUInterstitialConfig getIntersConfig(int adsType, int index) {
        // The cast assumes the entry under that key was built as this kind; another kind throws
        // ClassCastException, and a missing key gives null.
        return (DAUInterstitialConfig) adzConfigs.get(adsType + "_" + index);
    }

    public DAUVideoConfig getVideoConfig(int adsType, int index) {
        return (DAUVideoConfig) adzConfigs.get(adsType + "_" + index);
    }

    public DAUSplashConfig getSplashConfig(int adsType, int index) {
        return (DAUSplashConfig) adzConfigs.get(adsType + "_" + index);
    }
}

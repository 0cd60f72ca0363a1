/*
 * Reflectively creates each app-level initializer class that DAUAdzManager lists under "app", and
 * keeps the instances so that activity resumes can be forwarded to them. initApplication builds
 * each subclass through its no-argument constructor and calls its initApp hook. It then walks
 * every slot config and passes each distinct platform config to that instance's initAppPlatID.
 * resume later calls onResume on every collected instance, and subclasses override the empty
 * hooks.
 */
package com.jh.adapters;

import android.app.Application;
import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DAUAdsApp {
    private static String TAG = "DAUAdsApp";
    static DAUAdsApp instance;

    private List<DAUAdsApp> mDAUAdsAppList = new ArrayList<>();

    /**
     * Lazily creates the shared instance with double-checked locking. The collected list lives on
     * this instance.
     */
    public static DAUAdsApp getInstance() {
        if (instance == null) {
            synchronized (DAUAdsApp.class) {
                if (instance == null) {
                    instance = new DAUAdsApp();
                }
            }
        }
        return instance;
    }

    public DAUAdsApp() {

    }

    public void initApp(Application application) {

    }

    public void initAppPlatID(Application application, DAUAdPlatDistribConfig adPlatConfig) {
    }

    /**
     * 获取配置文件中需要进行初始化的所有广告类型，根据需要进行初始化
     *
     * @param application
     * @param dauAdsApp
     */
    private void initApp(Application application, DAUAdsApp dauAdsApp) {
        // Returns without action when no slot configs are loaded, and skips null slots and slots
        // with no platform configs.
        Map<String, DAUAdzBaseConfig> adzConfigs = DAUAdzManager.getInstance().adzConfigs;
        if (adzConfigs == null) {
            return;
        }
        // Scoped to one call, so each initializer sees every platId at most once, with the config
        // from the first slot that lists it.
        List<Integer> haveInitPlats = new ArrayList<>();
        Iterator<Map.Entry<String, DAUAdzBaseConfig>> iterator = adzConfigs.entrySet().iterator();//获得map的Iterator
        while (iterator.hasNext()) {
            Map.Entry<String, DAUAdzBaseConfig> entry = iterator.next();
            DAUAdzBaseConfig adzBaseConfig = entry.getValue();//获得v
            if (adzBaseConfig == null) {
                continue;
            }
            List<DAUAdPlatDistribConfig> adPlatDistribConfigs = adzBaseConfig.adPlatDistribConfigs;
            //adPlatDistribConfigs为空则不处理配置
            if (adPlatDistribConfigs == null) {
                continue;
            }
            if (adPlatDistribConfigs.size() < 1) {
                continue;
            }
            for (int i = 0; i < adPlatDistribConfigs.size(); i++) {
                DAUAdPlatDistribConfig adPlatConfig = adPlatDistribConfigs.get(i);
                if (haveInitPlats.contains(adPlatConfig.platId)) {
                    continue;
                }
                haveInitPlats.add(adPlatConfig.platId);

                dauAdsApp.initAppPlatID(application, adPlatConfig);
            }

        }
    }

    public void initApplication(Application application) {
        //获取所有需要初始化的app类
        List<Class> apps = DAUAdzManager.getInstance().getAdapterClass().get("app");
        DAULogger.LogDByDebug(TAG + " initAppComplete apps : " + apps);
        if (apps == null) {
            return;
        }
        if (apps.size() < 1) {
            return;
        }
        Class[] cArg = new Class[0];
        // A failing class is logged and skipped, and the rest still run. An instance that throws
        // in its constructor or initApp is never added, but one that fails later in per-platform
        // init stays in the list.
        for (int i = 0; i < apps.size(); i++) {
            try {
                Class cls = apps.get(i);
                DAUAdsApp dauAdsApp = (DAUAdsApp) cls.getConstructor(cArg).newInstance();
                dauAdsApp.initApp(application);
                mDAUAdsAppList.add(dauAdsApp);
                initApp(application, dauAdsApp);
            } catch (Exception e) {
                DAULogger.LogDByDebug(TAG + " initAppComplete Exception e : " + e.getMessage());
            }
        }
    }

    public void onResume(Context context) {

    }

    public void resume(Context context) {
        // Only instances added by initApplication receive onResume.
        if (mDAUAdsAppList != null && mDAUAdsAppList.size() > 0) {
            for (int i = 0; i < mDAUAdsAppList.size(); i++) {
                mDAUAdsAppList.get(i).onResume(context);
            }
        }
    }

    interface onInitListener {
        void onInitSucceed();
    }
}

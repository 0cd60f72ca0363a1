package com.weltaria.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jh.adapters.DAUAdsApp;
import com.jh.configmanager.DAULocalConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.controllers.DAUBannerController;
import com.jh.controllers.DAUInterstitialController;
import com.jh.controllers.DAUNativeController;
import com.jh.controllers.DAUSplashController;
import com.jh.controllers.DAUVideoController;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.DAUConstant;
import com.jh.utils.AdsUtil;
import com.jh.view.BannerCantiner;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.route.UserGameHelperRoute;
import com.weltaria.route.WelcomeActRoute;

/**
 * The game's entry to the ads: the splash on the welcome screen, and on the game screen the
 * banner, interstitials and rewarded videos, each shown when AdsUtil's rules allow.
 */
public class AdsManagerTemplate {
    private static final String TAG = "DBT-AdsManager";
    /**
     * Created eagerly when the class loads, and it is the only instance.
     */
    private static final AdsManagerTemplate sInstance = new AdsManagerTemplate();

    private Activity mGameAct;
    private DAUBannerController mBanner;
    private DAUInterstitialController mInters;
    private DAUVideoController mVideo;

    public static AdsManagerTemplate getInstance() {
        return sInstance;
    }

    /**
     * The welcome screen's splash ad, in its container; without one the welcome goes on.
     */
    public void showSplash(Activity act, ViewGroup container) {
        DAUSplashConfig config = DAUAdzManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, 0);
        // When there is no splash config or the rules refuse a cold splash, the welcome route
        // hears the splash failed and goes on without it.
        if (config == null || !AdsUtil.getInstance().canShowSplash("cold")) {
            WelcomeActRoute.getInstance().notifySplashTaskFail();
            return;
        }
        new DAUSplashController(container, act, config).show();
    }

    /**
     * The game enters a scene: reports name it, and the scene's interstitial and video load.
     */
    public void onEnterGame(String gameId) {
        DBTLogger.LogD(TAG, "onEnterGame " + gameId);
        // The game id is set even when there is no game screen yet.
        DAUConstant.getInstance().setGameId(gameId);
        mGameAct = UserAppHelper.getInstance().getMainAct();
        // With no game screen, no controller is made or loaded.
        if (mGameAct == null) return;
        DAUInterstitialConfig inters = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0);
        // Each controller stays null when its config is missing, and the show methods then report
        // failure to the game.
        mInters = inters == null ? null : new DAUInterstitialController(mGameAct, inters);
        DAUVideoConfig video = DAUAdzManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 0);
        mVideo = video == null ? null : new DAUVideoController(mGameAct, video);
        if (mInters != null) mInters.load();
        if (mVideo != null) mVideo.load();
    }

    /**
     * Native ad data for the game to draw, to its listener; false when none can be asked for now.
     */
    public boolean requestNative(DAUNativeCoreListener listener) {
        Activity act = UserAppHelper.getInstance().getMainAct();
        DAUNativeConfig config = (DAUNativeConfig) DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_NATIVE);
        // The request is made only when the screen, the config and the native rule all allow it,
        // and the request's own result is returned.
        return act != null && config != null && AdsUtil.getInstance().canShowNative(act) && DAUNativeController.request(act, config, listener);
    }

    /**
     * The banner at the bottom of the game screen.
     */
    public void showBanner() {
        Activity act = UserAppHelper.getInstance().getMainAct();
        DAUBannerConfig config = (DAUBannerConfig) DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_BANNER);
        if (act == null || config == null || !AdsUtil.getInstance().canShowBanner()) return;
        // Any earlier banner is hidden first, so only one banner controller is held.
        hideBanner();
        BannerCantiner container = new BannerCantiner(act);
        // The container spans the full width and sits at the bottom of the screen, above the
        // existing content.
        act.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBanner = new DAUBannerController(act, config, container);
        mBanner.show();
    }

    public void hideBanner() {
        if (mBanner != null) {
            mBanner.hide();
            mBanner = null;
        }
    }

    /**
     * An interstitial for the game's screen and scene; the game hears whether it showed.
     */
    public void showInterstitial(String game, String scene) {
        // Having no controller, a refusal by the rules, or show returning false all report 0 to
        // the game.
        if (mInters == null || !AdsUtil.getInstance().canShowIntertitial(mGameAct, game, scene) || !mInters.show(game, scene)) {
            UserGameHelperRoute.getInstance().showInterstitialResultCallback(0);
        }
    }

    /**
     * The rewarded video for the game's videoFlag; the game hears afterVideo or afterVideoFailed.
     */
    public void showVideo(int videoFlag) {
        // Having no controller, a refusal by the rules, or show returning false all report
        // afterVideoFailed with the same flag.
        if (mVideo == null || !AdsUtil.getInstance().canShowVideo(mGameAct) || !mVideo.show(videoFlag)) {
            UserGameHelperRoute.getInstance().afterVideoFailed(videoFlag);
        }
    }

    public void onResume(Activity act) {
        DAUAdsApp.getInstance().resume(act);
        AdsUtil.getInstance().resume();
    }

    public void onPause() {
        AdsUtil.getInstance().pause();
    }
}

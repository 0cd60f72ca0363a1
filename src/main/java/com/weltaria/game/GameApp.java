package com.weltaria.game;

import com.jh.adapters.DAUAdsApp;
import com.weltaria.common.UserApp;

/**
 * The game's Application: the app start lives in UserApp; then the ad platforms' app hooks run.
 */
public class GameApp extends UserApp {

    @Override
    public void onCreate() {
        // UserApp's start runs first, so the ad hooks run after it has finished.
        super.onCreate();
        DAUAdsApp.getInstance().initApplication(this);
    }
}

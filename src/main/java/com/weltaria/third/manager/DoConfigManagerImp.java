/*
 * Implements the config manager's hooks mostly as no-ops: only doLoadConfig and
 * onWelcomeLoadConfig do work, both through the UpdateModel singleton.
 */
package com.weltaria.third.manager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.common.appupdate.managers.UpdateModel;
import com.weltaria.common.managers.DoConfigManager;
import com.weltaria.common.utils.DBTLogger;

/**
 * The app update behind DoConfigManager: the welcome screen's update check and a later check run
 * through UpdateModel; the update has no click entrance or activity hooks.
 */
@Keep
public class DoConfigManagerImp implements DoConfigManager {
    /**
     * Empty, as are the click dialog and every activity lifecycle hook below.
     */
    @Override
    public void showConfigDialog(Context context) {
    }

    @Override
    public void showClickDialog() {
    }

    @Override
    public boolean checkShowUpdateEntrance() {
        // Always false, so no update entrance is offered.
        return false;
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void doLoadConfig(Context context) {
        // The check's result is only logged; nothing else here reacts to it.
        UpdateModel.getInstance().startCheckUpdate(new UpdateModel.OnUpdateCheckListener() {
            @Override
            public void onCheckUpdateState(boolean haveNewUpdate) {
                DBTLogger.LogI(TAG, "update check: " + haveNewUpdate);
            }
        });
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onWelcomeLoadConfig(ConfigCallback callback) {
        // Passes the welcome screen's callback unchanged to UpdateModel's welcome check.
        UpdateModel.getInstance().onWelcomeCheckUpdate(callback);
    }

    @Override
    public void onActivityDestroy() {
    }
}

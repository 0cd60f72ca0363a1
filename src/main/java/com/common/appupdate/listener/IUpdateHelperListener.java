/*
 * Contract for an update helper that checks for updates, shows update dialogs and follows the
 * hosting Activity's lifecycle.
 */
package com.common.appupdate.listener;

import android.app.Activity;

import com.weltaria.common.managers.DoConfigManager;

public interface IUpdateHelperListener {
    void checkUpdate();
    //是否开启点击更新
    boolean checkShowUpdateEntrance();
    void showClickDialog();
    void onActivityCreate(Activity ctx);
    void onActivityResume();
    void onActivityPause();
    void onActivityDestroy();
    void showUpdateDialog();
    void onWelcomeCheckUpdate(DoConfigManager.ConfigCallback callback);
}

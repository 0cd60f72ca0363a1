/*
 * Runs the in-app update flow that starts on the welcome screen and keeps its state in one shared
 * instance. onWelcomeCheckUpdate creates the download, dialog and config managers, then asks
 * ConfigManager whether a newer version exists. If one does, it shows the update dialog and calls
 * the caller's callback when the dialog is dismissed; otherwise it calls the callback directly.
 * Downloads go through startDownload, which is started by ConfigManager's listener or by Wi-Fi
 * reconnecting after exactly one failed download; a finished download is installed only while the
 * dialog is still showing. onWelcomeCheckUpdate must run before startDownload, stopDownload or
 * setDownloadCallbackByDialog, because it is what creates mDownloadManager.
 */
package com.common.appupdate.managers;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.appupdate.data.UpdateApp;
import com.common.appupdate.dialogs.UpdateBaseDialog;
import com.common.appupdate.listener.INetWorKChangeListener;
import com.common.appupdate.listener.IUpdateDownloadCallback;
import com.common.appupdate.receiver.NetWorkChangeReceiver;
import com.common.appupdate.utils.UpdateCommonUtils;
import com.common.appupdate.utils.UpdateSpUtil;
import com.common.appupdate.utils.UpdateStatisticUtil;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.act.v2.itf.StartPublicInterface;
import com.weltaria.common.managers.DoConfigManager;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.LocationUtils;
import com.weltaria.common.utils.VersionUtils;

import java.io.File;

public class UpdateModel {

    /**
     * Created lazily by getInstance under a class lock; clearAllData sets it back to null, so the
     * next getInstance call builds a fresh instance.
     */
    private static UpdateModel mInstance = null;

    public static UpdateModel getInstance() {
        if (mInstance == null) {
            synchronized (UpdateModel.class) {
                if (mInstance == null) {
                    mInstance = new UpdateModel();
                }
            }
        }
        return mInstance;
    }

    private ConfigManager mConfigManager;
    private DownloadManager mDownloadManager;
    /**
     * Set by startCheckUpdate once the check has been handed to ConfigManager; while it is true,
     * onWelcomeCheckUpdate skips straight to its callback. Only the StartAct destroy handler
     * resets it, and only when the current update's isConstraint() is 0.
     */
    private boolean haveCheckUpdate = false;
    private DialogManager mDialogManager;
    /**
     * Installed version name, read in onWelcomeCheckUpdate; haveUpdateSuccess compares it with the
     * offered version.
     */
    private String curVersionName;
    /**
     * Non-null from the moment showDialog starts a dialog thread until that thread's runnable
     * finishes; showDialog refuses a second show while it is set.
     */
    private Thread mThread;
    private Runnable mRunnable;

    /**
     * Each onWelcomeCheckUpdate call that gets past its guards registers another callback. Only
     * onActivityDestroyed does any work.
     */
    private void bindLifecycleListener() {
        UserAppHelper.curApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                DBTLogger.LogD("Com-DoConfig","onActivityDestroyed...>" + activity.getClass().getSimpleName());
                // Activities are matched by simple class name, ignoring case. On a match the
                // dialog is dismissed, the check flag may be cleared, and the callback removes
                // itself.
                if (activity.getClass().getSimpleName().equalsIgnoreCase("StartAct")) {
                    //release the dialog
                    if (mDialogManager != null){
                        mDialogManager.dismissDialog();
                        mDialogManager = null;
                    }
                    if (mConfigManager != null && mConfigManager.getCurUpdateApp() != null && mConfigManager.getCurUpdateApp().isConstraint() == 0){
                        haveCheckUpdate = false;
                    }
                    // Unregistering this instance limits the callback to a single StartAct
                    // lifetime.
                    UserAppHelper.curApp().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    /**
     * Reached through the DownloadManager finish listener that onWelcomeCheckUpdate creates.
     */
    private void downloadApkFinish(File file) {
        UpdateSpUtil.saveIsWhenWifiToDownload(false);
        // The network type at the moment the download finishes decides which success statistic is
        // reported.
        if (UpdateCommonUtils.isWifi()) {
            UpdateStatisticUtil.reportWifiDownloadSuccess();
        } else {
            UpdateStatisticUtil.reportNormalDownloadSuccess();
        }

        // The APK is installed here only if the update dialog is still on screen; otherwise this
        // method installs nothing.
        if (mDialogManager != null && mDialogManager.isDialogShowing()) {
            UpdateCommonUtils.installApp(file);
        }

        DBTLogger.LogI("Com-DoConfig","下载完成");
    }

    /**
     * @return whether the installed version already equals the offered new version
     */
    private boolean haveUpdateSuccess(){
        // Plain string equality: "2.1.0" against "2.1.0" gives true, but "2.1" against "2.1.0"
        // counts as different. showDialog checks that the current UpdateApp is non-null before
        // calling this.
        return curVersionName.equals(mConfigManager.getCurUpdateApp().getNewVersion());
    }

    /**
     * 清空数据
     */
    public void clearAllData(){
        // Drops the managers and unregisters the network receiver before discarding the singleton;
        // mDialogManager and haveCheckUpdate are left as they are on this object.
        mConfigManager = null;
        mDownloadManager = null;
        removeReceiver();
        mInstance = null;
    }

    /**
     * Non-null exactly while registered, so registerReceiver and removeReceiver register and
     * unregister at most once each.
     */
    private NetWorkChangeReceiver mNetChangeReceiver;

    private void registerReceiver() {
        if (mNetChangeReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mNetChangeReceiver = new NetWorkChangeReceiver();
            mNetChangeReceiver.setINetWorKChangeListener(new INetWorKChangeListener() {
                @Override
                public void onNetWorkChange(boolean wifiState, boolean mobileDataState) {
                    // Mobile-data state is ignored. A restart happens only when Wi-Fi is connected
                    // and the error count is exactly 1: after one failed download, a Wi-Fi
                    // reconnect calls startDownload, but a count of 0 or 2 does nothing.
                    DBTLogger.LogE("Com-DoConfig","netWorkChange...>"+wifiState+"<count>"+mDownloadManager.getCurDownloadErrorCount());
                    if (wifiState){
                        if (mDownloadManager.getCurDownloadErrorCount() == 1){
                            DBTLogger.LogE("Com-DoConfig","reDownload...>");
                            startDownload();
                        }
                    }
                }
            });
            UserAppHelper.curApp().registerReceiver(mNetChangeReceiver, filter);
        }
    }

    private void removeReceiver() {
        if (mNetChangeReceiver != null) {
            UserAppHelper.curApp().unregisterReceiver(mNetChangeReceiver);
            mNetChangeReceiver = null;
        }
    }

    /**
     * Every path that shows no dialog still calls the listener, so the caller's welcome flow can
     * go on.
     */
    private void showDialog(UpdateBaseDialog.OnUpdateDismissListener listener) {
        if (mConfigManager != null && mConfigManager.getCurUpdateApp() != null && mDialogManager != null) {
            // If the installed version already equals the offered one, no dialog is shown.
            if (haveUpdateSuccess()) {
                if (listener != null){
                    listener.onUpdateDismiss();
                }
                return;
            }

            // A pending show thread means a dialog is already on its way, so this call only
            // reports a dismiss.
            if (mThread != null){
                if (listener != null){
                    listener.onUpdateDismiss();
                }
                return;
            }

            // The runnable clears mRunnable and mThread once showDialogWithType returns, which
            // lets later showDialog calls through again.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    mDialogManager.showDialogWithType(mConfigManager.getCurUpdateApp(), listener);
                    mRunnable = null;
                    mThread = null;
                }
            };

            mThread = new Thread(mRunnable);
            mThread.start();
        }else {
            DBTLogger.LogD("Com-DoConfig","mConfigManager..>"+mConfigManager + "<..mDialogManager..>" + mDialogManager);
            if (listener != null){
                listener.onUpdateDismiss();
            }
        }
    }

    /**
     * 欢迎页开始检查更新
     */
    public void onWelcomeCheckUpdate(final DoConfigManager.ConfigCallback callback) {
        if (haveCheckUpdate){
            DBTLogger.LogI("Com-DoConfig","haveCheckUpdate..>");
            callback.onConfigCallback();
            return;
        }

        // When LocationUtils.isLocalConfigInChina() returns false, no update check happens and the
        // callback runs at once.
        boolean isConfig = LocationUtils.isLocalConfigInChina();
        if (!isConfig) {
            DBTLogger.LogE("Com-DoConfig","开屏页不需要检查更新...是否国内地区>"+isConfig);
            callback.onConfigCallback();
            return;
        }

        bindLifecycleListener();

        DBTLogger.LogI("Com-DoConfig","onWelcomeCheckUpdate..>");

        curVersionName = VersionUtils.getInstance().getVersionName(UserAppHelper.curApp());

        // A new DownloadManager is built on each pass, and its finish event goes to
        // downloadApkFinish.
        mDownloadManager = new DownloadManager(new DownloadManager.OnDownloadFinishListener() {
            @Override
            public void onDownloadFinish(File file) {
                downloadApkFinish(file);
            }
        });

        // The dialog manager is only created when the start template has an activity. Without one,
        // showDialog takes its else branch and calls the listener directly.
        StartPublicInterface startTemplate = ActManager.getInstance().getStartTemplate();
        if (startTemplate != null && startTemplate.getAct() != null){
            mDialogManager = new DialogManager(startTemplate.getAct());
        }

        DBTLogger.LogD("Com-DoConfig","act..>"+startTemplate);

        // ConfigManager asks for a download through this listener, which goes to startDownload.
        mConfigManager = new ConfigManager(new ConfigManager.OnConfigLoadListener() {
            @Override
            public void onStartDownload(UpdateApp updateApp) {
                startDownload();
            }
        });

        UpdateSpUtil.checkIsNewVersionInstallSuccess();

        UpdateBaseDialog.isShow = false;

        // A new version leads to the dialog, and the welcome callback waits for its dismissal; no
        // new version calls the welcome callback immediately.
        startCheckUpdate(new OnUpdateCheckListener() {
            @Override
            public void onCheckUpdateState(boolean haveNewUpdate) {
                DBTLogger.LogI("Com-DoConfig","检查更新回调..>" + haveNewUpdate);
                if (haveNewUpdate) {
                    DBTLogger.LogI("Com-DoConfig","主动显示升级弹窗");
                    showDialog(new UpdateBaseDialog.OnUpdateDismissListener() {
                        @Override
                        public void onUpdateDismiss() {
                            callback.onConfigCallback();
                        }
                    });
                }else {
                    callback.onConfigCallback();
                }
            }
        });
    }

    /**
     * 当前版本进行升级前台台界面回调
     */
    public void setDownloadCallbackByDialog(IUpdateDownloadCallback callback) {
        // Requires onWelcomeCheckUpdate to have created mDownloadManager first.
        mDownloadManager.setDownloadCallbackByDialog(callback);
    }

    /**
     * 检查是否有升级
     */
    public void startCheckUpdate(OnUpdateCheckListener listener) {
        // With no ConfigManager (before the welcome check, or after clearAllData) the result is
        // reported as no update.
        if (mConfigManager == null) {
            listener.onCheckUpdateState(false);
            return;
        }

        // A download already in progress is reported as a new update, so the welcome flow shows
        // the dialog again; haveCheckUpdate is left unchanged.
        if (mDownloadManager.isDownloading()){
            DBTLogger.LogI("Com-DoConfig","APP正在更新！");
            listener.onCheckUpdateState(true);
            return;
        }

        haveCheckUpdate = true;
        mConfigManager.checkHaveNewUpdate(listener);
    }

    public void startDownload() {
        // The receiver is registered before the download starts, so a later Wi-Fi reconnect can
        // restart a failed download.
        if (mConfigManager != null && mConfigManager.getCurUpdateApp() != null) {
            registerReceiver();
            mDownloadManager.download(mConfigManager.getCurUpdateApp());
        }
    }

    public void stopDownload(){
        // Like setDownloadCallbackByDialog, this needs mDownloadManager from onWelcomeCheckUpdate.
        mDownloadManager.stopDownload();
    }

    public interface OnUpdateCheckListener {
        void onCheckUpdateState(boolean haveNewUpdate);
    }
}

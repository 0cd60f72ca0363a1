/*
 * Drives an app-update dialog through three UI states: the offer to update or install, the running
 * download with its progress bar, and the finished package waiting to be installed.
 * getMainLayoutId picks the layout and style flag, initTheme reads whether the dialog offers an
 * update or an install, initView looks up the widgets, and initData fills the texts, wires both
 * buttons and registers a download callback on the UpdateModel singleton. Every click goes through
 * onClick, and each handler branches on the constraint value (0 is treated as forced), the store
 * flag and curStateIsDownload. switchToDownloadState sets curStateIsDownload, and
 * cancelCurDownload and the finish callback clear it.
 */
package com.common.appupdate.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.appupdate.R;
import com.common.appupdate.data.UPConstant;
import com.common.appupdate.data.UpdateApp;
import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.listener.IUpdateDownloadCallback;
import com.common.appupdate.managers.UpdateModel;
import com.common.appupdate.utils.UpdateCommonUtils;
import com.common.appupdate.utils.UpdateSpUtil;
import com.common.appupdate.utils.UpdateStatisticUtil;
import com.common.appupdate.view.UpdateContentAdapter;
import com.common.appupdate.view.UpdateProgressBar;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.InstallUtils;
import com.weltaria.common.utils.ToastUtils;
import com.weltaria.common.utils.UserFeedbackUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 更新对话框
 */
public class UpdateNormalDlg extends UpdateBaseDialog{
    /**
     * Static, so one value is shared by every dialog instance; the cancel handler sets it before
     * stopping a download, and the error callback reads it to pick the cancel toast over the
     * failure toast, then resets it.
     */
    public static boolean isStopByUser;
    /**
     * 默认显示的红色样式 0; 另一种蓝色及大标题显示样式 1
     */
    protected boolean isStyleDefault = true;
    private TextView mJournalTv;
    private RecyclerView mContentRv;
    private TextView mTimeT;
    private TextView mSizeT;
    private TextView mVersionT;
    private TextView mTipsTextView;
    private TextView mTitleTextView;
    private Button mUpdateOkButton;
    private Button mCancelButton;
    private UpdateProgressBar mProgressPb;
    private TextView mUpdateTitleTv;
    private TextView mUpdateFinishTv;
    private CheckBox mWifiStateCb;
    /**
     * Some layouts may lack this image view, so each use is either null-checked or reachable only
     * when it exists.
     */
    private ImageView mWifiStateIv;

    /**
     * 0: 更新，1: 安装
     */
    private int mFunction;

    public UpdateNormalDlg(Activity context, UpdateApp updateApp) {
        super(context, updateApp);
    }

    @Override
    protected int getMainLayoutId(UpdateApp updateApp) {
        // Reset before branching so a style-1 result from an earlier call cannot linger; only
        // alert_style 1 picks the blue layout, and a null app or missing info falls back to the
        // default red one.
        isStyleDefault = true;
        if (updateApp == null){
            return R.layout.do_config_normal_style_default;
        }
        UpdateAppBean appBean = (UpdateAppBean) updateApp;
        if (appBean != null && appBean.getInfo() != null){
            //默认显示的红色样式 0; 另一种蓝色及大标题显示样式 1
            if (1 == appBean.getInfo().getAlert_style()){
                isStyleDefault = false;
                return R.layout.do_config_normal_style_one;
            }
        }
        return R.layout.do_config_normal_style_default;
    }

    @Override
    protected void initTheme(Bundle bundle) {
        super.initTheme(bundle);
        // mFunction 0 means update and 1 means install. With 1, the texts are rewritten for an
        // already downloaded package once the view data is bound.
        mFunction = bundle.getInt(UPConstant.FUNCTION_KEY);
        if (mFunction == 1){
            redefiningContent();
        }
    }

    @Override
    protected void initView(View view) {
        mJournalTv = (TextView) view.findViewById(R.id.tv_update_journal);
        mContentRv = (RecyclerView) view.findViewById(R.id.tv_update_dialog_rv);
        mTitleTextView = (TextView) view.findViewById(R.id.tv_update_dialog_title);
        mTipsTextView = (TextView) view.findViewById(R.id.tv_force_update_tips);
        mVersionT = (TextView)view.findViewById(R.id.tv_version_name);
        mSizeT = (TextView)view.findViewById(R.id.tv_package_size);
        mTimeT = (TextView)view.findViewById(R.id.tv_package_update_time);
        mUpdateOkButton = (Button) view.findViewById(R.id.bt_right);
        mCancelButton = (Button)view.findViewById(R.id.bt_left);
        mProgressPb = (UpdateProgressBar) view.findViewById(R.id.npb_update_progress);
        mUpdateTitleTv = (TextView) view.findViewById(R.id.tv_update_progress_title);
        mUpdateFinishTv = (TextView) view.findViewById(R.id.tv_update_finish);
        mWifiStateCb = (CheckBox) view.findViewById(R.id.cb_is_wifi_download);
        mWifiStateIv = (ImageView) view.findViewById(R.id.iv_is_wifi_download);
        // The Wi-Fi auto-download choice starts checked and the optional image is marked selected
        // to match; bindListener keeps the two in step from here on.
        mWifiStateCb.setChecked(true);
        if (mWifiStateIv != null) {
            mWifiStateIv.setSelected(true);
        }
    }

    @Override
    protected void initData() {
        if (mUpdateApp == null){
            return;
        }
        // A missing info block is replaced by an empty one so the getters below can be called
        // without null checks.
        UpdateAppBean.Info info = mUpdateApp.getInfo() != null ? mUpdateApp.getInfo() : new UpdateAppBean.Info();
        String titleText = info.getApp_update_title();
        String bodyText = info.getApp_update_info();
        String timeText = mContext.get().getString(R.string.package_update_time) +info.getApp_update_time();
        String versionText = "V" +info.getApp_version();
        String sizeText = mContext.get().getString(R.string.package_size) +info.getFile_size();
        //仅在自定义蓝色样式下且未下载时处理
        if (1 != mUpdateApp.getAlertType() && !isStyleDefault){
            boolean isDownload = UpdateCommonUtils.appIsDownloaded(mUpdateApp);
            if (!isDownload){
                sizeText = mContext.get().getString(R.string.package_size_two) +info.getFile_size();
                // Example: app_version 2.1 gives "V2.1" above and becomes "(V2.1)" here, next to
                // the alternative size label.
                versionText = "(" + versionText + ")";
            }
        }
        mVersionT.setText(versionText);
        mSizeT.setText(sizeText);
        mTimeT.setText(timeText);
        UpdateContentAdapter adapter = new UpdateContentAdapter(bodyText, isStyleDefault);
        mContentRv.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mContentRv.setAdapter(adapter);
        mTitleTextView.setText(TextUtils.isEmpty(titleText) ? getContext().getString(R.string.ask_to_update_new_version) : titleText);
        // A constraint of 0 is handled as a forced update: the tips line shows, the left button
        // exits the game and is painted red. Any other value shows the left button only when
        // ignoring the version is allowed, and labels it as refusal for a store update or offers
        // the Wi-Fi auto-download option for an in-app download.
        if (mUpdateApp.isConstraint() == 0){
            mTipsTextView.setVisibility(View.VISIBLE);
            mCancelButton.setText(R.string.exit_game);
            checkToSwitchRedBlueBtn(true);
        } else{
            if (mUpdateApp.isShowIgnoreVersion()) {
                mCancelButton.setVisibility(View.VISIBLE);
            }
            mTipsTextView.setVisibility(View.GONE);
            if (mUpdateApp.getUpdateStore() == 1) {
                mCancelButton.setText(R.string.refuse_update);
            } else {
                mWifiStateCb.setVisibility(View.VISIBLE);
                if (mWifiStateIv != null) {
                    mWifiStateIv.setVisibility(View.VISIBLE);
                }
            }
        }
        // Listeners and the download callback are bound before the running-service check, so they
        // are already in place when the dialog switches into the download state.
        bindListener();
        // If a download service is already running when the dialog opens, the download UI is shown
        // at once instead of the offer.
        curStateIsDownload = UpdateCommonUtils.checkDownloadServiceIsRunning();
        if (curStateIsDownload){
            switchToDownloadState();
        }
    }

    private void bindListener(){
        mWifiStateCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mWifiStateIv != null) {
                    mWifiStateIv.setSelected(isChecked);
                }
            }
        });
        if (mWifiStateIv != null) {
            mWifiStateIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the image flips the checkbox, whose listener above then updates the
                    // image's selected state, so both change through one path.
                    mWifiStateCb.setChecked(!mWifiStateIv.isSelected());
                }
            });
        }
        bindClickWithViews(mUpdateOkButton, mCancelButton);
        // Registers this dialog's callback on the UpdateModel singleton; the callbacks below
        // change views inside runOnUiThread, except for the progress bar updates.
        UpdateModel.getInstance().setDownloadCallbackByDialog(new IUpdateDownloadCallback() {
            @Override
            public void onDownloadFinish(File apkFile) {
                // Cleared so the buttons act on the finished package: the right button then
                // reaches the downloaded check and installs, and the left one no longer stops a
                // download.
                curStateIsDownload = false;
                mContext.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUpdateFinishTv.setVisibility(View.VISIBLE);
                        if (mUpdateApp.isConstraint() == 0){
                            mCancelButton.setText(R.string.exit_game);
                        } else {
                            mCancelButton.setText(R.string.will_next_time);
                        }
                        mUpdateOkButton.setText(R.string.install_update);
                    }
                });
                mProgressPb.setProgress(100);
            }

            @Override
            public void onDownloadError(String error) {
                DBTLogger.LogE("Com-DoConfig", error);
                mContext.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String toastTxt = getContext().getString(R.string.download_failed);
                        // Tells a stop requested through the left button apart from a real
                        // failure; the flag is reset so a later genuine error shows the failure
                        // text.
                        if (isStopByUser){
                            toastTxt = getContext().getString(R.string.download_is_cancel);
                            isStopByUser = false;
                        }
                        ToastUtils.getInstances().showToast(toastTxt);
                        //下载异常后，恢复界面
                        cancelCurDownload();
                    }
                });
            }

            @Override
            public void onDownloadProgress(float progress, long totalSize) {
                // Setting the flag on every progress event also marks a download that is reported
                // here as running, so the buttons act as stop and continue.
                curStateIsDownload = true;
                // The float percentage is truncated, so 99.7 shows as 99; onDownloadFinish sets
                // 100 explicitly.
                mProgressPb.setProgress((int) progress);
            }

            @Override
            public void onDownloadStart() {
                mContext.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switchToDownloadState();
                    }
                });
            }

            @Override
            public void onSetDownloadMax(final long totalSize) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_right) {
            doAppUpdateOperation();
        } else if (view.getId() == R.id.bt_left) {
            doAppCancelOperation();
        }
    }

    private void doAppUpdateOperation(){
        // Both buttons share one lastClickTime, so a tap on either within 400 ms of the previous
        // tap is ignored.
        if(isFastClick()){
            return;
        }
        // While downloading, an optional update just closes the dialog and leaves the download
        // running, matching the continue game label; a forced update only reminds that the
        // download is in progress.
        if (curStateIsDownload){
            if(mUpdateApp.isConstraint() != 0){
                DBTLogger.LogD("Com-DoConfig", "非强制更新时继续游戏");
                dismiss();
            }else {
                ToastUtils.getInstances().showToast(getContext().getString(R.string.is_downloading));
                DBTLogger.LogD("Com-DoConfig", "新版本正在下载中~");
            }
            return;
        } else {
            // A package already on disk skips both the market and the download and goes straight
            // to installing.
            boolean isDownload = UpdateCommonUtils.appIsDownloaded(mUpdateApp);
            if(isDownload){
                //直接跳转安装流程
                DBTLogger.LogD("Com-DoConfig", "新版本已下载，执行安装流程~");
                doInstallApk(true);
                return;
            }
        }
        // Only a forced update offered from the splash screen tries the channel market first; if
        // the channel app is empty, not installed or cannot be started, control falls through to
        // checkInstallOrDownloadApp.
        if(mSplashListener!=null && mUpdateApp.isConstraint() == 0){
            //在开屏页接受到强制更新后，直接打开渠道应用市场
            DBTLogger.LogD("Com-DoConfig", "从开屏页检测到强制更新~");
            String curMarket = CommonUtil.getChannelApp();
            if(!TextUtils.isEmpty(curMarket) &&
                    InstallUtils.getInstance().checkInstallPkg(mContext.get(), curMarket)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The market view intent points at this app's own package name and is pinned to
                // the channel market package below.
                Uri uri = Uri.parse("market://details?id="+mContext.get().getPackageName());
                intent.setData(uri);
                intent.setPackage(curMarket);
                try {
                    mContext.get().startActivity(intent);
                    DBTLogger.LogD("Com-DoConfig", "开屏页检测强制升级打开应用市场去更新~");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    DBTLogger.LogE("Com-DoConfig", "打开应用市场失败，直接执行下载功能~");
                }
            }else{
                DBTLogger.LogE("Com-DoConfig", "未安装当前渠道应用市场，直接执行下载功能~");
            }
            checkInstallOrDownloadApp(true);
            return;
        }
        //应用市场升级跳转
        if(1 == mUpdateApp.getUpdateStore()){
            // A store update opens the market; any other store value downloads the package inside
            // the app.
            goToMarketDownload();
        } else {
            doDownloadApk(true);
        }
    }

    private void doAppCancelOperation(){
        if(isFastClick()){
            return;
        }
        // During a download the left button reads stop updating, so it cancels and resets the UI
        // instead of closing; the flag lets the error callback show the cancel toast.
        if (curStateIsDownload){
            UpdateStatisticUtil.reportClickStopDownload();
            isStopByUser = true;
            cancelCurDownload();
            return;
        }
        // mFunction from the theme bundle decides whether the left button follows the update rules
        // or the install rules.
        if (mFunction == 0){
            handleUpdateLeftClick();
        } else {
            handleInstallLeftClick();
        }
    }

    /**
     * 左侧按钮事件（默认）
     */
    private void handleUpdateLeftClick(){
        // Both the context holder and the activity it yields are checked before acting.
        if(mContext == null){
            return;
        }
        Activity context = mContext.get();
        if(context == null){
            return;
        }
        //强制下载：关闭，即退出APP
        if (mUpdateApp.isConstraint() == 0) {
            UpdateStatisticUtil.reportClickExitGame();
            UserAppHelper.getInstance().doAppExit();
            dismiss();
            return;
        }
        // For an optional update, a package already downloaded or a store-based update just closes
        // the dialog as a decline.
        boolean isDownload = UpdateCommonUtils.appIsDownloaded(mUpdateApp);
        //本地已下载或打开应用市场
        if(isDownload || 1 == mUpdateApp.getUpdateStore()){
            UpdateStatisticUtil.reportClickGiveUpUpdate();
            dismiss();
            return;
        } else {
            // With the Wi-Fi box unchecked this is a plain decline; when checked, a download
            // starts now only if the device is on Wi-Fi, while the Wi-Fi download preference is
            // saved either way.
            if (!mWifiStateCb.isChecked()) {
                UpdateStatisticUtil.reportClickGiveUpUpdate();
            } else {
                //非强制下载：WIFI下自动下载
                boolean isWifi = UpdateCommonUtils.isWifi();
                DBTLogger.LogD("Com-DoConfig", "state is WIFI:" + isWifi);
                if (isWifi) {
                    checkInstallOrDownloadApp(false);
                }
                UpdateSpUtil.saveIsWhenWifiToDownload(true);
                UpdateStatisticUtil.reportClickWifiAutoDownload();
            }
            dismiss();
        }
    }

    /**
     * 左侧按钮事件（安装）
     */
    private void handleInstallLeftClick(){
        //强制安装：退出APP
        if (mUpdateApp.isConstraint() == 0) {
            UpdateStatisticUtil.reportClickExitGame();
            UserAppHelper.getInstance().doAppExit();
            dismiss();
            return;
        }
        //今日不需要提示 or 放弃更新
        if (mUpdateApp.isConstraint() == 1){
            // Constraint 1 means the left button reads not remind today: the choice is saved and
            // the update data cleared, but only while the activity is still alive.
            Activity context = mContext.get();
            if(context != null){
                UpdateSpUtil.saveTodayIsNotNeedShow();
                UpdateStatisticUtil.reportClickNotRemindToday();
                UpdateModel.getInstance().clearAllData();
            }
        } else {
            // Any other non-forced value counts as giving up; the confirmation dialog appears
            // unless today's reminder was already turned off, and this dialog closes in every
            // case.
            UpdateStatisticUtil.reportClickGiveUpUpdate();
            //今日未设置不提示时，展示二次确认弹窗
            if (!UpdateSpUtil.todayIsNotNeedShow()){
                showSecondDialog();
            }
        }
        dismiss();
    }

    /**
     * Applications and markets can be upgraded
     */
    private void goToMarketDownload(){
        // The market is given the current app's package and the channel market app; a forced
        // update keeps this dialog open after the jump.
        UpdateStatisticUtil.reportClickDownload();
        Activity context = mContext.get();
        if(context != null){
            UserFeedbackUtils.gotoMaket(context, UserApp.getAppPkgName(UserApp.curApp()), CommonUtil.getChannelApp());
        }
        //非强制更新时，跳转应用市场后关闭弹窗
        if (mUpdateApp.isConstraint() != 0){
            dismiss();
        }

    }

    @Override
    void onForceDownloadClick() {
        // Called from the base class for a forced download; here it only switches the UI into the
        // download state.
        switchToDownloadState();
    }

    /**
     * 更新状态UI变化
     */
    private void switchToDownloadState(){
        mUpdateTitleTv.setVisibility(View.VISIBLE);
        mProgressPb.setVisibility(View.VISIBLE);
        mContentRv.setVisibility(View.GONE);
        mJournalTv.setVisibility(View.GONE);
        mWifiStateCb.setVisibility(View.GONE);
        mUpdateFinishTv.setVisibility(View.GONE);
        if (mWifiStateIv != null) {
            mWifiStateIv.setVisibility(View.GONE);
        }
        // In the red style (no info or alert_style 0) with an alert type other than 1, the title
        // and version are hidden; cancelCurDownload shows them again.
        if (1 != mUpdateApp.getAlertType() && (mUpdateApp.getInfo() == null || mUpdateApp.getInfo().getAlert_style() == 0)){
            mTitleTextView.setVisibility(View.GONE);
            mVersionT.setVisibility(View.GONE);
        }
        //强制更新窗口时，按钮文本变为“下载中”
        if(mUpdateApp.isConstraint() != 0){
            // An optional update lets the user keep playing while the download continues, matching
            // the dismiss branch in doAppUpdateOperation.
            mUpdateOkButton.setText(R.string.continue_game);
        } else {
            mUpdateOkButton.setText(R.string.downloading);
        }
        mCancelButton.setText(R.string.stop_updating);
        curStateIsDownload = true;
        // The left button, now stop updating, turns blue in the default style.
        checkToSwitchRedBlueBtn(false);
        invalidate();
    }

    /**
     * 仅默认样式下切换左侧按钮的红/蓝色
     * @param flag true 为红色，false 为蓝色
     */
    private void checkToSwitchRedBlueBtn(boolean flag){
        //另一种蓝色及大标题显示样式 1
        if (mUpdateApp.getInfo() != null && 1 == mUpdateApp.getInfo().getAlert_style()){
            // The blue style keeps its layout's own button colours, so nothing changes there.
            return;
        }
        if(flag){
            mCancelButton.setBackgroundResource(R.drawable.do_config_app_update_bt_red);
            mCancelButton.setTextColor(mContext.get().getResources().getColor(R.color.update_app_update_bt_color_red));
        } else {
            mCancelButton.setBackgroundResource(R.drawable.do_config_app_update_bt_blue);
            mCancelButton.setTextColor(mContext.get().getResources().getColor(R.color.update_app_update_bt_color_blue));
        }
    }

    /***
     * 取消下载
     */
    private void cancelCurDownload(){
        DBTLogger.LogD("Com-DoConfig", "取消下载....");
        // Stops the download through the model first, then restores the offer view; title and
        // version are made visible unconditionally, undoing what switchToDownloadState hid.
        UpdateModel.getInstance().stopDownload();
        mUpdateTitleTv.setVisibility(View.GONE);
        mProgressPb.setVisibility(View.GONE);
        //重置进度条
        mProgressPb.setProgress(0);
        mContentRv.setVisibility(View.VISIBLE);
        mJournalTv.setVisibility(View.VISIBLE);
        mTitleTextView.setVisibility(View.VISIBLE);
        mVersionT.setVisibility(View.VISIBLE);
        mUpdateFinishTv.setVisibility(View.GONE);
        // An optional update gets the Wi-Fi option back with next time and download labels; a
        // forced one gets update now and exit game with the red left button.
        if (mUpdateApp.isConstraint() != 0){
            mWifiStateCb.setVisibility(View.VISIBLE);
            if (mWifiStateIv != null) {
                mWifiStateIv.setVisibility(View.VISIBLE);
            }
            mCancelButton.setText(R.string.will_next_time);
            mUpdateOkButton.setText(R.string.download_update);
        } else {
            mUpdateOkButton.setText(R.string.immediately_update);
            mCancelButton.setText(R.string.exit_game);
            //恢复红色按钮
            checkToSwitchRedBlueBtn(true);
        }
        // Cleared last so the next click is treated as a fresh choice instead of a stop or
        // continue.
        curStateIsDownload = false;
        invalidate();
    }

    private long lastClickTime;
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Example: taps at 1000 ms and 1300 ms differ by 300, so the second is rejected; the time
        // is stored even for rejected taps, so taps every 300 ms stay rejected after the first,
        // which passes because lastClickTime starts at 0.
        boolean b = (time - lastClickTime) < 400;
        lastClickTime = time;
        return b;
    }

    //Update page content redefining
    private void redefiningContent(){
        if (mUpdateApp == null || mUpdateApp.getInfo() == null){
            return;
        }
        // The package is already downloaded, so the Wi-Fi auto-download option is hidden.
        mWifiStateCb.setVisibility(View.GONE);
        if (mWifiStateIv != null) {
            mWifiStateIv.setVisibility(View.GONE);
        }
        // Both styles map the constraint to the left label the same way (0 exit game, 1 not remind
        // today, anything else refuse update), matching the branches in handleInstallLeftClick;
        // the blue style also shows a package-ready tip.
        if (mUpdateApp.getInfo().getAlert_style() == 0){
            mTitleTextView.setText(R.string.update_dialog_title_text_ready);
            int constraint = mUpdateApp.isConstraint();
            if (constraint == 0) {
                mCancelButton.setText(R.string.exit_game);
            } else if (constraint == 1){
                mCancelButton.setText(R.string.not_remind_today);
            } else {
                mCancelButton.setText(R.string.refuse_update);
            }
        } else {
            mTitleTextView.setText(R.string.update_dialog_title_text_tow);
            mTipsTextView.setVisibility(View.VISIBLE);
            mTipsTextView.setText(R.string.package_ready);
            int constraint = mUpdateApp.isConstraint();
            if (constraint == 0) {
                mCancelButton.setText(R.string.exit_game);
            } else if (constraint == 1){
                mCancelButton.setText(R.string.not_remind_today);
            } else {
                mCancelButton.setText(R.string.refuse_update);
            }
        }
        mUpdateOkButton.setText(R.string.install_update);
    }

    //展示二次确认弹窗 UpdateDoubleCheckDlg
    private void showSecondDialog(){
        // The same UpdateApp reaches the second dialog both through its constructor and as a
        // serializable bundle entry under INTENT_KEY.
        Bundle bundle = new Bundle();
        bundle.putSerializable(UPConstant.INTENT_KEY, mUpdateApp);
        Activity context = mContext.get();
        if(context != null){
            //二级确认窗已展示，置标志位为true
            shouldIgnore = true;
            UpdateDoubleCheckDlg dialog = new UpdateDoubleCheckDlg(context, mUpdateApp);
            dialog.setThemeBundle(bundle);
            // The splash listener is passed on to the second dialog as its dismiss listener.
            dialog.setUpdateDismissListener(mSplashListener);
            dialog.showAlert();
        }
    }

}

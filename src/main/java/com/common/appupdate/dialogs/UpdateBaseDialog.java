/*
 * Base for the update dialogs: it builds an untitled, non-cancelable Dialog, lets subclasses
 * inflate and fill the layout, and then applies a theme bundle. Clicks on views registered through
 * bindClickWithViews go to the subclass's onClick, which can call checkInstallOrDownloadApp to
 * install a package already downloaded or to start the download through UpdateModel. The static
 * isShow flag is raised on show and cleared on dismiss, and the dismiss listener is told unless
 * shouldIgnore is set.
 */
package com.common.appupdate.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.common.appupdate.data.UpdateApp;
import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.managers.UpdateModel;
import com.common.appupdate.utils.UpdateCommonUtils;
import com.common.appupdate.utils.UpdateStatisticUtil;
import com.weltaria.common.utils.DBTLogger;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * An update dialog: the layout of getMainLayoutId, its views (initView), the strategy's data
 * (initData), then the theme bundle's mode (initTheme); the download and the install it starts.
 * Its dismiss listener hears when it closes, unless a second dialog takes the listener on.
 */
public abstract class UpdateBaseDialog implements View.OnClickListener {
    /** Whether an update dialog shows. */
    public static boolean isShow;

    /**
     * A weak reference so a pending dialog does not keep a finished activity alive; get() can then
     * return null.
     */
    protected WeakReference<Activity> mContext;
    protected UpdateAppBean mUpdateApp;
    protected boolean curStateIsDownload;
    protected OnUpdateDismissListener mSplashListener;
    protected boolean shouldIgnore;
    private Bundle mThemeBundle = new Bundle();
    private Dialog mDialog;

    public UpdateBaseDialog(Activity context, UpdateApp updateApp) {
        mContext = new WeakReference<>(context);
        // The cast means any strategy passed in must be an UpdateAppBean, else a
        // ClassCastException is thrown here.
        mUpdateApp = (UpdateAppBean) updateApp;
    }

    protected abstract int getMainLayoutId(UpdateApp updateApp);

    protected void initTheme(Bundle bundle) {
    }

    protected abstract void initView(View view);

    protected abstract void initData();

    abstract void onForceDownloadClick();

    public void setThemeBundle(Bundle bundle) {
        mThemeBundle = bundle;
    }

    public void setUpdateDismissListener(OnUpdateDismissListener listener) {
        mSplashListener = listener;
    }

    public void showAlert() {
        mDialog = new Dialog(mContext.get());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside touches cannot close it; only dismiss()
        // closes it.
        mDialog.setCancelable(false);
        View view = View.inflate(mContext.get(), getMainLayoutId(mUpdateApp), null);
        mDialog.setContentView(view);
        initView(view);
        initData();
        // initTheme runs last, so it sees the views and data that initView and initData already
        // set up.
        initTheme(mThemeBundle);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShow = false;
                if (!shouldIgnore && mSplashListener != null) mSplashListener.onUpdateDismiss();
            }
        });
        mDialog.show();
        // isShow is static, so it reflects the most recently shown or dismissed dialog of any
        // subclass.
        isShow = true;
    }

    public Context getContext() {
        return mContext.get();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }

    protected void invalidate() {
        // Only valid after showAlert, since mDialog is null until then.
        mDialog.getWindow().getDecorView().invalidate();
    }

    protected void bindClickWithViews(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Starts the download; from a tap, the dialog shows its progress.
     */
    protected void doDownloadApk(boolean isClick) {
        UpdateModel.getInstance().startDownload();
        if (isClick) {
            UpdateStatisticUtil.reportClickDownload();
            onForceDownloadClick();
        }
    }

    protected void doInstallApk(boolean isClick) {
        DBTLogger.LogD("Com-DoConfig", "install, from a tap: " + isClick);
        UpdateCommonUtils.installApp(new File(mUpdateApp.getTargetPath(), UpdateCommonUtils.getApkName(mUpdateApp)));
    }

    protected void checkInstallOrDownloadApp(boolean isClick) {
        if (UpdateCommonUtils.appIsDownloaded(mUpdateApp)) {
            doInstallApk(isClick);
        } else {
            doDownloadApk(isClick);
        }
    }

    public interface OnUpdateDismissListener {
        void onUpdateDismiss();
    }
}

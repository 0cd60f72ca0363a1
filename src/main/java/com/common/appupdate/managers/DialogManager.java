package com.common.appupdate.managers;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.appupdate.data.UPConstant;
import com.common.appupdate.data.UpdateApp;
import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.dialogs.UpdateBaseDialog;
import com.common.appupdate.dialogs.UpdateNormalDlg;
import com.common.appupdate.dialogs.UpdateWithBannerDlg;
import com.common.appupdate.utils.UpdateCommonUtils;
import com.common.appupdate.utils.UpdateSpUtil;

/**
 * Shows the update dialog on the welcome screen, from any thread: the one with the banner when
 * the strategy has a banner image, offering the install when the package is downloaded. An
 * optional update the user put off for today shows nothing.
 */
public class DialogManager {
    private final Activity mActivity;
    private UpdateBaseDialog mDialog;

    public DialogManager(Activity activity) {
        mActivity = activity;
    }

    public void showDialogWithType(final UpdateApp app, final UpdateBaseDialog.OnUpdateDismissListener listener) {
        // Dialogs must be built on the UI thread, so the whole step is posted there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an optional update (constraint not 0) can be put off; the listener still
                // hears, as if the dialog had closed.
                if (app.isConstraint() != 0 && UpdateSpUtil.todayIsNotNeedShow()) {
                    listener.onUpdateDismiss();
                    return;
                }
                UpdateAppBean bean = (UpdateAppBean) app;
                // No info or an empty banner URL gives the normal dialog.
                mDialog = bean.getInfo() == null || TextUtils.isEmpty(bean.getInfo().getApp_update_bg_url())
                        ? new UpdateNormalDlg(mActivity, app) : new UpdateWithBannerDlg(mActivity, app);
                Bundle bundle = new Bundle();
                // Checked at show time: 1 offers the install of the downloaded package, 0 the
                // update.
                bundle.putInt(UPConstant.FUNCTION_KEY, UpdateCommonUtils.appIsDownloaded(app) ? 1 : 0);
                mDialog.setThemeBundle(bundle);
                mDialog.setUpdateDismissListener(listener);
                mDialog.showAlert();
            }
        });
    }

    public boolean isDialogShowing() {
        // isShow is shared by all update dialogs, so this is true while any of them shows once a
        // dialog was made here.
        return mDialog != null && UpdateBaseDialog.isShow;
    }

    public void dismissDialog() {
        if (mDialog != null) mDialog.dismiss();
        // Forgets the dialog, so isDialogShowing is false afterwards.
        mDialog = null;
    }
}

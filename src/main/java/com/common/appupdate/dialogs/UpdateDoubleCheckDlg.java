/*
 * Second-confirmation dialog: the right button installs the already downloaded package, and any
 * other bound button records that the user wants no reminder today and reports that choice. Either
 * way the dialog then closes.
 */
package com.common.appupdate.dialogs;

import android.app.Activity;
import android.view.View;

import com.common.appupdate.R;
import com.common.appupdate.data.UpdateApp;
import com.common.appupdate.utils.UpdateSpUtil;
import com.common.appupdate.utils.UpdateStatisticUtil;

/**
 * The second confirmation when the install of a downloaded optional update is refused: install
 * after all, or not be reminded today.
 */
public class UpdateDoubleCheckDlg extends UpdateBaseDialog {

    public UpdateDoubleCheckDlg(Activity context, UpdateApp updateApp) {
        super(context, updateApp);
    }

    @Override
    protected int getMainLayoutId(UpdateApp updateApp) {
        return R.layout.do_config_double_check;
    }

    @Override
    protected void initView(View view) {
        bindClickWithViews(view.findViewById(R.id.bt_right), view.findViewById(R.id.bt_left));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_right) {
            doInstallApk(true);
        } else {
            UpdateSpUtil.saveTodayIsNotNeedShow();
            UpdateStatisticUtil.reportClickNotRemindToday();
        }
        // Dismissing after both choices fires the base dismiss listener, unless shouldIgnore is
        // set.
        dismiss();
    }

    @Override
    void onForceDownloadClick() {
    }
}

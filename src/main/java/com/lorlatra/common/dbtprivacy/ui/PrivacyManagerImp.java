/*
 * Drives the consent flow. showPrivacy either reports at once for a user who already agreed or
 * shows the privacy alert. That alert's other button opens a quit alert, which either refuses or
 * reopens the privacy alert, looping until the user agrees or refuses. Each outcome reaches the
 * delegate through onComplete, and mAlert holds the popup last shown. The permission window start
 * is a timestamp in its own shared preferences file, set by
 * resetPermissionFrequencyControlStartTime.
 */
package com.lorlatra.common.dbtprivacy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lorlatra.common.dbtprivacyv1.ui.BasePopUpAlert;
import com.lorlatra.common.dbtprivacyv1.ui.CustomBPWindow;
import com.lorlatra.common.dbtprivacyv1.ui.privacyalert.UserPrivacyAlert;
import com.lorlatra.common.dbtprivacyv1.ui.privacyalert.UserPrivacyQuitAlert;
import com.lorlatra.common.privacyv2.R;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.policy.PrivacyHelper;
import com.weltaria.common.utils.DBTLogger;

/**
 * The privacy alert of the old page style: asks once for consent and remembers it; after a refused
 * permission request, the next starts within FREQUENCY_CONTROL_TIME skip the permission request.
 */
public class PrivacyManagerImp implements PrivacyManager {
    protected static final String TAG = "DBT-PrivacyManager";
    /**
     * 48 hours, which is 172,800,000 ms.
     */
    private static final long FREQUENCY_CONTROL_TIME = 48 * 3600 * 1000L;
    private static final String KEY_FREQUENCY_START = "permission_frequency_start";

    protected BasePopUpAlert mAlert;

    @Override
    public void showPrivacy(Context context, PrivacyDelegate delegate) {
        if (PrivacyHelper.isAgreePrivacy()) {
            // With no stored start, the default 0 makes the gap the whole current time, far past
            // 48 hours, so the code is 1; within 48 hours of a reset the code is -1.
            boolean inFrequencyControl = System.currentTimeMillis() - getSp().getLong(KEY_FREQUENCY_START, 0) < FREQUENCY_CONTROL_TIME;
            delegate.onComplete(inFrequencyControl ? -1 : 1, "already agreed");
            return;
        }
        // The context must be an Activity; any other type throws ClassCastException.
        showAlert((Activity) context, delegate);
    }

    private void showAlert(final Activity act, final PrivacyDelegate delegate) {
        mAlert = new UserPrivacyAlert(act, new CustomBPWindow.ItemClickListener() {
            @Override
            public boolean itemClick(int viewId, int position) {
                // Position 0 agrees; every other position goes to the quit alert.
                if (position == 0) {
                    agree(delegate);
                } else {
                    showQuitAlert(act, delegate, new Runnable() {
                        @Override
                        public void run() {
                            // Each return builds a fresh privacy alert rather than reshowing the
                            // old one.
                            showAlert(act, delegate);
                        }
                    });
                }
                return true;
            }

            @Override
            public void viewDismiss() {
            }
        }, getAnchorListener(act), act.getString(R.string.privacy_content)) {
            @Override
            protected int getMainLayoutId() {
                return R.layout.privacy_alert;
            }
        };
        mAlert.showPopupWindow();
    }

    protected void agree(PrivacyDelegate delegate) {
        PrivacyHelper.saveAgreePrivacy();
        delegate.onComplete(1, "agree");
    }

    /**
     * The quit alert: its confirm, back or a tap outside returns to the privacy screen; "not
     * allow" refuses with the given code.
     */
    protected void showQuitAlert(Activity act, final PrivacyDelegate delegate, final Runnable back) {
        // A one-element array, because the anonymous listeners can't assign a local variable: the
        // click writes it and the dismissal reads it, so only a position 1 click before dismissal
        // refuses.
        final boolean[] refused = {false};
        UserPrivacyQuitAlert quitAlert = new UserPrivacyQuitAlert(act, new CustomBPWindow.ItemClickListener() {
            @Override
            public boolean itemClick(int viewId, int position) {
                refused[0] = position == 1;
                return true;
            }

            @Override
            public void viewDismiss() {
            }
        }, getAnchorListener(act), null);
        quitAlert.setOnDismissListener(new BasePopUpAlert.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (refused[0]) {
                    delegate.onComplete(getRefuseCode(), "refuse");
                } else {
                    back.run();
                }
            }
        });
        // Replacing mAlert lets onDestroy in the subclass dismiss the quit alert while it is up.
        mAlert = quitAlert;
        quitAlert.showPopupWindow();
    }

    /**
     * Refusing in the quit alert exits the app.
     */
    protected int getRefuseCode() {
        return 0;
    }

    protected UserPrivacyAlert.AnchorTagClickListener getAnchorListener(final Activity act) {
        return new UserPrivacyAlert.AnchorTagClickListener() {
            @Override
            public void tagClick(String href) {
                DBTLogger.LogD(TAG, "open " + href);
                // Opens the tapped link with whatever app handles its URI; if none does,
                // startActivity throws ActivityNotFoundException.
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
            }
        };
    }

    @Override
    public void resetPermissionFrequencyControlStartTime() {
        // Starts a new 48-hour window; until it ends, showPrivacy reports -1 to an agreed user.
        getSp().edit().putLong(KEY_FREQUENCY_START, System.currentTimeMillis()).apply();
    }

    protected SharedPreferences getSp() {
        return UserAppHelper.curApp().getSharedPreferences("DBT_privacy_frequency", Context.MODE_PRIVATE);
    }
}

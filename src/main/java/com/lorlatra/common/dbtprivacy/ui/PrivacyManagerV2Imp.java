/*
 * Replaces the privacy alert with a full page for users who have not agreed, reusing the base
 * class's agree step, quit alert and frequency preferences; agreed users get the base class's
 * immediate report. enterConfirmPage shows a second page without a cancel button, which reports 1
 * once it closes. mPage and mAlert hold the last page and popup, and onDestroy dismisses whichever
 * exist.
 */
package com.lorlatra.common.dbtprivacy.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorlatra.common.privacyv2.R;
import com.lorlatra.common.privacyv2.ui.customAlert.CustomAlert;
import com.lorlatra.common.privacyv2.ui.customAlert.CustomBasePage;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.managers.PrivacyV2Manager;
import com.weltaria.common.policy.PrivacyHelper;

/**
 * The privacy page of the common-info-page style: a full page asking for consent; refusing it in
 * the quit alert goes on without consent (code 11), through the confirm page.
 */
public class PrivacyManagerV2Imp extends PrivacyManagerImp implements PrivacyV2Manager {
    private CustomBasePage mPage;

    @Override
    public boolean isAgreePrivacy() {
        return PrivacyHelper.isAgreePrivacy();
    }

    @Override
    public void onDestroy() {
        if (mPage != null) mPage.dismiss();
        if (mAlert != null) mAlert.dismiss();
    }

    @Override
    public void enablePermissionAlert() {
        emptyPermissionFrequencyControl();
    }

    @Override
    public void emptyPermissionFrequencyControl() {
        // Clearing removes the stored start, so the next showPrivacy for an agreed user sees 0 and
        // reports 1.
        getSp().edit().clear().apply();
    }

    @Override
    public void showPrivacy(Context context, PrivacyDelegate delegate) {
        if (PrivacyHelper.isAgreePrivacy()) {
            super.showPrivacy(context, delegate);
            return;
        }
        showPage((Activity) context, delegate);
    }

    private void showPage(final Activity act, final PrivacyDelegate delegate) {
        showPage(act, R.string.privacy_title, act.getString(R.string.privacy_content), true, new CustomAlert.ItemClickListener() {
            @Override
            public boolean itemClick(int viewId, int action) {
                // Confirm agrees; any other action, such as cancel, opens the quit alert, whose
                // return rebuilds this page.
                if (action == CustomBasePage.CLICK_ACTION_CONFIRM) {
                    agree(delegate);
                } else {
                    showQuitAlert(act, delegate, new Runnable() {
                        @Override
                        public void run() {
                            showPage(act, delegate);
                        }
                    });
                }
                return true;
            }

            @Override
            public void viewDismiss() {
            }
        });
    }

    @Override
    protected int getRefuseCode() {
        // Replaces the base class's 0, so a refusal in the quit alert reports 11 to the delegate.
        return 11;
    }

    /**
     * The page shown before the game when consent was not given: the game's name and the health
     * notice; confirm enters the game.
     */
    @Override
    public void enterConfirmPage(Context activity, final PrivacyDelegate delegate) {
        showPage((Activity) activity, R.string.app_name, activity.getString(R.string.fangchengmi), false, new CustomAlert.ItemClickListener() {
            @Override
            public boolean itemClick(int viewId, int action) {
                return action == CustomBasePage.CLICK_ACTION_CONFIRM;
            }

            @Override
            public void viewDismiss() {
                // Completion comes from the page's dismiss callback, not from the click, so the
                // delegate hears once the page goes away.
                delegate.onComplete(1, "confirm");
            }
        });
    }

    private void showPage(Activity act, final int titleId, final String content, final boolean canCancel, CustomAlert.ItemClickListener listener) {
        // mPage keeps only the newest page, which is the one onDestroy dismisses.
        mPage = new CustomBasePage(act, listener) {
            @Override
            public View onCreateContentView(@NonNull Context context) {
                View view = super.onCreateContentView(context);
                titleTV.setText(titleId);
                // The content is read as HTML, and LinkMovementMethod makes its links tappable;
                // FROM_HTML_MODE_COMPACT needs API 24 or later.
                subTitleTV.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
                subTitleTV.setMovementMethod(LinkMovementMethod.getInstance());
                // Hidden on the confirm page, which leaves confirm as its only button.
                cancelBtn.setVisibility(canCancel ? View.VISIBLE : View.GONE);
                return view;
            }
        };
        mPage.show();
    }
}

/*
 * Privacy flow whose outcomes reach a PrivacyDelegate as codes, together with a consent query,
 * switches for the permission alert and frequency control, and an onDestroy hook.
 */
package com.weltaria.common.managers;

import android.content.Context;

public interface PrivacyV2Manager {
    boolean isAgreePrivacy();

    void onDestroy();

    void enablePermissionAlert();

    void emptyPermissionFrequencyControl();

    void resetPermissionFrequencyControlStartTime();

    void enterConfirmPage(Context activity, PrivacyDelegate delegate);

    void showPrivacy(Context activity, PrivacyDelegate delegate);
}

/*
 * Shows the privacy flow, whose outcome reaches a PrivacyDelegate as a code.
 */
package com.weltaria.common.managers;

import android.content.Context;

public interface PrivacyManager {
    void showPrivacy(Context context, PrivacyDelegate delegate);

    void resetPermissionFrequencyControlStartTime();
}

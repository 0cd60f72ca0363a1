/*
 * Shows GDPR from a launcher activity, reporting through NewGDPRDelegate, and answers whether data
 * collection in the EEA is allowed.
 */
package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;

public interface NewGDPRManager {
    void showGDPRInLauncher(Activity activity, NewGDPRDelegate delegate);

    boolean canCollectDataInEEA(Context context);
}

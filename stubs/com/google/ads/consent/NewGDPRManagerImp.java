package com.google.ads.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weltaria.common.managers.NewGDPRDelegate;
import com.weltaria.common.managers.NewGDPRManager;

/**
 * Stand-in for the GDPR consent SDK's wrapper (the SDK is not part of this build): asks the user
 * in a plain dialog once, remembers the answer and reports it with the SDK's codes, 2 consent and
 * 3 no consent.
 */
public class NewGDPRManagerImp implements NewGDPRManager {
    private static final String SP_NAME = "gdpr_consent";
    private static final String KEY_CONSENT = "consent";

    @Override
    public void showGDPRInLauncher(final Activity activity, final NewGDPRDelegate delegate) {
        if (activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).contains(KEY_CONSENT)) {
            int code = canCollectDataInEEA(activity) ? 2 : 3;
            delegate.onComplete(1, code, "answered before");
            return;
        }
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean consent = which == DialogInterface.BUTTON_POSITIVE;
                activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_CONSENT, consent).apply();
                delegate.onComplete(1, consent ? 2 : 3, consent ? "consent" : "no consent");
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle("Your data")
                .setMessage("We and our partners use your data to show personalised ads and to improve the game.")
                .setPositiveButton("Consent", answer)
                .setNegativeButton("Do not consent", answer)
                .setCancelable(false)
                .show();
    }

    @Override
    public boolean canCollectDataInEEA(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_CONSENT, false);
    }
}

package com.weltaria.common.eligibleage;

import android.content.Context;

/**
 * A popup window whose listener hears it close, however it closes.
 */
public abstract class CustomBPWindow extends com.lorlatra.common.dbtprivacyv1.ui.CustomBPWindow {

    public CustomBPWindow(Context context, final ItemClickListener itemClick) {
        super(context, itemClick);
        // Called on every dismiss, so the listener hears each close once.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                itemClick.viewDismiss();
            }
        });
    }
}

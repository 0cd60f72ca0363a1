package com.lorlatra.common.privacyv2.ui.customAlert;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog under a full page.
 */
public class BaseFullPageDialog extends Dialog {

    /**
     * Takes the dialog theme of the given context and adds nothing to Dialog.
     */
    public BaseFullPageDialog(Context context) {
        super(context);
    }
}

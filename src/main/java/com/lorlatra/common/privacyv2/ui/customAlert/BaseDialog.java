package com.lorlatra.common.privacyv2.ui.customAlert;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog under a popup alert.
 */
public class BaseDialog extends Dialog {

    /**
     * Takes the dialog theme of the given context and adds nothing to Dialog.
     */
    public BaseDialog(Context context) {
        super(context);
    }
}

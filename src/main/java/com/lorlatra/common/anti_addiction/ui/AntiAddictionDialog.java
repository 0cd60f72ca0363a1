/*
 * A popup built on the base window with the anti-addiction layout, whose exit button hands its
 * click to the item listener.
 */
package com.lorlatra.common.anti_addiction.ui;

import android.content.Context;
import android.view.View;

import com.lorlatra.common.dbtprivacyv1.ui.CustomBPWindow;
import com.weltaria.common.R;

/**
 * The notice that a minor may not play now; its button is the only way out and closes the game.
 */
public class AntiAddictionDialog extends CustomBPWindow {

    public AntiAddictionDialog(Context context, ItemClickListener itemClick) {
        super(context, itemClick);
    }

    @Override
    protected int getMainLayoutId() {
        return R.layout.anti_addiction_dialog;
    }

    @Override
    public View onCreateContentView(Context parent) {
        View view = super.onCreateContentView(parent);
        view.findViewById(R.id.anti_addiction_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener decides: the dialog closes only when itemClick returns true, and
                // the click is reported with position 0; a false result leaves the dialog shown.
                if (mItemClick.itemClick(v.getId(), 0)) {
                    dismiss();
                }
            }
        });
        return view;
    }

    @Override
    protected Size getDesireDialogSize() {
        return null;
    }
}

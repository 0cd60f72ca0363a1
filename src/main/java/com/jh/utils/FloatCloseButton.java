/*
 * Keeps at most one floating close button on the main activity: showing a new one first removes
 * the last, and mButton tracks the one on screen so hiddenCloseButton can take it off.
 */
package com.jh.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltaria.common.UserAppHelper;

/**
 * A close button floating over the game screen, above a full-screen ad.
 */
public class FloatCloseButton {
    private static final FloatCloseButton sInstance = new FloatCloseButton();
    private View mButton;

    public static FloatCloseButton getInstance() {
        return sInstance;
    }

    void showCloseButton(View.OnClickListener listener) {
        hiddenCloseButton();
        Activity act = UserAppHelper.getInstance().getMainAct();
        TextView button = new TextView(act);
        button.setText("关闭");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.DKGRAY);
        button.setOnClickListener(listener);
        // addContentView lays the button over the existing content, pinned to the top end, in the
        // main activity the helper reports; like any view change, this must run on the main
        // thread.
        act.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mButton = button;
    }

    public void hiddenCloseButton() {
        if (mButton != null && mButton.getParent() != null) {
            ((ViewGroup) mButton.getParent()).removeView(mButton);
        }
        mButton = null;
    }
}

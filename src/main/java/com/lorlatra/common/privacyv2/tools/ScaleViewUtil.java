/*
 * Multiplies a view's layout margins, padding, positive width (and height when asked) and, for a
 * TextView, its pixel text size by one factor, cutting each product toward zero. The varargs
 * method applies this to each view without height. Each call scales the current values, so a
 * second call on the same view compounds the factor.
 */
package com.lorlatra.common.privacyv2.tools;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales a view's margins, padding, width (and height when asked) and font size by one factor.
 */
public class ScaleViewUtil {

    public static void scaleViewMarginFontsizePaddingWidth(float scale, View view, boolean scaleHeight) {
        // A null view is skipped, so null entries passed to the varargs method are ignored too.
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins((int) (mlp.leftMargin * scale), (int) (mlp.topMargin * scale),
                        (int) (mlp.rightMargin * scale), (int) (mlp.bottomMargin * scale));
            }
            // Only positive sizes change: MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 stay as they
            // are. For example, width 100 at scale 1.5 becomes 150.
            if (lp.width > 0) lp.width = (int) (lp.width * scale);
            if (scaleHeight && lp.height > 0) lp.height = (int) (lp.height * scale);
            // Setting the params back makes the view request a new layout with the changed sizes.
            view.setLayoutParams(lp);
        }
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is in pixels, so the unit is passed as pixels; otherwise the value would
            // be read as sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
    }

    public static void scaleViewsMarginFontsizePaddingWidth(float scale, View... views) {
        for (View view : views) {
            scaleViewMarginFontsizePaddingWidth(scale, view, false);
        }
    }
}

/*
 * Draws a light grey track and a red fill whose width is the progress share of the view's width.
 */
package com.common.appupdate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.common.appupdate.R;

/**
 * The download's progress bar, 0 to 100; it may be set from any thread.
 */
public class UpdateProgressBar extends View {
    private final Paint mPaint = new Paint();
    /**
     * volatile plus postInvalidate lets a download thread set the value while the UI thread draws
     * it.
     */
    private volatile int mProgress;

    public UpdateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(getResources().getColor(R.color.update_app_update_bt_color_red));
        // E.g. progress 40 on a view 500 px wide fills 0 to 200 px; the float division keeps
        // fractions.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}

/*
 * Image view that behaves as a checkbox: each click flips the checked flag, notifies an optional
 * listener and redraws. The checked state shows one drawable tinted with the page theme colour,
 * and the unchecked state shows another tinted grey.
 */
package com.lorlatra.common.privacyv2.ui.customAlert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lorlatra.common.privacyv2.R;

public class CustomImageView extends ImageView{
    private boolean isChecked = false;

    private CheckStateChange state;


    /**
     * Every constructor draws the unchecked image and installs the toggle click handler with no
     * listener, so clicks toggle even before setOnCheckStateChange is called.
     */
    public CustomImageView(Context context) {
        super(context);
        resetCheckBGImage();
        setOnCheckStateChange(null);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        resetCheckBGImage();
        setOnCheckStateChange(null);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetCheckBGImage();
        setOnCheckStateChange(null);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        resetCheckBGImage();
        setOnCheckStateChange(null);
    }

    /**
     * Reads CustomBasePage.currentThemeColor on each redraw, so a theme change shows up at the
     * next toggle or setChecked call.
     */
    private void resetCheckBGImage(){

        String colors = CustomBasePage.currentThemeColor;
        if(isChecked){
            setImageResource(R.drawable.privacyv2_pic_002);
            setColorFilter(Color.parseColor(colors),PorterDuff.Mode.SRC_ATOP);
        }else{
            setImageResource(R.drawable.privacyv2_pic_003);
            setColorFilter(Color.parseColor("#dadada"),PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Sets the state in code without notifying the listener; only clicks reach stateChange.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        resetCheckBGImage();
    }

    /**
     * use this while use default implement,we do nothing.
     * @param changeState
     */
    public void setOnCheckStateChange(CheckStateChange changeState){
        this.state = changeState;
        // Replaces any click listener set on this view earlier.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips before the listener runs, so stateChange receives the new state.
                isChecked = !isChecked;
                if (state != null) {
                    state.stateChange(isChecked);
                }
                resetCheckBGImage();
            }
        });
    }

    interface CheckStateChange{
        void stateChange(boolean state);
    }



}

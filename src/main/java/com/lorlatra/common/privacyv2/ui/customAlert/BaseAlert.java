/*
 * Builds and owns a single dialog for a subclass. The constructor configures the window either as
 * a full-screen immersive page or as a fixed-width, wrap-height box, then asks the subclass for
 * its content view and its cancel rules. Subclasses supply the layout, the size and the
 * full-screen choice through the abstract hooks, which run inside this constructor before any
 * subclass constructor body. show and dismiss guard against a repeated show or a missing dialog,
 * and a dismiss callback can be forwarded to a plain listener.
 */
package com.lorlatra.common.privacyv2.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lorlatra.common.privacyv2.R;

import java.lang.ref.WeakReference;

public abstract class BaseAlert  {
    /**
     * Dimensions are copied as-is into WindowManager.LayoutParams; BaseAlert reads only the width,
     * and only for dialogs that are not full-screen.
     */
    public static final class Size {
        private final int mWidth;
        private final int mHeight;
        public Size(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }
    }

    public BaseFullPageDialog mAlertDialogue;
    /**
     * Held weakly so the dialog does not keep the Activity alive; getContext returns null once the
     * Activity has been collected.
     */
    protected WeakReference<Activity> mContext;

    public BaseAlert(final Activity context) {
        mContext = new WeakReference<>(context);
        mAlertDialogue = new BaseFullPageDialog(context);
        final Window window = mAlertDialogue.getWindow();
        // Window features must be requested before setContentView, which is why this comes before
        // the content setup below.
        mAlertDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams attrs =  window.getAttributes();
        // The full-screen branch never calls getDesireDialogSize, so a subclass returning true
        // here may return null from it.
        if(getIsFullScreenDialog()){
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
            // From Lollipop the window draws behind a transparent status bar; from P the layout
            // also extends into short-edge display cutouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setWindowAnimations(R.style.privacy_dialog_style);
        }else {
            attrs.width = getDesireDialogSize().getWidth();
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(attrs);
        // Calls the subclass's onCreateContentView from inside this constructor, so subclass field
        // initializers have not run yet; any field set there must not have an initializer, or the
        // initializer would overwrite it afterwards.
        mAlertDialogue.setContentView(getLayoutView(context));
        mAlertDialogue.setCanceledOnTouchOutside(clickBackgroundDismiss());
        mAlertDialogue.setCancelable(allowBackPress());
        mAlertDialogue.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Sticky immersive flags hide the status and navigation bars; below KitKat nothing
        // changes.
        fullScreenImmersive(window.getDecorView());
    }

    private void fullScreenImmersive(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    protected Activity getContext() {
        return mContext==null?null:mContext.get();
    }

    protected int getGravity(){return Gravity.CENTER;}


    protected View getLayoutView(final Context context) {
        return onCreateContentView(context);
    }

    /**set whether the dialog can be cancelled by user click background
     * */
    protected boolean clickBackgroundDismiss(){
        return false;

    }

    abstract protected Size getDesireDialogSize();
    abstract public boolean getIsFullScreenDialog();

    abstract public View onCreateContentView(@NonNull Context mContext);
    private OnDismissListener onDismssListener;
    public void dismiss() {
        if(this.mAlertDialogue != null) {
            this.mAlertDialogue.dismiss();
        }
    }

    //interface OnDismissListener
    public interface OnDismissListener {
        void onDismiss();
    }
    /**
     * Each call replaces the stored listener and installs a new wrapper on the dialog that
     * forwards to it.
     */
    public void setOnDismissListener(final OnDismissListener dismssListener) {
        onDismssListener=dismssListener;
        mAlertDialogue.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismssListener.onDismiss();
            }
        });
    }

    public void show() {
        // The dialog is shown only when it exists and is not already visible, so repeated calls do
        // nothing.
        if((this.mAlertDialogue != null) && !this.mAlertDialogue.isShowing()) {
            this.mAlertDialogue.show();
        }
    }
    protected boolean allowBackPress(){return false;}
}

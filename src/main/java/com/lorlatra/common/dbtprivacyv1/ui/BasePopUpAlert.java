/*
 * Builds a borderless, full-screen dialog around a BaseDialog and fills it with the view a
 * subclass returns from onCreateContentView. The constructor first sets up the window: no title,
 * zero padding, match-parent size, no dimming, a transparent background and immersive system UI.
 * It then calls the overridable hooks for content, outside-touch and back-press behaviour, so all
 * of them run before any subclass constructor body or subclass field initializer. The activity is
 * held only through a weak reference, and showPopupWindow and dismiss are guarded calls on the
 * single dialog instance.
 */
package com.lorlatra.common.dbtprivacyv1.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorlatra.common.privacyv2.R;
import com.lorlatra.common.privacyv2.ui.customAlert.BaseDialog;

import java.lang.ref.WeakReference;

public abstract class BasePopUpAlert {

    /**
     * Weak, so a lingering alert does not keep its activity alive; read through getContext, which
     * yields null once the activity has been collected.
     */
    protected WeakReference<Activity> mContext;

    protected BaseDialog mAlertDialogue;

    /**
     * 点击dialog外 是否dismiss
     */
    protected boolean clickBackgroundDismiss() {
        // Read once in the constructor for setCanceledOnTouchOutside, so the value returned during
        // construction is the one the dialog keeps.
        return false;
    }

    /**
     * 是否允许back
     */
    protected boolean allowBackPress(){
        // Read once in the constructor for setCancelable, which controls whether the back key
        // closes the dialog.
        return false;
    }

    /**
     * gravity
     */
    protected int getGravity(){
        return Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
    }
    
    protected abstract Size getDesireDialogSize();
    
    private OnDismissListener onDismssListener;
    
    /**
     * mContext is assigned before setContentView, so getContext already works inside
     * onCreateContentView, which is called from this constructor.
     */
    public BasePopUpAlert(Activity context) {
        mContext = new WeakReference<>(context);
        mAlertDialogue = new BaseDialog(context);
        Window window = mAlertDialogue.getWindow();
        // Window features must be requested before setContentView below; Android throws if content
        // has already been added.
        mAlertDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Zero decor padding together with the MATCH_PARENT size below lets the content view cover
        // the whole screen edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
        }
        window.setWindowAnimations(R.style.privacy_dialog_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;//刘海屏全屏显示FLAG，值为1
        }
        window.setAttributes(lp);
        // With no dim and a transparent background drawable, anything visible behind the content
        // has to be drawn by the content layout itself.
        window.setDimAmount(0f);
        mAlertDialogue.setContentView(getLayoutView(context));
        mAlertDialogue.setCanceledOnTouchOutside(clickBackgroundDismiss());
        mAlertDialogue.setCancelable(allowBackPress());
        mAlertDialogue.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Applied to the decor view so the status and navigation bars stay hidden while this
        // dialog has focus.
        fullScreenImmersive(window.getDecorView());
    }
    
    /**
     * Fades the whole dialog window from alpha 0 to 1 over 500 ms, pushing each frame's value
     * through setBackgroundAlpha.
     */
    private void dimBackground(float from, float to) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f,1f).setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                setBackgroundAlpha(animatedValue);
            }
        }); 
        valueAnimator.start();
    }
    
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            // The sticky flag lets a swipe reveal the bars briefly; they hide again by themselves.
            view.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * lp.alpha is the opacity of the entire dialog window, content included, not only its
     * background.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mAlertDialogue.getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        mAlertDialogue.getWindow().setAttributes(lp);
    }
    
    
    protected View getLayoutView(Context context){
        return onCreateContentView(context);
    }
    
    /**
     * The anonymous listener reads the field at dismiss time, so the most recent listener passed
     * here is the one notified.
     */
    public void setOnDismissListener(OnDismissListener dismssListener) {
        this.onDismssListener = dismssListener;
        mAlertDialogue.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismssListener.onDismiss();
            }
        });
    }
    
    public interface OnDismissListener {
        public void onDismiss();
    }
    
    /**
     * Ignored while the dialog is already showing, so repeated calls do not stack shows.
     */
    public void showPopupWindow() {
        if (mAlertDialogue !=null && !mAlertDialogue.isShowing()){
            mAlertDialogue.show();
        }
    }

    /**
     * 注意 需要取消时调用
     */
    public void dismiss(){
        if (mAlertDialogue != null ){
            mAlertDialogue.dismiss();
        }
    }

    public abstract View onCreateContentView(Context parent);

    /**
     * Inner, non-static class, so each Size is created with an enclosing BasePopUpAlert instance;
     * subclasses fill it with pixel values.
     */
    public final class Size {
        private final int mWidth;
        private final int mHeight;

        public Size(int width, int height){
            mWidth = width;
            mHeight = height;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }
    }

    public Activity getContext(){
        if (mContext != null){
            return mContext.get();
        }else{
            return null;
        }
    }
}

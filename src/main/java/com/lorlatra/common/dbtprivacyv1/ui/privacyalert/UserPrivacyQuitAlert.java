/*
 * Privacy alert variant that reuses UserPrivacyAlert's click routing and HTML link handling. It
 * replaces the body with fixed HTML containing two links, computes its own card size from separate
 * portrait and landscape ratios, and plays a scale-up animation on the card. It allows dismissal
 * by a tap outside the card or by the back key.
 */
package com.lorlatra.common.dbtprivacyv1.ui.privacyalert;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorlatra.common.dbtprivacyv1.ui.BasePopUpAlert;
import com.lorlatra.common.privacyv2.R;

public class UserPrivacyQuitAlert extends UserPrivacyAlert {

    public UserPrivacyQuitAlert(Context ctx, ItemClickListener itemClick, AnchorTagClickListener anchorListener, String content) {
        super(ctx, itemClick, anchorListener, content);
        // This fixed HTML replaces whatever the parent constructor rendered from content; its two
        // links reach anchorListener through the parent's span handling.
        setTextContent("<font color= #8b8f96>根据相关规定需同意<a href=\"http://privacy.html\">《隐私政策》</a>和<a href=\"http://xieyi.html\">《用户协议》</a>我们才能为您服务，我们会保障您的隐私安全；<br/>若您仍然不同意本隐私和协议，很遗憾我们将无法继续为您提供服务。");
    }
    /**
     * Landscape width is height / 0.576; in portrait, height is width * 0.727.
     */
    static final float QuitALERT_BG_DEFAULT_RATIO_l =  0.576f;
    static final float QuitALERT_BG_DEFAULT_RATIO =  0.727f;


    @Override
    protected Size getDesireDialogSize() {
        // Portrait, 1080x1920 px at density 3: width min(960, 1050) = 960, height min(1320,
        // (int)(960 * 0.727) = 697) = 697.
        if (size== null) {
            int margin = isPortrait() ? HEIGHT_MARGIN_HORIZON : HEIGHT_MARGIN_HORIZON_l;
            float widthHeightRatio = isPortrait() ? QuitALERT_BG_DEFAULT_RATIO : QuitALERT_BG_DEFAULT_RATIO_l ;
            int maxSize = dip2px(getContext(), MAX_WIDTH_HEIGHT_DP);
            int dialogViewWidth = Math.min(getScreenWidth_static(getContext()) - dip2px(getContext(), margin) * 2, maxSize);
            int dialogViewHeight;
            if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                dialogViewHeight = Math.min(getScreenHeight_static(getContext()) - dip2px(getContext(), HEIGHT_MARGIN_VERTICAL) * 2, (int) (dialogViewWidth * widthHeightRatio));
            } else {
                dialogViewHeight = Math.min(getScreenHeight_static(getContext()) - dip2px(getContext(), margin) * 2, maxSize) ;
                // Landscape, 1920x1080 at density 3: margin is 210 px, height min(1080 - 420,
                // 1050) = 660, then width is recomputed as (int)(660 / 0.576) = 1145, which
                // maxSize does not bound.
                dialogViewWidth = (int) (dialogViewHeight / widthHeightRatio);
            }

            size = new BasePopUpAlert.Size(dialogViewWidth, dialogViewHeight);
        }
        return size;
    }

    protected boolean isPortrait(){
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public View onCreateContentView(Context parent) {
        View view = super.onCreateContentView(parent);
        contentView = view.findViewById(R.id.alertBackground);
        mTextV = view.findViewById(R.id.contentT);
        confirmBtn = view.findViewById(R.id.alert_confirm);
        notAllowText = view.findViewById(R.id.alert_notAllow);
        scrollView = view.findViewById(R.id.scrollV);
        Animation animation = AnimationUtils.loadAnimation(parent, R.anim.privacyv2_dialog_scale_big);
        // fillAfter keeps the card at the animation's final scale after it ends.
        animation.setFillAfter(true);
        contentView.startAnimation(animation );
        
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClick!=null){
                    int index = 0;
                    bindingClickWithView(v,index);
                }
            }
        });

        notAllowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClick!=null){
                    int index = 1;
                    bindingClickWithView(v,index);
                }
            }
        });
        // Sizes and scales the card as part of building the view; getContext already works at this
        // point.
        resetContentViewSize();
        return view;
    }


    @Override
    protected int getMainLayoutId() {
        return R.layout.privacyv2_userprivacyquit_l;
    }

    @Override
    protected boolean clickBackgroundDismiss() {
        // Root-view taps now dismiss through the listener installed in
        // UserPrivacyAlert.onCreateContentView.
        return true;
    }

    @Override
    protected boolean allowBackPress() {
        // Lets the back key cancel this alert, unlike UserPrivacyAlert.
        return true;
    }
}

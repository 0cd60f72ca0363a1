/*
 * Privacy-consent alert built on CustomBPWindow. onCreateContentView looks up the title, HTML
 * body, confirm button and decline text and wires their clicks; the constructor then renders the
 * body HTML with links routed to an AnchorTagClickListener. Button clicks go through
 * bindingClickWithView, which reports index 0 for confirm and 1 for decline to the item-click
 * listener and closes the alert only when that listener returns true. resetContentViewSize applies
 * the cached pixel size from getDesireDialogSize to the card and body text, then scales padding
 * and font sizes by the card height relative to a baseline.
 */
package com.lorlatra.common.dbtprivacyv1.ui.privacyalert;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlatra.common.dbtprivacyv1.ui.BasePopUpAlert;
import com.lorlatra.common.dbtprivacyv1.ui.CustomBPUtils;
import com.lorlatra.common.dbtprivacyv1.ui.CustomBPWindow;
import com.lorlatra.common.privacyv2.R;

/**
 * 用户隐私弹窗
 */

public class UserPrivacyAlert extends CustomBPWindow {

    /**
     * Card container (alertBackground); resized in resetContentViewSize and its padding scaled in
     * afterLayoutWithScaleFactor.
     */
    protected LinearLayout contentView;

    protected ScrollView scrollView;
    
    static final  String TAG = "UserPrivacyAlert";
    
    /**
     * Values in dp, converted with dip2px: 350 caps the card's sides, 100 is the top and bottom
     * margin in portrait, 20 and 70 are side margins, the latter used in landscape by
     * UserPrivacyQuitAlert.
     */
    static final int MAX_WIDTH_HEIGHT_DP  = 350;
    static final int HEIGHT_MARGIN_VERTICAL  = 100;
    static final int HEIGHT_MARGIN_HORIZON  = 20;
    static final int HEIGHT_MARGIN_HORIZON_l  = 70;
    static final float CONFIRM_BTN_RATIO = 0.2056f;
    /**
     * Body text width as a share of card width, applied in resetContentViewSize.
     */
    static final float TEXT_WIDTH_RATIO = 0.8416f;
    static final float CONFIRM_BTN_WIDTH_RATIO = 0.756f;
    /**
     * Portrait height-to-width ratio of the card: a 960 px wide card gives (int)(960 * 1.505) =
     * 1444 px.
     */
    private static final float ALERT_BG_DEFAULT_RATIO = 1.505f;
    /**
     * Cached once computed, so later orientation or screen changes do not alter it.
     */
    protected BasePopUpAlert.Size size;
    private AnchorTagClickListener anchorListener;

    protected TextView mTitleTV;

    protected TextView mTextV;

    /**
     * 未同意
     */
    protected TextView notAllowText;

    /**
     * 同意
     */
    protected Button confirmBtn;

    protected int alertWidth;

    protected int alertHeight;

    /**
     * Card height in dp divided by a fixed baseline; see setScaleFactor.
     */
    private double scaleFactor;
    

    public UserPrivacyAlert(Context context, ItemClickListener itemClick, AnchorTagClickListener anchorListener, String content) {
        // Nulls for header, prefix and suffix are replaced with the class defaults in the full
        // constructor.
        this(context, itemClick, anchorListener, null, null, content, null);
    }

    public UserPrivacyAlert(Context context, ItemClickListener itemClick,AnchorTagClickListener anchorListener, String header,
                            String prefix, String content, String suffix) {
        // setTextContent below needs mTextV, so onCreateContentView must already have run by the
        // time super returns.
        super(context, itemClick);
        if (header == null) {
            header = getHeader();
        }
        if (prefix == null) {
            prefix = getPrefixContent();
        }
        if (content == null) {
            content = getContent();
        }
        if (suffix == null) {
            suffix = getSuffixContent();
        }
        this.anchorListener = anchorListener;
        // Only content is rendered; a null content becomes the empty default first.
        setTextContent(content);
        // Replaces any window animation style already set on the dialog.
        mAlertDialogue.getWindow().setWindowAnimations(R.style.DialogNoAnimation);
    }
    
    @Override
    protected void configuration() {
        super.configuration();
    }

    /**
     * 原始大小不包括margin
     */
    protected BasePopUpAlert.Size getDesireDialogSize(){
        // Portrait, 1080x1920 px at density 3: maxSize is 1050, width min(1080 - 120, 1050) = 960,
        // height min(1920 - 600, 1444) = 1320. Landscape, 1920x1080: width min(1800, 1050) = 1050,
        // height min(1080 - 120, 1050) = 960.
        if (size== null){
            int maxSize = dip2px(getContext(),MAX_WIDTH_HEIGHT_DP);
            int dialogViewWidth = Math.min(getScreenWidth_static(getContext()) - dip2px(getContext(), HEIGHT_MARGIN_HORIZON) * 2, maxSize);
            int dialogViewHeight = getOrientation() == Configuration.ORIENTATION_PORTRAIT ? Math.min(getScreenHeight_static(getContext()) - dip2px(getContext(), HEIGHT_MARGIN_VERTICAL) * 2, (int)(dialogViewWidth * ALERT_BG_DEFAULT_RATIO)):  Math.min(getScreenHeight_static(getContext()) - dip2px(getContext(), HEIGHT_MARGIN_HORIZON) * 2, maxSize);
            size = new BasePopUpAlert.Size(dialogViewWidth, dialogViewHeight);
        }
        return size;
    }
    
    
    @Override
    public View onCreateContentView(Context parent) {
        View view = super.onCreateContentView(parent);
        // Root-view clicks dismiss only when clickBackgroundDismiss returns true.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickBackgroundDismiss()){
                    dismiss();
                }
            }
        });
        contentView = view.findViewById(R.id.alertBackground);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //紧紧拦截点击事件。不做任何操作， 拦截 dialog消失事件。
            }
        });
        mTextV = view.findViewById(R.id.contentT);
        mTitleTV = view.findViewById(R.id.titleT);
        confirmBtn = view.findViewById(R.id.alert_confirm);
        notAllowText = view.findViewById(R.id.alert_notAllow);
        scrollView = view.findViewById(R.id.scrollV);
        // Index 0 marks confirm; the decline text below reports index 1.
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

        // Press animations are attached only on API 21 and later.
        CustomBPUtils.addPressedAnimator(parent, confirmBtn, notAllowText);
        return view;
    }

    /**
     * When press animators are supported, the view is disabled at once so a second tap cannot
     * fire, and the listener runs 60 ms later on the calling thread's looper. A true result calls
     * viewDismiss and closes the alert; false re-enables the view so the user can tap again.
     */
    void bindingClickWithView(final View view, final int position){
        if (CustomBPUtils.getSupportStateListAnimator()) {
            view.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mItemClick.itemClick(view.getId(),position)) {
                        mItemClick.viewDismiss();
                        UserPrivacyAlert.this.dismiss();
                    } else {
                        view.setEnabled(true);
                    }
                }
            }, 60);
        } else {
            // Below API 21 the listener runs at once, with no disabling or delay.
            if (mItemClick.itemClick(view.getId(),position)){
                mItemClick.viewDismiss();
                UserPrivacyAlert.this.dismiss();
            }
        }
    }
    
    /**
     * 内容
     */
    private String getContent() {
        return "";
    }

    private String getHeader(){
        return "<h4 style=\"text-align:center;color:red\">温馨提示</h4>";
    }
    private String getPrefixContent(){
        return "";
    } 
    
    
    private String getSuffixContent(){
        return "";
    }
    
    
    /**
     * Concatenates the four defaults; with the empty defaults the result is the header markup
     * alone.
     */
    private String getComposedString(){
        return getHeader() + getPrefixContent() + getContent() + getSuffixContent();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * 设置正文，html 中的链接可点击
     * @param text html 文本
     */
    void setTextContent(String text){
        mTextV.setText(getClickableHtml(text));
        // LinkMovementMethod makes the ClickableSpans added by getClickableHtml respond to taps.
        mTextV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取html 里ClickableSpan.
     * @param html
     * @return
     */
    private CharSequence getClickableHtml(String html) {
        // Parses the HTML, copies it into a mutable builder and adds a ClickableSpan over every
        // URLSpan found, so each link tap also reaches anchorListener.
        Spanned spannedHtml ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_COMPACT：html块元素之间使用一个换行符分隔
            // FROM_HTML_MODE_LEGACY:html块元素之间使用两个换行符分隔
            spannedHtml = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spannedHtml = Html.fromHtml(html);
        }
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
    
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // The new span reuses the URLSpan's start, end and flags; on tap it passes the href to
        // anchorListener, or does nothing if that listener is null.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                if (anchorListener !=null){
                    anchorListener.tagClick(urlSpan.getURL());
                }
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    public interface AnchorTagClickListener {
        void tagClick(String href);
    }
    
    public static int getScreenWidth_static(Context context){
        // Pixel sizes from the current display metrics, which follow the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight_static(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp-->px
     *
     * @param dpValue dp值
     */
    public static int dip2px(Context context,float dpValue) {
        // Rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
        final float scale = context.getResources().getDisplayMetrics().density;  //屏幕密度比例
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px-->dp
     *
     * @param pxValue px值
     */
    public static int px2dip(Context context,float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density; // 屏幕密度比例
        // Same rounding in reverse: 1320 px at density 3 gives 440 + 0.5, truncated to 440 dp.
        return (int) (pxValue / scale + 0.5f);
    }



    /**
     * 按弹窗高度(dp)与基准高度之比计算缩放系数，缩放字体/边距大小.
     * @param height
     */
    private void setScaleFactor(int height) {
        // Baseline card height in dp is 254 in portrait and 271 otherwise; 1320 px at density 3 is
        // 440 dp, giving 440 / 254 ≈ 1.73.
        int resHeight;
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            resHeight = 254;
        } else {
            resHeight = 271;
        }
        scaleFactor = (px2dip(getContext(),height) * 1.0 / resHeight) ;
        afterLayoutWithScaleFactor((float) scaleFactor);
    }

    protected void afterLayoutAlertContent(int width, int height){
        alertWidth = width;

        alertHeight = height;
    }
    
    protected void afterLayoutWithScaleFactor(float scaleFactor){
        // Multiplies the current padding and text sizes, so each call compounds on the last: 30 px
        // of padding at factor 1.732 becomes (int)51.96 = 51.
        int w = contentView.getPaddingLeft();
        int r = contentView.getPaddingRight();
        int t = contentView.getPaddingTop();
        int b = contentView.getPaddingBottom();
        contentView.setPadding((int) (w * scaleFactor), (int) (t*scaleFactor), (int) (r*scaleFactor), (int) (b*scaleFactor));

        float textSize = mTextV.getTextSize();
        mTextV.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize * scaleFactor);
        textSize = mTitleTV.getTextSize();
        mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scaleFactor);
    }
    
    /**
     * Needs onCreateContentView to have set contentView and mTextV, and the cast requires the
     * card's parent to be a RelativeLayout; nothing happens once the activity has been collected.
     */
    protected void resetContentViewSize() {
        if (getContext() !=null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.width = getDesireDialogSize().getWidth();
            layoutParams.height = getDesireDialogSize().getHeight();
            contentView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams textLayoutParams = mTextV.getLayoutParams();
            // A 960 px card gives a text width of (int)(960 * 0.8416) = 807 px.
            textLayoutParams.width = (int) (layoutParams.width * TEXT_WIDTH_RATIO);
            mTextV.setLayoutParams(textLayoutParams);
            // Overrides of afterLayoutAlertContent see the final width and height before font and
            // padding scaling is applied.
            afterLayoutAlertContent(layoutParams.width,alertHeight = layoutParams.height);
            setScaleFactor(alertHeight);
        }
    }

    /**
     * 默认不允许返回键 dismiss
     */
    @Override
    protected boolean allowBackPress(){
        return false;
    }

    @Override
    protected int getMainLayoutId() {
        // 0 here; UserPrivacyQuitAlert returns a real layout resource.
        return 0;
    }

}

/*
 * Full-screen privacy page on top of CustomAlert. onCreateContentView inflates the portrait or
 * landscape layout, binds the title, buttons, image and banhao views, tints the confirm button
 * with the theme colour and wires the confirm and refuse clicks. It then scales margins, padding,
 * font sizes and widths of those views by a factor taken from the screen's dp width in portrait or
 * dp height in landscape. That factor is kept in a static field shared by all instances. A click
 * goes to the item-click listener, and a true result dismisses the page; isAllowBackPress governs
 * both back press and outside taps.
 */
package com.lorlatra.common.privacyv2.ui.customAlert;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlatra.common.privacyv2.R;
import com.lorlatra.common.privacyv2.tools.ScaleViewUtil;

/** UI base class,that is used for the component which UI
 *
 * */
public class CustomBasePage extends CustomAlert {

    

    /**
     * Static, so getScaleFactor returns, for every instance, the factor from the page laid out
     * most recently.
     */
    private static float scaleFactor = 1.0f;

    private BaseAlert.Size size;

    protected TextView titleTV;
    protected TextView subTitleTV;
    protected Button confirmBtn;
    protected Button cancelBtn;
    protected View spaceView;
    protected TextView countDownTv;
    protected FrameLayout topFrameView;
    protected ImageView shiLingArea;
    protected ImageView imageView;
    protected TextView bottomTips;
    protected TextView banhao_desc_item1;
    protected TextView banhao_desc_item2;
    protected TextView banhao_desc_item3;
    protected TextView banhao_desc_item4;
    protected TextView banhao_desc_item5;
    protected TextView banhao_desc_item6;


    protected LinearLayout metaArea;
    protected LinearLayout banhaoArea;
    protected LinearLayout banhaoArea2;
    protected LinearLayout banhaoArea3;
    protected LinearLayout banhaoArea_landscape;
    protected LinearLayout banhaoArea_landscape2;
    protected FrameLayout contentFrameView;
    protected FrameLayout contentView;
    protected RelativeLayout fatherView;


    /**
     * Passed as the position argument to the click listener to tell which button fired; only
     * CONFIRM and REFUSE are bound in this class.
     */
    public static int CLICK_ACTION_PRIVACY = 1000;
    public static int CLICK_ACTION_LICENSE = 1001;
    public static int CLICK_ACTION_CONFIRM = 1002;
    public static int CLICK_ACTION_REFUSE = 1003;
    public static int CLICK_ACTION_QUIT = 1004;

    /**
     * Single switch for both allowBackPress and clickBackgroundDismiss; the default false blocks
     * cancelling by back press and by tapping outside.
     */
    protected boolean isAllowBackPress(){
        return false;
    }

    public CustomBasePage(Context context, ItemClickListener click) {
        super(context, click);
        // titleTV is read here, so it must already have been bound by onCreateContentView while
        // the superclass was being built; in landscape the title gets a 10 dp bottom margin, e.g.
        // 30 px at density 3.
        if(!isPortrait()) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleTV.getLayoutParams();
            lp.bottomMargin = dip2px(getContext(), 10);
            titleTV.setLayoutParams(lp);
        }
    }

    /**
     * Views looked up here must exist in the current layout; the landscape-only banhao areas and
     * the lll container are fetched and scaled only when not in portrait.
     */
    protected void afterLayoutScaleFactor(float scaleFactor,View parent){
        LinearLayout contentV_L = (LinearLayout)parent.findViewById(R.id.contentV_L);
        LinearLayout titleLL = (LinearLayout)parent.findViewById(R.id.titleLL);
        LinearLayout bottomL = (LinearLayout)parent.findViewById(R.id.bottom_l);
        if(!isPortrait()){
            banhaoArea_landscape2 = (LinearLayout) fatherView.findViewById(R.id.banhao_area_landscape2);
            banhaoArea_landscape = (LinearLayout) fatherView.findViewById(R.id.banhao_area_landscape);
            scalePaddingAndMargin(scaleFactor,banhaoArea_landscape,banhaoArea_landscape2);
        }
        // shiLingArea is scaled on its own with the extra flag set to true rather than through the
        // batch helper.
        ScaleViewUtil.scaleViewMarginFontsizePaddingWidth(scaleFactor,shiLingArea,true);
        scalePaddingAndMargin(scaleFactor,contentV_L,
                imageView,
                titleLL,
                titleTV,subTitleTV,bottomTips,
                bottomL,
                cancelBtn,confirmBtn,metaArea,
                banhao_desc_item1,banhao_desc_item2,
                banhao_desc_item3,banhao_desc_item4,
                banhao_desc_item5,banhao_desc_item6,contentFrameView
                );
        if(!isPortrait()){
            LinearLayout topL = (LinearLayout)parent.findViewById(R.id.lll);
            scalePaddingAndMargin(scaleFactor,topL);
        }
    }

    protected void scalePaddingAndMargin(float scaleFactor,View... views){
        ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(scaleFactor,views);
    }

    /**
     * BaseAlert reads this only when getIsFullScreenDialog is false; that method returns true
     * here, so the null is never used unless a subclass changes it.
     */
    @Override
    protected BaseAlert.Size getDesireDialogSize() {return null;}

    public static final int LOW_DP_DEFAULT  = 763;
    public static final int LOW_DP_DEFAULT_LANDSCAPE  = 360;



    @Override
    protected boolean allowBackPress(){
        return isAllowBackPress();
    }

    @Override
    protected boolean clickBackgroundDismiss(){
        return isAllowBackPress();
    }

    /**
     * The listener decides: a true result triggers its viewDismiss callback and then closes the
     * dialog, while false leaves the page open.
     */
    void bindingClickWithView(final View v, int position){
        if( mItemClick.itemClick( v.getId(),position)){
            mItemClick.viewDismiss();
            dismiss();
        }
    }
    /**set the UI View of default position*/
    @Override
    public View onCreateContentView(@NonNull Context mContext) {
        // Containers are bound before their children, because the children are searched inside
        // contentView, fatherView or metaArea.
        View view = super.onCreateContentView(mContext);
        contentView = (FrameLayout) view.findViewById(R.id.contentV);
        fatherView = (RelativeLayout) view.findViewById(R.id.fatherView);
        contentFrameView = (FrameLayout) view.findViewById(R.id.contentFrameView);

        titleTV = (TextView) contentView.findViewById(R.id.title);
        subTitleTV = (TextView) contentView.findViewById(R.id.subTitle);
        confirmBtn = (Button) contentView.findViewById(R.id.confirmBtn);
        cancelBtn = (Button) contentView.findViewById(R.id.cancelBtn);
        spaceView = contentView.findViewById(R.id.space_view);
        countDownTv = (TextView) contentView.findViewById(R.id.count_down_tv);
        topFrameView = (FrameLayout) contentView.findViewById(R.id.topFrameView);
        imageView = (ImageView) contentView.findViewById(R.id.imageV);
        // The confirm button's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable confirmBackground = (GradientDrawable)confirmBtn.getBackground();
        confirmBackground.setColor(Color.parseColor(currentThemeColor));
        shiLingArea = (ImageView)fatherView.findViewById(R.id.shilingArea);

        bottomTips = (TextView) contentView.findViewById(R.id.bottomTips);
        metaArea = (LinearLayout) fatherView.findViewById(R.id.banhao_meta_area);
        banhao_desc_item1 = (TextView) metaArea.findViewById(R.id.bottomTips_banhao_1);
        banhao_desc_item2 = (TextView) metaArea.findViewById(R.id.bottomTips_banhao_2);
        banhao_desc_item3 = (TextView) metaArea.findViewById(R.id.bottomTips_banhao_3);
        banhao_desc_item4 = (TextView) metaArea.findViewById(R.id.bottomTips_banhao_4);
        banhao_desc_item5 = (TextView) metaArea.findViewById(R.id.bottomTips_banhao_5);
        banhao_desc_item6 = (TextView) metaArea.findViewById(R.id.bottomTips_banhao_6);
        banhaoArea = (LinearLayout)fatherView.findViewById(R.id.banhao_area);
        banhaoArea2 = (LinearLayout)fatherView.findViewById(R.id.banhao_area2);
        // banhao_area3 is looked up only in the portrait layout.
        if(isPortrait()){
            banhaoArea3 = (LinearLayout)fatherView.findViewById(R.id.banhao_area3);
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindingClickWithView(v,CLICK_ACTION_CONFIRM);
            }
        });
        // Uses the same-named helper from the dbtprivacyv1 package, not the one in this package.
        com.lorlatra.common.dbtprivacyv1.ui.CustomBPUtils.addPressedAnimator(getContext(),confirmBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindingClickWithView(v,CLICK_ACTION_REFUSE);
            }
        });

        com.lorlatra.common.dbtprivacyv1.ui.CustomBPUtils.addPressedAnimator(getContext(),cancelBtn);
        // An empty hook that runs before scaling, so subclasses can adjust sizes before the scale
        // factor is applied.
        resetContentViewSize();
        layoutAfterScaleFactor(view);
        return view;
    }
    protected void resetContentViewSize(){
    }

    /** scale relative to a 411dp reference, with the screen dp capped at 500 */
    protected void layoutAfterScaleFactor(View superview){
        int dpw = 0;
        int dph = 0;
        if(isPortrait()) {
            dpw = getScreenDPWidth(getContext());
            dph = getScreenDPHeight(getContext());
            float scaleFactor ;
            // Portrait: the dp width is capped at 500, divided by 411 and multiplied by 0.895;
            // e.g. 411 dp gives 0.895, and 600 dp is capped to 500, giving about 1.089.
            double pidw = (double)(dpw<=500 ? dpw : 500) ;

            scaleFactor =(float) (pidw*1.0/411.0 * 0.895) ;
            afterLayoutScaleFactor(scaleFactor,superview);
            this.scaleFactor = scaleFactor;
        }else{
            dph = getScreenDPHeight(getContext());
            float scaleFactor ;
            int h = (dph<=500 ? dph : 500) ;
            double pidh = h;
            // Landscape uses the dp height capped at 500 over 411, with no 0.895 factor; e.g. 360
            // dp gives about 0.876.
            scaleFactor = (float) (pidh*1.0/411.0);
            afterLayoutScaleFactor(scaleFactor,superview);
            this.scaleFactor = scaleFactor;
        }
    }

    @Override
    public boolean getIsFullScreenDialog() {
        return true;
    }


    @Override
    public void dismiss() {
         super.dismiss();
    }


    /**
     * Parsed as a hex colour each time a confirm button or a CustomImageView is tinted, so a
     * change affects only later tints.
     */
    public static String currentThemeColor = "#636cec";


    protected void enableConfirmBtn(){
        GradientDrawable v = (GradientDrawable)confirmBtn.getBackground();
        v.setColor(Color.parseColor(currentThemeColor));
    }
    /**
     * Greys the confirm button's background; only the colour changes, and the click listener stays
     * attached.
     */
    protected void disableConfirmBtn(){
        ((GradientDrawable)confirmBtn.getBackground()).setColor(Color.parseColor("#a1a1a1"));
    }




    /**
     *
     * @param context
     * @return 屏幕的dp宽度
     */
    protected int getScreenDPWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest whole dp; e.g. 1080 px at density
        // 2.625 is 411.4, which gives 411.
        return (int)(dm.widthPixels / dm.density + 0.5f);
    }



    /**
     * 获取屏幕的dp高度
     *
     * @param context
     * @return 屏幕的dp高度
     */
    protected int getScreenDPHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int)(dm.heightPixels / dm.density + 0.5f);
    }

    /**
     * 获取屏幕的实物宽度
     *
     * @param context
     * @return 屏幕的px宽度
     */
    protected int getScreenWidth(Context context) {
        // Raw pixels from the display metrics, unlike the dp variants above.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * 获取屏幕的实物高度
     *
     * @param context
     * @return 屏幕的px高度
     */
    protected int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕的实物宽度
     *
     * @param context
     * @return 屏幕的px宽度
     */
    public static int getScreenWidth_static(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕的实物高度
     *
     * @param context
     * @return 屏幕的px高度
     */
    public static int getScreenHeight_static(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    protected boolean isPortrait() {

        // getOrientation comes from the superclass; the same result picks the layout in
        // getMainLayoutId, so view lookups and scaling follow the same orientation.
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean doExtraThing(int actionId,Object ritm) {

        return false;
    }

    @Override
    protected int getMainLayoutId() {
        return isPortrait()?  R.layout.privacyv2_page_main : R.layout.privacyv2_page_main_l;
    }

    @Override
    protected void configuration() {
        super.configuration();
    }

    protected float getScaleFactor() {
        return scaleFactor;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding; e.g. 30 px at density 3 gives 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}

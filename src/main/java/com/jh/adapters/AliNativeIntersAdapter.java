/*
 * Loads a native ad through the NGA SDK and shows it as a full-screen interstitial overlay drawn
 * by hand. startRequestAd reads an app id and a position id from the config and hands them to the
 * SDK with mAdListener. onReadyAd takes the first ad, downloads its first image with Volley,
 * reports success and then fetches the icon. startShowAd builds the overlay with initView and then
 * initIconView (in that order, since the icon row needs picView, picSize and iconRootView),
 * attaches it to the activity and records an exposure. isRquestSuccess is the shared loaded flag;
 * the close button and onFinishClearCache reset it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGANativeAdData;
import cn.alletia.nga.properties.NGANativeController;
import cn.alletia.nga.properties.NGANativeListener;
import cn.alletia.nga.properties.NGANativeProperties;
import cn.alletia.nga.properties.NGAdController;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.R;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/******************************************************************
 * define AliNativeIntersAdapter.java
 * 阿里原生全屏实现
 ******************************************************************
 */
public class AliNativeIntersAdapter extends DAUInterstitialAdapter {

    //广告的id
    public final static int ADPLAT_ID = 0;
    /**
     * Prefix for debug output; log() rebuilds it from the configured platform id before every
     * message, and failure reports append text to it.
     */
    private static String TAG = "634------Ali Native Inters";

    /**
     * Pixel dimensions that getPictureParams computes for the main picture; the icon row also uses
     * its width to size its text fields.
     */
    class Size {
        public int width;
        public int height;

    }

    /**
     * Full-screen overlay container; initView creates a new one on each show, and startShowAd adds
     * it to the activity content.
     */
    private RelativeLayout intersRootView = null;
    /**
     * Main ad image with id 1; the close button and icon strip are positioned relative to it, and
     * it is the view passed to exposure().
     */
    private ImageView picView = null;
    /**
     * Bitmaps delivered by the Volley requests; onFinishClearCache recycles them after the overlay
     * has been detached.
     */
    private Bitmap iconBitmap, imageBitmap;
    /**
     * Screen coordinates of the last finger lift on the picture, recorded by the picture's touch
     * listener.
     */
    private int mRawY, mRawX;
    /**
     * White strip below the picture that holds the icon, description, title and ad label; it stays
     * GONE until initIconView fills it.
     */
    private RelativeLayout iconRootView;
    /**
     * 10dp in pixels, set in startRequestAd; used as strip padding and deducted from the text
     * field widths.
     */
    private int paddingLenght;
    /**
     * 70dp in pixels: the icon strip height, also reserved when scaling and centering the picture
     * so picture and strip fit on screen together.
     */
    private int iconLayoutHeight;

    private NGANativeProperties mProperties;
    private NGANativeController mController;
    private NGANativeAdData nativeData;
    /**
     * Value returned by isLoaded; set when a download succeeds, cleared by the close button and
     * onFinishClearCache.
     */
    private boolean isRquestSuccess = false;

    /**
     * Volley queue taken from the application in startRequestAd, so image downloads depend on
     * startRequestAd having run first.
     */
    private VolleySingleton singleton;
    private ImageRequest iconRequest, imageRequest;

    private Size picSize;

    private void log(String msg) {

        // TAG is reassigned here rather than in the constructor, so its value always reflects
        // adPlatConfig at the moment of logging.
        TAG = adPlatConfig.platId + "------Ali Native Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @SuppressWarnings("static-access")
    public AliNativeIntersAdapter(Context ctx, DAUInterstitialConfig adsConfig, DAUAdPlatDistribConfig adPlatConfig,
                                  DAUInterstitialCoreListener listener) {
        super(ctx, adsConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        return isRquestSuccess;
    }

    /**
     * Resets the loaded flag, detaches the overlay, cancels pending downloads and frees the
     * bitmaps.
     */
    @Override
    public void onFinishClearCache() {
        isRquestSuccess = false;
        if (intersRootView != null) {
            intersRootView.removeAllViews();
            ViewGroup vg = (ViewGroup) intersRootView.getParent();
            if (vg != null) {
                vg.removeView(intersRootView);
            }
        }

        if (mAdListener != null) {
            mAdListener = null;
        }

        // Cancelling stops Volley from delivering a late response that would otherwise repopulate
        // the bitmaps just cleared below.
        if (imageRequest != null) {
            imageRequest.cancel();
        }

        if (iconRequest != null) {
            iconRequest.cancel();
        }

        // Recycling happens only after the overlay holding these bitmaps has been emptied and
        // removed above.
        if (imageBitmap != null) {
            imageBitmap.recycle();
            imageBitmap = null;
        }

        if (iconBitmap != null) {
            iconBitmap.recycle();
            iconBitmap = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * Returns true only once the SDK load has been started; every rejected case returns false
     * without contacting the SDK.
     */
    @Override
    public boolean startRequestAd() {

        // API 23 (M) and lower are rejected here, before any SDK call.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            log("android版本低于23,bugly 阿里广告报错过高");
            return false;
        }

        log("广告开始");

        // Expects "appId,posId": for "a,b" appId is a and posId is b; fields after the second are
        // ignored, and a single field falls through to false.
        String[] mAdIdKey = adPlatConfig.adIdVals.split(",");

        if (mAdIdKey.length >= 2) {
            String appId = mAdIdKey[0];
            String posId = mAdIdKey[1];
            log(" appid : " + appId);
            log(" pid : " + posId);
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId)) {

                // The context is cast to Activity here and throughout, so the adapter requires an
                // Activity context.
                if (ctx != null && !((Activity) ctx).isFinishing()) {

                    paddingLenght = CommonUtil.dip2px(ctx, 10f);

                    iconLayoutHeight = CommonUtil.dip2px(ctx, 70f);

                    singleton = VolleySingleton.getInstance(UserAppHelper.curApp());

                    // Request configuration for the SDK; onReadyAd reads only the first ad of
                    // whatever list comes back.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("key_ad_count", 1);
                    map.put("appId", appId);
                    map.put("posId", posId);

                    mProperties = new NGANativeProperties((Activity) ctx, map);
                    // The callbacks in mAdListener drive the rest of loading: image download,
                    // success or failure reports.
                    mProperties.setListener(mAdListener);

                    NGASDKFactory.getNGASDK().loadAd(mProperties);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void startShowAd() {

        // Views are built only at show time and only when the main image arrived; iconBitmap may
        // still be null here.
        if (imageBitmap != null) {
            initView(imageBitmap);
            initIconView(iconBitmap);
        }

        Activity act = (Activity) ctx;
        // Shows only if the activity is alive, the overlay was built and the loaded flag is set.
        if (act != null && !act.isFinishing() && intersRootView != null && isRquestSuccess) {

            log(" 展示广告");

            RelativeLayout.LayoutParams lPa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // A view can have only one parent, so the overlay is detached first; addContentView
            // would throw otherwise.
            ViewGroup viewParent = (ViewGroup) intersRootView.getParent();
            if (viewParent != null) {
                viewParent.removeView(intersRootView);
            }

            act.addContentView(intersRootView, lPa);

            // Reports the impression to the SDK against the picture view.
            nativeData.exposure(picView);

            notifyShowAd();

        }
    }

    /**
     * Fills the icon strip and moves the picture up to make room for it; relies on initView having
     * set picView, picSize and iconRootView.
     */
    private void initIconView(Bitmap icon) {

        if (isTimeOut) {
            return;
        }

        if (ctx == null || ((Activity) ctx).isFinishing() || intersRootView == null || picView == null) {
            return;
        }
        int screenHeight = CommonUtil.getScreenHeight(ctx);

        RelativeLayout.LayoutParams pictureParams = (RelativeLayout.LayoutParams) picView.getLayoutParams();
        pictureParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Centers picture and strip as one block: screen 1920, strip 210 and picture 810 give a
        // top margin of (1920-210-810)/2 = 450.
        pictureParams.topMargin = (screenHeight - iconLayoutHeight - picSize.height) / 2;

        iconRootView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 50f),
                CommonUtil.dip2px(ctx, 50f));
        iconLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        ImageView iconImg = new ImageView(ctx);
        // The icon view is added even when the bitmap is null and then hidden, so id 996 still
        // exists as the anchor for the text fields.
        iconImg.setBackgroundDrawable(new BitmapDrawable(icon));
        iconImg.setId(996);
        iconRootView.addView(iconImg, iconLayout);
        if (icon == null) {
            iconImg.setVisibility(View.GONE);
        }

        // Text width is the picture width minus the 50dp icon and three paddings: with density 3
        // and a 972px picture, 972-150-90 = 732px.
        RelativeLayout.LayoutParams descLayout = new RelativeLayout.LayoutParams((picSize.width - CommonUtil.dip2px(ctx, 50f) - paddingLenght * 3),
                CommonUtil.dip2px(ctx, 25f));
        descLayout.addRule(RelativeLayout.RIGHT_OF, iconImg.getId());
        descLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        descLayout.leftMargin = paddingLenght / 2;
        TextView desc = new TextView(ctx);
        desc.setText(nativeData.getDesc());
        desc.setTextColor(Color.parseColor("#333333"));
        desc.setSingleLine();
        desc.setEllipsize(TextUtils.TruncateAt.END);
        desc.setId(997);
        iconRootView.addView(desc, descLayout);


        // The title sits to the right of the icon and below the description (id 997), in bold, on
        // a single line.
        RelativeLayout.LayoutParams nameLayout = new RelativeLayout.LayoutParams((picSize.width - CommonUtil.dip2px(ctx, 50f) - paddingLenght * 3),
                CommonUtil.dip2px(ctx, 25f));
        nameLayout.addRule(RelativeLayout.RIGHT_OF, iconImg.getId());
        nameLayout.addRule(RelativeLayout.BELOW, desc.getId());
        nameLayout.leftMargin = paddingLenght / 2;
        TextView name = new TextView(ctx);
        name.setText(nativeData.getTitle());
        name.getPaint().setFakeBoldText(true);
        name.setSingleLine();
        name.setTextColor(Color.parseColor("#333333"));
        iconRootView.addView(name, nameLayout);

        // Small translucent label marking the strip as an ad, placed in the strip's bottom-right
        // corner.
        TextView adIcon = new TextView(ctx);
        adIcon.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adIcon.setTextColor(Color.rgb(180, 180, 180));
        adIcon.setTextSize(9.0f);
        adIcon.setText("广告");
        RelativeLayout.LayoutParams adIconParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adIconParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, iconImg.getId());
        adIconParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, iconImg.getId());
        iconRootView.addView(adIcon, adIconParam);

    }

    /**
     * Downloads the ad icon after the main image succeeded; a failure is only logged, so the ad
     * can still show without an icon.
     */
    private void requestIcon() {

        log(" requestIcon");

        // Zero max width and height make Volley keep the full size; RGB_565 decodes at two bytes
        // per pixel.
        iconRequest = new ImageRequest(nativeData.getIconUrl(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {

                if (bitmap != null) {
                    log(" Icon请求成功");

                    isRquestSuccess = true;
                    iconBitmap = bitmap;
                }

            }
        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {

                log(" Icon请求失败");

            }
        });

        singleton.addToRequestQueue(iconRequest);
    }

    /**
     * Builds the overlay: dimmed background, scaled picture, close button and the hidden icon
     * strip, all inside a fresh intersRootView.
     */
    private void initView(Bitmap bitmap) {

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        int screenHeight = CommonUtil.getScreenHeight(ctx);

        intersRootView = new RelativeLayout(ctx);
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        // Consuming every touch keeps taps from reaching the game content beneath the overlay.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // hasIcon is true here, so the picture is scaled leaving room for the icon strip.
        picSize = getPictureParams(ctx, bitmap, true);

        RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(picSize.width,
                picSize.height);
        picParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Initial vertical centering of the picture alone; initIconView later recomputes this
        // margin to include the strip.
        picParams.topMargin = (screenHeight - picSize.height) / 2;
        picView = new ImageView(ctx);
        picView.setId(1);
        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        picView.setImageBitmap(bitmap);
        // Returning false lets the event continue to the view's own handling after the coordinates
        // are recorded.
        picView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                log(" picView 222 onTouch ");
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    log("picView 222 onTouch mRawX : " + mRawX + "  mRawY : " + mRawY);
                    mRawX = (int) event.getRawX();
                    mRawY = (int) event.getRawY();
                }
                return false;
            }
        });

        if (intersRootView != null) {
            intersRootView.addView(picView, picParams);
        }

        // The default close drawable and its intrinsic size are used when no valid size is
        // configured.
        Drawable mPic = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
        int mWidth = mPic.getIntrinsicWidth();
        int mHeight = mPic.getIntrinsicHeight();


        // Screen density converts the configured close button size from dp to pixels.
        DisplayMetrics dm = new DisplayMetrics();
        Display mDispaly = ((WindowManager) ctx.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        mDispaly.getMetrics(dm);
        float density = dm.density;
        log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
        // 右上角图标
        if (adPlatConfig.clsbtnPosition == 1) {
            mPic = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
        } else if (adPlatConfig.clsbtnPosition == 2) {
            mPic = ctx.getResources().getDrawable(com.weltaria.game.R.drawable.ic_ad_close_outview);
        }

        String mClsbtnSizeText = adPlatConfig.clsbtnSize;
        log(" clsbtnSize : " + mClsbtnSizeText);
        // 按钮的大小
        if (adPlatConfig.clsbtnPosition != 0 && mClsbtnSizeText != null) {
            String[] arrayList = mClsbtnSizeText.split(",");
            try {
                double parseDouble = Double.parseDouble(arrayList[0]);
                log(" density : " + density);
                if (parseDouble != 0) {
                    mWidth = (int) (parseDouble * density + 0.5);
                    if (adPlatConfig.clsbtnPosition == 2) {
                        mHeight = (int) (mWidth * 1.6);
                    } else {
                        mHeight = mWidth;
                    }
                    log(" width : " + mWidth);
                    log(" height : " + mHeight);
                }
            } catch (NumberFormatException e) {
                log(" parseDouble failed" + e);
            }
        }

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
        // Position 2 places the button above the picture; otherwise it overlaps the picture's top
        // edge. Both align to its right edge.
        if (adPlatConfig.clsbtnPosition == 2) {
            closeParams.addRule(RelativeLayout.ABOVE, picView.getId());
        } else {
            closeParams.addRule(RelativeLayout.ALIGN_TOP, picView.getId());

        }
        closeParams.addRule(RelativeLayout.ALIGN_RIGHT, picView.getId());
        Button imgCloseBtn = new Button(ctx);
        imgCloseBtn.setBackgroundDrawable(mPic);
        imgCloseBtn.setId(2);
        // Closing detaches the overlay, reports the close and clears the loaded flag, so isLoaded
        // returns false until a new load succeeds.
        imgCloseBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (intersRootView != null) {
                    ViewGroup viewgrop = (ViewGroup) intersRootView.getParent();
                    if (viewgrop != null) {
                        viewgrop.removeView(intersRootView);
                    }
                }

                notifyCloseAd();
                isRquestSuccess = false;
            }
        });

        if (intersRootView != null) {
            intersRootView.addView(imgCloseBtn, closeParams);
        }

        // Strip as wide as the picture, directly below it; kept GONE so a picture-only layout
        // shows if initIconView returns early.
        RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(picSize.width,
                iconLayoutHeight);
        iconParam.addRule(RelativeLayout.BELOW, picView.getId());
        iconParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        iconRootView = new RelativeLayout(ctx);
        iconRootView.setBackgroundColor(Color.argb(255, 255, 255, 255));
        iconRootView.setPadding(paddingLenght, paddingLenght, 0, 0);
        iconRootView.setVisibility(View.GONE);

        if (intersRootView != null) {
            intersRootView.addView(iconRootView, iconParam);
        }
    }

    /**
     * Scales the bitmap by the smaller of the width and height ratios to keep its aspect ratio:
     * screen 1080x1920, strip 210, image 600x500 give ratios 972/600 = 1.62 and 1518/500 = 3.04,
     * so 1.62 and a 972x810 picture. Without the icon it returns a square 80% of screen width.
     */
    private Size getPictureParams(Context ctx, Bitmap bitmap, boolean hasIcon) {

        float screenWidth = BaseActivityHelper.getScreenWidth(ctx);
        float screenHeight = BaseActivityHelper.getScreenHeight(ctx);

        float originalWidth = bitmap.getWidth();
        float originalHeight = bitmap.getHeight();

        float targetHeight;
        float targetWidth;

        if (hasIcon) {
            float heightRation = (screenHeight * 0.9f - this.iconLayoutHeight) / originalHeight;
            float widthRation = (screenWidth * 0.9f) / originalWidth;
            float ration = widthRation > heightRation ? heightRation : widthRation;

            targetWidth = (int) (originalWidth * ration);
            targetHeight = (int) (originalHeight * ration);
        } else {
            targetWidth = (int) (screenWidth * 0.8f);
            targetHeight = (int) targetWidth;
        }

        Size picSize = new Size();
        picSize.width = (int) targetWidth;
        picSize.height = (int) targetHeight;

        return picSize;
    }

    /**
     * SDK callbacks; the load result is reported from onReadyAd, its image download, or onErrorAd.
     */
    private NGANativeListener mAdListener = new NGANativeListener() {
        @Override
        public void onRequestAd() {
            log("onRequestAd");
        }

        @Override
        public void onErrorAd(int erroCode, String msg) {
            // After a timeout, late SDK results are dropped so no second result is reported.
            if (isTimeOut)
                return;
            //广告加载失败
            log(" onADError paramAdError : " + msg);

            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdStatusChanged(NGANativeAdData nativeAdData, int status, Map<String, String> map) {
            log("onAdStatusChanged");
        }

        // Receives the loaded ad, picks the first entry and starts the main image download.
        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            if (isTimeOut)
                return;
            if (ctx == null || ((Activity) ctx).isFinishing())
                return;
            log("onReadyAd");

            mController = (NGANativeController) controller;

            if (isTimeOut)
                return;

            if (ctx == null || ((Activity) ctx).isFinishing())
                return;

            // An ad with an empty image list yields a null URL and is reported as a failure below.
            nativeData = mController.getAdList().get(0);
            String imgUrl = nativeData.getImgList().isEmpty() ? null : nativeData.getImgList().get(0);
            log(" request success getImgUrl : " + imgUrl);
            log(" request success getIconUrl : " + nativeData.getIconUrl());

            if (TextUtils.isEmpty(imgUrl)) {
                log(" imgUrl 为空");
                notifyRequestAdFail(TAG + " request failed");
                return;
            }

            log(" 开始请求网络图片");

            // Success is reported as soon as the main image arrives; the icon is fetched
            // afterwards and may not be ready when the ad is shown.
            imageRequest = new ImageRequest(imgUrl,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {

                            if (isTimeOut) {
                                return;
                            }

                            log(" 网络图片请求成功");
                            imageBitmap = bitmap;
                            isRquestSuccess = true;
                            notifyRequestAdSuccess();

                            requestIcon();

                        }
                    }, 0, 0,
                    ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                    new Response.ErrorListener() {
                        // A failed main image fails the whole request, unless the timeout already
                        // fired.
                        public void onErrorResponse(VolleyError volleyError) {

                            if (isTimeOut) {
                                return;
                            }

                            log(" 网络图片请求失败");
                            notifyRequestAdFail(TAG + " 网络图片请求失败");
                        }
                    });

            singleton.addToRequestQueue(imageRequest);

        }

        @Override
        public void onShowAd() {
            log("onShowAd");
        }

        // Clicks are forwarded to the listener through notifyClickAd.
        @Override
        public void onClickAd() {
            log("onClickAd");
            notifyClickAd();

        }

        // Only logged; the overlay is closed through its own close button.
        @Override
        public void onCloseAd() {
            log("onCloseAd");

        }
    };
}

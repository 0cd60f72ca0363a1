/*
 * Shows a full-screen splash ad built from a native ad returned by the NGA SDK. startRequestAd
 * checks the config and the Activity, initialises the SDK through AliSdkManager if needed, and
 * then calls loadSplash. The listener's onReadyAd picks an image URL and downloads it with Volley.
 * initView then builds the layout and, when skipBtn is 1, showSkipButton adds a per-second
 * countdown that ends in closeAd. Each async callback first checks isTimeOut and whether the
 * Activity is finishing, so late results are dropped. onFinishClearCache detaches the views and
 * clears the fields that the later callbacks read.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.game.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash adapter that renders the native ad's image, title and description itself instead of using
 * a ready-made SDK view.
 */
public class AliNativeSplashAdapter extends DAUSplashAdapter {

    /**
     * Platform id constant for this adapter; the log prefix uses adPlatConfig.platId instead.
     */
    public static final int ADPLAT_ID = 0;
    /**
     * Log prefix, rebuilt by log() on every call so it carries the current platId; failure
     * messages built from TAG pick up that prefix too.
     */
    private static String TAG = "------Ali Native Splash ";
    /**
     * True when the ad has no large image and its icon is shown instead; this selects the square
     * icon size in getPictureParams.
     */
    private boolean isVivoIcon = false;
    private RelativeLayout splashRootView = null;
    private Size picSize;
    private TextView tv_countDown;
    /**
     * Seconds left on the skip countdown; startRequestAd sets it and the timer task decrements it
     * once per tick.
     */
    private int timeNumber = 5;
    private NGANativeProperties mProperties;
    private NGANativeController mController;
    /**
     * Holds the first ad from the controller; read by initView for title, description and
     * exposure, and cleared in onFinishClearCache.
     */
    private NGANativeAdData nativeData;
    /**
     * Kept so onFinishClearCache can cancel an image download that is still in flight.
     */
    private ImageRequest mImgRequest;
    private VolleySingleton singleton;

    public AliNativeSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig adzConfig,
                                  DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        // VERSION_CODES.M is API 23 and the test is <=, so the ad is only requested on API 24 and
        // above.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            log("android版本低于23,bugly 阿里广告报错过高");
            return false;
        }

        log("广告开始");
        // showMaxTime is truncated toward zero by the cast, e.g. 4.9 becomes 4; this value seeds
        // the skip countdown shown before the first tick.
        timeNumber = (int) ((DAUSplashConfig) adzConfig).showMaxTime;
        // adIdVals holds "appId,posId", e.g. "123,456" gives appId "123" and posId "456"; any
        // entries after the second are ignored.
        String[] adid = adPlatConfig.adIdVals.split(",");
        if (adid.length < 2) {
            return false;
        }
        final String appId = adid[0];
        final String posId = adid[1];
        log(" appid : " + appId);
        log(" pid : " + posId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        singleton = VolleySingleton.getInstance(UserAppHelper.curApp());
        // When the SDK is not initialised yet, loading waits for the init callback, so the ad
        // request is never sent before init succeeds.
        if (!AliSdkManager.getInstance().isInit()) {
            log("广告未初始化");
            AliSdkManager.getInstance().init(ctx, appId, new AliSdkManager.OnAliInitListener() {

                @Override
                public void onInitSucceed() {
                    loadSplash(appId, posId);
                }

                @Override
                public void onInitFail() {
                    notifyRequestAdFail("广告未初始化");
                }
            });
        } else {
            loadSplash(appId, posId);
        }
        // Reached on both paths, including when init is still pending and may fail later through
        // onInitFail.
        return true;
    }

    @Override
    public void onFinishClearCache() {
        if (splashRootView != null) {
            splashRootView.removeAllViews();
            ViewGroup parent = (ViewGroup) splashRootView.getParent();
            if (parent != null) {
                parent.removeView(splashRootView);
            }
        }

        log(" onFinishClearCache mImgRequest ： " + mImgRequest);
        if (mImgRequest != null) {
            mImgRequest.cancel();
        }

        if (nativeData != null) {
            nativeData = null;
        }

        if (tv_countDown != null) {
            tv_countDown = null;
        }
    }

    @Override
    public void onResume() {
        log(" onResume");
        super.onResume();
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * Builds the request properties and starts the load; the listener is attached before loadAd so
     * no callback can be missed.
     */
    private void loadSplash(String appId, String posId) {
        Map<String, Object> properties = new HashMap<>();
        // Asks for one ad, which matches onReadyAd reading only index 0 of the ad list.
        properties.put("key_ad_count", 1);
        properties.put("appId", appId);
        properties.put("posId", posId);

        mProperties = new NGANativeProperties((Activity) ctx, properties);
        mProperties.setListener(mAdListener);

        NGASDKFactory.getNGASDK().loadAd(mProperties);
    }

    /**
     * Receives the SDK callbacks for this ad; only onReadyAd, onClickAd and onErrorAd act, and the
     * others only log.
     */
    private NGANativeListener mAdListener = new NGANativeListener() {

        @Override
        public void onRequestAd() {
            log("onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onReadyAd");
            mController = (NGANativeController) t;
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            nativeData = mController.getAdList().get(0);

            String imgUrl = null;
            if (nativeData != null && !nativeData.getImgList().isEmpty()) {
                imgUrl = nativeData.getImgList().get(0);
            }
            log(" request success getImgUrl : " + imgUrl);
            log(" request success getIconUrl : " + (nativeData != null ? nativeData.getIconUrl() : null));

            isVivoIcon = false;
            // Falling back to the icon sets isVivoIcon, so initView lays the picture out as a
            // square instead of a scaled banner.
            if (TextUtils.isEmpty(imgUrl)) { //没有大图时改用图标
                isVivoIcon = true;
                imgUrl = nativeData != null ? nativeData.getIconUrl() : null;
            }
            if (TextUtils.isEmpty(imgUrl)) {
                log(" imgUrl 为空");
                notifyRequestAdFail(TAG + " request failed");
                return;
            }
            // Width and height limits of 0 mean Volley does not downscale the bitmap; RGB_565
            // decoding uses two bytes per pixel.
            mImgRequest = new ImageRequest(
                    imgUrl,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                                return;
                            }
                            log(" 网络图片请求成功 ctx ： " + ctx);
                            // Success is reported before the view is built, so the caller hears of
                            // success even if initView later returns early.
                            notifyRequestAdSuccess();
                            initView(bitmap);
                        }
                    },
                    0,
                    0,
                    ImageView.ScaleType.FIT_XY,
                    Bitmap.Config.RGB_565,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                                log(" 网络图片请求失败");
                                notifyRequestAdFail(TAG + " 网络图片请求失败");
                            }
                        }
                    });
            singleton.addToRequestQueue(mImgRequest);
        }

        @Override
        public void onShowAd() {
            log("onShowAd");
        }

        @Override
        public void onClickAd() {
            log("onClickAd");
            notifyClickAd();
        }

        @Override
        public void onCloseAd() {
            log("onCloseAd");
        }

        @Override
        public void onErrorAd(int errorCode, String errorMsg) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" onADError paramAdError : " + errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onAdStatusChanged(NGANativeAdData data, int status, Map<String, String> extra) {
            log("onAdStatusChanged");
        }
    };


    /**
     * Returns the pixel size for the picture. A banner is scaled to 80% of screen width with its
     * aspect ratio kept. For example, a 1080 px screen and a 600x300 bitmap give scale 1.44 and a
     * size of 864x432. Otherwise it returns a square of 25% of screen width, e.g. 270x270 on a
     * 1080 px screen.
     */
    private Size getPictureParams(Context context, Bitmap bitmap, boolean isBanner) {
        float screenWidth = BaseActivityHelper.getScreenWidth(context);
        BaseActivityHelper.getScreenHeight(context);

        float width1 = 0;
        float height1 = 0;
        float pWidth = bitmap.getWidth();
        float pHeight = bitmap.getHeight();
        if (isBanner) {
            float scale = (screenWidth * 0.8f / pWidth);
            width1 = (int) (pWidth * scale);
            height1 = (int) (pHeight * scale);
        } else {
            int imgWidth = (int) (screenWidth * 0.25f);
            width1 = imgWidth;
            height1 = imgWidth;
        }

        Size pictureParams = new Size();
        pictureParams.width = (int) width1;
        pictureParams.height = (int) height1;
        return pictureParams;
    }

    /**
     * Builds the splash layout on top of rootView and reports the show. Order matters: the image
     * carries id 1 and the title id 2, so the title and description can be placed BELOW them. The
     * layout is attached before exposure is called with it.
     */
    private void initView(Bitmap bitmap) {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        splashRootView = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams rootViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The splash layout is attached to rootView first, so every later child appears as soon as
        // it is added.
        rootView.addView(splashRootView, rootViewParam);

        // Banner sizing is used unless the icon fallback was taken.
        picSize = getPictureParams(ctx, bitmap, !isVivoIcon);

        ImageView imageView = new ImageView(ctx);
        imageView.setId(1);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float screenHeight = metrics.heightPixels;
        //图片相关属性设置开始
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(picSize.width, picSize.height);
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        if (isVivoIcon) {
            // The picture starts a quarter of the screen height down, e.g. 480 px on a 1920 px
            // tall display; both branches use the same margin.
            titleLayoutParams.setMargins(0, (int) (screenHeight / 4f), 0, 0);
        } else {
            titleLayoutParams.setMargins(0, (int) (screenHeight / 4f), 0, 0);
        }

        if (splashRootView != null) {
            splashRootView.addView(imageView, titleLayoutParams);
        }

        TextView titleTV = new TextView(ctx);
        titleTV.setId(2);
        titleTV.setText(nativeData != null ? nativeData.getTitle() : "");
        titleTV.setTextSize(24);
        titleTV.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams titleTVLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTVLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTVLayoutParams.addRule(RelativeLayout.BELOW, imageView.getId());
        titleTVLayoutParams.setMargins(0, 30, 0, 20);

        if (splashRootView != null) {
            splashRootView.addView(titleTV, titleTVLayoutParams);
        }

        TextView descTV = new TextView(ctx);
        descTV.setText(nativeData != null ? nativeData.getDesc() : "");
        descTV.setTextSize(14);
        descTV.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams descTVLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descTVLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        descTVLayoutParams.addRule(RelativeLayout.BELOW, titleTV.getId());

        if (splashRootView != null) {
            splashRootView.addView(descTV, descTVLayoutParams);
        }

        Button actionBT = new Button(ctx);
        RelativeLayout.LayoutParams actionBTLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionBTLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        actionBTLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        actionBTLayoutParams.setMargins(0, 0, 0, 100);
        // getIdByName returns -1 when the resource cannot be found; the button then keeps its own
        // background.
        int bgDrawableId = getIdByName(ctx, "drawable", "btn_action");
        // Checked again here because the view building above takes time on a finishing Activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Any id of 0 or below, including the -1 "not found" result, leaves the default button
        // background.
        if (bgDrawableId > 0) {
            actionBT.setBackgroundDrawable(ctx.getResources().getDrawable(bgDrawableId));
        }

        if (splashRootView != null) {
            splashRootView.addView(actionBT, actionBTLayoutParams);
        }


        int color1[] = { //粉
                Color.rgb(251, 127, 127),
                Color.rgb(251, 87, 87),
                Color.rgb(249, 56, 56)
        };
        int color2[] = { //蓝
                Color.rgb(68, 151, 243),
                Color.rgb(49, 124, 217),
                Color.rgb(35, 101, 195)
        };

        int color3[] = { //橙
                Color.rgb(255, 129, 9),
                Color.rgb(254, 116, 25),
                Color.rgb(253, 106, 36)
        };

        int color4[] = { //绿
                Color.rgb(102, 205, 152),
                Color.rgb(78, 193, 139),
                Color.rgb(60, 185, 129)
        };

        // Pink is the default and also the value for case 1, so that case needs no assignment.
        int resultColor[] = color1;
        // 1..4: pink, blue, orange or green, each a 1-in-4 chance.
        int d = new Random().nextInt(4) + 1;
        switch (d) {
            case 1:

                break;
            case 2:
                resultColor = color2;
                break;
            case 3:
                resultColor = color3;
                break;
            case 4:
                resultColor = color4;
                break;
        }
        log(" d : " + d);

        // The three shades of the chosen colour run from top to bottom as the layout's background.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, resultColor); //创建drawable
        if (splashRootView != null) {

            splashRootView.setBackgroundDrawable(gradientDrawable);
        }

        // The skip button and countdown appear only when the config's skipBtn is exactly 1;
        // otherwise the timer never starts and the splash stays until it is closed some other way.
        if (((DAUSplashConfig)adzConfig).skipBtn == 1){
            showSkipButton();
        }


        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        TextView adTextView = new TextView(ctx);
        adTextView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adTextView.setTextColor(Color.WHITE);
        adTextView.setTextSize(9f);
        adTextView.setText("广告");
        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The "ad" label sits at the top left in landscape and at the bottom left in portrait; any
        // other orientation value adds no vertical rule, so it falls to the top.
        int ori = ctx.getResources().getConfiguration().orientation;

        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        adLayoutParams.setMargins(2, 0, 2, 0);
        if (splashRootView != null) {
            splashRootView.addView(adTextView, adLayoutParams);
        }

        // The show is reported after every view is in place, then the ad is told that the whole
        // layout was exposed.
        notifyShowAd();
        if (nativeData != null) {
            nativeData.exposure(splashRootView);
        }
    }


    /**
     * Holds a pixel width and height from getPictureParams.
     */
    class Size {
        public int width;
        public int height;
    }

    /**
     * Adds the skip badge in the top-right corner, with the countdown on its left and the skip
     * text on its right, and starts a timer that closes the ad when the count runs out. Both the
     * enlarged touch area and the skip text call closeClick.
     */
    private void showSkipButton() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        tv_countDown = new TextView(ctx);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;

        // The badge is sized to the drawable's own width and height, and the countdown and skip
        // text margins are 15% of that width, e.g. 30 px for a 200 px drawable.
        Drawable skipDrawable = ctx.getResources().getDrawable(R.drawable.ic_ad_skip);
        RelativeLayout skipLayout = new RelativeLayout(ctx);
        skipLayout.setBackgroundDrawable(skipDrawable);
        skipLayout.setPadding(0, 0, 0, 0);


        int w = skipDrawable.getIntrinsicWidth();
        int h = skipDrawable.getIntrinsicHeight();
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(w, h);
        skipParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


        RelativeLayout touchLayout = new RelativeLayout(ctx);
        touchLayout.setOnClickListener(closeClick);
        // The touch area is 20 dp wider and 40 dp taller than the badge, e.g. 60 px and 120 px
        // extra at density 3, so the tap target is larger than the image.
        RelativeLayout.LayoutParams touchParams = new RelativeLayout.LayoutParams(w + (int) (20 * density), h + (int) (40 * density));
        touchParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        touchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        touchLayout.addView(skipLayout, skipParams);

        touchParams.setMargins(0, (int) (10 * density), (int) (20 * density), 0);
        if (splashRootView != null) {
            splashRootView.addView(touchLayout, touchParams);
        }

        //在左侧加入倒计时文本
        RelativeLayout.LayoutParams countDownParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countDownParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        countDownParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        countDownParams.setMargins((int) (w * 0.15f), 0, 0, 0);

        // Shows the starting value right away, since the first tick only comes after one second.
        tv_countDown.setText(Integer.toString(timeNumber));
        tv_countDown.setTextSize(16f);

        skipLayout.addView(tv_countDown, countDownParams);

        //此处加入文本view
        RelativeLayout.LayoutParams skipTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skipTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        skipTextParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        skipTextParams.setMargins(0, 0, (int) (w * 0.15f), 0);

        // The first tick comes after 1000 ms and then one every 1000 ms. Starting from 5, the text
        // shows 4, 3, 2, 1, 0 and the ad closes on the fifth tick, about five seconds in. A start
        // of 0 or less closes it on the first tick.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread may outlive the Activity, so a tick after the Activity starts
                // finishing cancels the timer and skips the UI update.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    timer.cancel();
                    return;
                }
                ((Activity) ctx).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        timeNumber--;
                        // onFinishClearCache nulls tv_countDown, so the next tick cancels the timer
                        // here before touching the view. timeNumber has already been decremented.
                        if (tv_countDown == null) {
                            timer.cancel();
                            return;// View 回收
                        }
                        tv_countDown.setText(String.valueOf(timeNumber));
                        if (timeNumber <= 0) {
                            timer.cancel();
                            closeAd();
                        }
                    }
                });

            }
        }, 1000, 1000);


        TextView skipTextView = new TextView(ctx);
        skipTextView.getPaint().setFakeBoldText(true);
        skipTextView.setText("跳过");
        skipTextView.setTextSize(16f);
        skipTextView.setTextColor(Color.WHITE);


        skipLayout.addView(skipTextView, skipTextParams);
        skipTextView.setOnClickListener(closeClick);
    }

    /**
     * Shared by the enlarged touch area and the skip text, so a tap on either one closes the ad
     * the same way.
     */
    private View.OnClickListener closeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            log(" tv_skip onClick");
            closeAd();
        }
    };

    /**
     * Removes the splash layout from rootView and reports the close. It does nothing if the
     * Activity is finishing or no layout was built.
     */
    private void closeAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        if (splashRootView == null) {
            return;
        }
        rootView.removeView(splashRootView);
        log(" 关闭广告");
        notifyCloseAd();
    }

    /**
     * Looks up a resource id by reflection on the app's generated R class. Nested classes are
     * named like "pkg.R$drawable", so the part after "$" is matched against className. For
     * example, "drawable" with "btn_action" reads R$drawable.btn_action. It returns -1 when no
     * nested class matches or when any exception occurs, such as a missing field.
     */
    public static int getIdByName(Context context, String className, String name) {
        int id = -1;
        try {
            String packageName = context.getPackageName();
            Class<?> r = Class.forName(packageName + ".R");
            Class<?>[] classes = r.getClasses();
            Class<?> desireClass = null;
            for (int i = 0; i < classes.length; i++) {
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];
                    break;
                }
            }
            if (desireClass != null)
                id = desireClass.getField(name).getInt(desireClass);
        } catch (Exception e) {
            DAULogger.LogDByDebug(name + " is not exits");
        }

        return id;
    }

    /**
     * Rewrites TAG with the current platId before each log line, so the prefix follows the config
     * even when it was not set at construction.
     */
    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Ali Native Splash ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}

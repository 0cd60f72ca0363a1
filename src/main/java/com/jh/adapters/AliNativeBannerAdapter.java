/*
 * Builds a banner from one native ad fetched through the NGA SDK. startRequestAd reads the app and
 * position ids, records the screen density and creates an empty bannerRootView, then loads the ad.
 * onReadyAd takes the first ad, requires a title or description and an icon URL, and downloads the
 * icon with Volley. When the bitmap arrives, success is reported and initBannerView lays out the
 * icon, texts and an ad label, hands the root view to addAdView, and records exposure. Each
 * asynchronous step first checks isTimeOut and whether the Activity is finishing, so late results
 * are dropped; onFinishClearCache empties the root view.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.UserAppHelper;

import java.util.HashMap;
import java.util.Map;

public class AliNativeBannerAdapter extends DAUBannerAdapter {

    public final static int ADPLAT_ID=0;
    private static String TAG="------Ali Native Banner";

    /**
     * Created for each request in startRequestAd, filled by initBannerView and emptied by
     * onFinishClearCache.
     */
    private RelativeLayout bannerRootView = null;
    private VolleySingleton singleton;
    private NGANativeProperties mProperties;
    /**
     * Stays 0 until a request starts. It is used by initBannerView to size the banner and its text
     * rows.
     */
    private float density = 0;

    public AliNativeBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        // Devices on API 23 and below are refused; returning false means no request was started.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            log("android版本低于23,bugly 阿里广告报错过高");
            return false;
        }
        log( "广告开始");
        String adIdVals_str = adPlatConfig.adIdVals;
        // adIdVals needs at least two comma-separated values, app id then position id; for example
        // "a,b" gives appid "a" and pid "b". With fewer values the method returns false.
        String[] adIds = adIdVals_str.split(",");
        if (adIds.length >= 2) {
            String appid = adIds[0];
            String pid = adIds[1];
            log( " appid : " + appid);
            log( " pid : " + pid);
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid) && ctx != null && !((Activity) ctx).isFinishing()) {
                // The Volley queue comes from the application context and is used later to
                // download the ad icon.
                singleton = VolleySingleton.getInstance(UserAppHelper.curApp());

                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(dm);
                // For example, a density of 3 later gives a banner height of 100 * 3 / 2 + 0.5 =
                // 150.5, truncated to 150 px.
                density = dm.density;

                // A new root view is made for each request. It is shown only when initBannerView
                // passes it to addAdView.
                bannerRootView = new RelativeLayout(ctx);
                Map<String, Object> extras = new HashMap<>();
                extras.put("key_ad_count", 1);
                extras.put("appId", appid);
                extras.put("posId", pid);
                // key_ad_count 1 asks for one ad. The listener is attached before loadAd so that
                // the callbacks reach mAdListener.
                mProperties = new NGANativeProperties((Activity) ctx, extras);
                mProperties.setListener(mAdListener);
                NGASDKFactory.getNGASDK().loadAd(mProperties);

                // True only means the request was started; the outcome comes later through the
                // listener.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Child views are removed, but the root view itself is kept.
        if(bannerRootView != null){
            bannerRootView.removeAllViews();
        }

        if(mAdListener != null){
            // Drops the adapter's reference to the listener once the cache is cleared.
            mAdListener = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // On timeout the adapter finishes. The isTimeOut checks in the callbacks then discard any
        // late ad or image.
        finish();
    }

    private void log(String log){
        // TAG is rebuilt on every call so that each log line carries the platform id.
        TAG=adPlatConfig.platId+"------Ali Native Banner ";
        DAULogger.LogDByDebug(TAG+log);
    }

    /**
     * Kept so that initBannerView can read the title and description and record exposure on the
     * built view.
     */
    private NGANativeAdData nativeData;
    private NGANativeController mController;
    private NGANativeListener mAdListener = new NGANativeListener() {
        @Override
        public <T extends NGAdController> void onReadyAd(T iNGAdController) {
            log("onReadyAd");
            mController = (NGANativeController) iNGAdController;
            // The controller is stored even when the request has already timed out, but the ad
            // itself is then ignored.
            if(isTimeOut)
                return;
            if(ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            // This assumes a non-empty ad list; the image, only logged, may be missing.
            nativeData = mController.getAdList().get(0);
            final String title = nativeData.getTitle();
            final String desc = nativeData.getDesc();
            String imgUrl = nativeData.getImgList().isEmpty() ? null : nativeData.getImgList().get(0);
            log(" request success getImgUrl : "+imgUrl);
            log(" request success title : "+title);
            log(" request success desc : "+desc);
            final String url = nativeData.getIconUrl();
            log(" request success url : " + url);
            // The ad fails only when both texts are empty; one of them is enough to render.
            if(TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)){
                log(" 文本为空，没法渲染");
                notifyRequestAdFail(TAG+ " 文本为空，没法渲染");
                return;
            }

            // The icon URL is required, and its download decides success. The image-list URL is
            // only logged.
            if(!TextUtils.isEmpty(url)){
                log(" 开始请求网络图片");
                // Max width and height 0 ask Volley not to downscale the bitmap. RGB_565 decodes
                // it without an alpha channel.
                ImageRequest imageRequest =
                        new ImageRequest(
                                url,
                                new Response.Listener<Bitmap>() {
                                    @Override
                                    public void onResponse(Bitmap response) {
                                        // The download finishes later, so timeout and Activity
                                        // state are checked again before anything is reported.
                                        if (isTimeOut) {
                                            return;
                                        }
                                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                                            return;
                                        }
                                        if (response != null) {
                                            log(" 网络图片请求成功");
                                            // Success is reported before the view is built, and
                                            // initBannerView repeats the same guards.
                                            notifyRequestAdSuccess();
                                            initBannerView(response);
                                        } else {
                                            log(" Icon请求失败");
                                            notifyRequestAdFail(TAG+ " request failed");
                                        }
                                    }
                                },
                                0,
                                0,
                                ImageView.ScaleType.FIT_XY,
                                Bitmap.Config.RGB_565,
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        if (isTimeOut) {
                                            return;
                                        }
                                        if(ctx == null || ((Activity) ctx).isFinishing()){
                                            return;
                                        }
                                        log(" 网络图片请求失败");
                                        notifyRequestAdFail(TAG + " 网络图片请求失败");
                                    }
                                });
                // The request is sent only once it is queued on the shared Volley queue.
                singleton.addToRequestQueue(imageRequest);
            }else{
                notifyRequestAdFail(TAG+ " 网络图片url为空");
            }
        }

        @Override
        public void onRequestAd() {
            log("onRequestAd");
        }

        @Override
        public void onAdStatusChanged(NGANativeAdData nativeAdData, int status, Map<String, String> map) {
            log("onAdStatusChanged");
        }

        @Override
        public void onErrorAd(int errorcode,String errormessage) {
            log("onADError paramAdError---code:"+errorcode+",message:"+errormessage);
            // Errors after a timeout or while the Activity is finishing are dropped. Otherwise the
            // SDK message becomes the failure reason.
            if(isTimeOut)
                return;
            if(ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            notifyRequestAdFail(errormessage);
        }

        @Override
        public void onShowAd() {
            log("onShowAd");
        }

        @Override
        public void onClickAd() {
            log("onClickAd");
            // Clicks are forwarded to the base adapter; the other events are only logged.
            notifyClickAd();
        }

        @Override
        public void onCloseAd() {
            log("onCloseAd");
        }
    };

    //有网络图片的 bannerview
    private void initBannerView(Bitmap response) {
        // The guards are repeated here because this method runs from the asynchronous image
        // callback.
        if(isTimeOut)
            return;
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }
        // The banner is half of 100 px scaled by density, rounded; for example, a density of 2
        // gives 100 px. The same params object is used both for the root view and for the white
        // child added to it.
        LayoutParams mrParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (100 * density / 2 + 0.5f));
        mrParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        if(bannerRootView!=null)
            bannerRootView.setLayoutParams(mrParams);

        RelativeLayout rlBottomView = new RelativeLayout(ctx);
        rlBottomView.setBackgroundColor(Color.WHITE);
        if(bannerRootView!=null)
            bannerRootView.addView(rlBottomView, mrParams);

        ImageView iconView = new ImageView(ctx);
        // The id lets the title and description be placed RIGHT_OF the icon.
        iconView.setId(1);
        LayoutParams iconParams = null;
        iconView.setScaleType(ScaleType.FIT_XY);
        rlBottomView.addView(iconView);

        if (response != null) {
            iconParams = getPictureParams(ctx, response, false);
            // The 12 px left margin is in raw pixels, not density-scaled.
            iconParams.setMargins(12, 0, 0, 0);

            iconView.setImageBitmap(response);
            iconView.setLayoutParams(iconParams);
        }

        final String headline = nativeData.getTitle();
        String advertiser = nativeData.getDesc();
        if (headline != null && !headline.isEmpty()) {
            TextView headlineLable = new TextView(ctx);
            headlineLable.setText(headline);
            headlineLable.setTextSize(15);
            headlineLable.setSingleLine();
            headlineLable.setEllipsize(TruncateAt.END);
            headlineLable.setTextColor(Color.BLACK);
            headlineLable.getPaint().setFakeBoldText(true);
            // Each text row is half the banner height. The title is aligned to the top and the
            // description to the bottom, which splits the banner into two rows beside the icon.
            LayoutParams headlineParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    (int) (50 * density / 2 + 0.5f));
            headlineParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            headlineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            headlineLable.setLayoutParams(headlineParams);
            // The margins are set after setLayoutParams but still take effect, because they change
            // the same params object.
            headlineParams.setMargins(12, 0, 0, 0);
            headlineLable.setGravity(Gravity.CENTER_VERTICAL);
            rlBottomView.addView(headlineLable);
        }

        if (advertiser != null && !advertiser.isEmpty()) {
            final TextView mAdvertiserLabel = new TextView(ctx);
            mAdvertiserLabel.setText(advertiser);
            mAdvertiserLabel.setTextSize(10);
            mAdvertiserLabel.setTextColor(Color.BLACK);
            mAdvertiserLabel.setSingleLine();
            mAdvertiserLabel.setEllipsize(TruncateAt.END);
            LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    (int) (50 * density / 2 + 0.5f));
            descParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            descParams.setMargins(12, 0, 0, 0);
            mAdvertiserLabel.setLayoutParams(descParams);
            mAdvertiserLabel.setGravity(Gravity.CENTER_VERTICAL);
            rlBottomView.addView(mAdvertiserLabel);
        }

        // A small translucent dark label with the text 广告 is pinned to the bottom-right corner of
        // the banner.
        TextView textView = new TextView(ctx);
        textView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        textView.setTextColor(Color.rgb(180, 180, 180));
        textView.setTextSize(9);
        textView.setText("广告");
        LayoutParams adLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        adLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rlBottomView.addView(textView, adLabelParams);

        // The filled root view is handed to the base adapter for display.
        addAdView(bannerRootView);
        try {
            // Exposure is recorded on the white content view after it is added. An exception from
            // the SDK is only logged and does not undo the success already reported.
            nativeData.exposure(rlBottomView);
        } catch (Exception e) {
            log("Exception e : "+ e);
        }

    }

    // 根据比例缩放图片
    private LayoutParams getPictureParams(Context ctx, Bitmap response, boolean limitMaxWidth) {
        // Scales the bitmap to the screen width, capped at the banner height. For example, with a
        // 1080 px wide screen, density 3 and a 200x100 image, scaleRate starts at 5.4. The height
        // would then be 540, which is above 150, so scaleRate becomes 150.5 / 100 = 1.505, giving
        // 301x150 px.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float widthPixels = dm.widthPixels;
        int mImageWidth = response.getWidth();
        int mImageHeight = response.getHeight();
        float scaleRate = widthPixels / mImageWidth;
        // The cap uses the same 100 * density / 2 + 0.5 height as the banner, so the icon never
        // exceeds the banner's height.
        if (mImageHeight * scaleRate > (int) (100 * dm.density / 2 + 0.5f)) {
            scaleRate = (100 * dm.density / 2 + 0.5f) / mImageHeight;
        }
        LayoutParams lp = new LayoutParams((int) (mImageWidth * scaleRate),
                (int) (mImageHeight * scaleRate));

        // The icon is pinned to the left edge, and the texts follow to its right.
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        return lp;
    }

}

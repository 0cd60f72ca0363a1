/*
 * Shows the parent's update dialog with a header image on top. It swaps in banner layouts chosen
 * by alert_style and finds the header ImageView after the parent's widgets. Once the parent has
 * bound its data, it fetches the image from the info's background URL with Volley and falls back
 * to a bundled picture on error.
 */
package com.common.appupdate.dialogs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.common.appupdate.R;
import com.common.appupdate.data.UpdateApp;
import com.common.appupdate.data.UpdateAppBean;
import com.weltaria.common.BaseActivityHelper;

/**
 * 带头部图片的更新对话框
 */
public class UpdateWithBannerDlg extends UpdateNormalDlg {

    private ImageView mBgImageV;

    public UpdateWithBannerDlg(Activity context, UpdateApp updateApp) {
        super(context, updateApp);
    }


    @Override
    protected int getMainLayoutId(UpdateApp updateApp) {
        // Same selection rule as the parent but with the banner layouts; isStyleDefault is reset
        // here because this override replaces the parent's.
        isStyleDefault = true;
        UpdateAppBean appBean = (UpdateAppBean) updateApp;
        if (appBean != null && appBean.getInfo() != null){
            if (1 == appBean.getInfo().getAlert_style()){
                isStyleDefault = false;
                return R.layout.do_config_with_banner_style_one;
            }
        }
        return R.layout.do_config_with_banner_style_default;
    }

    @Override
    protected void initTheme(Bundle bundle) {
        super.initTheme(bundle);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The header image is looked up after the parent has found its widgets, from the same
        // inflated view.
        mBgImageV = (ImageView) view.findViewById(R.id.iv_update_dialog_head);
    }

    @Override
    protected void initData() {
        // The parent binds texts and listeners first; the banner is fetched only when info carries
        // a non-empty background URL, otherwise the layout's own image stays.
        super.initData();
        if (mUpdateApp == null || mUpdateApp.getInfo() == null){
            return;
        }
        String url = mUpdateApp.getInfo().getApp_update_bg_url();
        if(!TextUtils.isEmpty(url)){
            //从服务器获取图片显示
            loadImgByVolley(url,mBgImageV);
        }
    }


    /**
     * 利用volley加载uri指定的图片，显示在imageView上面
     */
    public void loadImgByVolley(String uri, final ImageView imageView) {
        // The request size is the screen width by dp_255 in pixels. Volley scales the decoded
        // bitmap toward that size with CENTER_CROP.
        float bgWidth = mContext.get().getResources().getDimension(R.dimen.dp_255);
        ImageRequest imageRequest = new ImageRequest(uri, new Response.Listener<Bitmap>() {
            public void onResponse(Bitmap response) {
                imageView.setImageBitmap(response);
            }
        }, BaseActivityHelper.getScreenWidth(mContext.get()), (int) bgWidth, ImageView.ScaleType.CENTER_CROP,
                Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                //加载出错时显示默认图片
                imageView.setImageResource(R.drawable.do_config_app_update_picture);
            }
        });
        // The request runs on the shared Volley queue, and one of the listeners above fills the
        // image view when it completes.
        VolleySingleton.getInstance(mContext.get()).addToRequestQueue(imageRequest);
    }

}

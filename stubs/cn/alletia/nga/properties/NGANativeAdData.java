package cn.alletia.nga.properties;

import android.view.View;

import java.util.List;

/**
 * Stand-in: one native ad's texts and image URLs; the app draws it and hands its view to exposure,
 * after which the view counts as shown and a tap on it is a click.
 */
public class NGANativeAdData {
    private final String mTitle;
    private final String mDesc;
    private final String mIconUrl;
    private final List<String> mImgList;
    private final NGAdListener mListener;

    NGANativeAdData(String title, String desc, String iconUrl, List<String> imgList, NGAdListener listener) {
        mTitle = title;
        mDesc = desc;
        mIconUrl = iconUrl;
        mImgList = imgList;
        mListener = listener;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public List<String> getImgList() {
        return mImgList;
    }

    public void exposure(View view) {
        view.setOnClickListener(v -> mListener.onClickAd());
        mListener.onShowAd();
    }
}

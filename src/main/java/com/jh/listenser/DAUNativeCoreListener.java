/*
 * Callbacks of a native request: success delivers the list of ad infos and failure an error, then
 * show and click; there is no close.
 */
package com.jh.listenser;

import com.jh.adapters.DAUNativeAdapter;
import com.jh.adapters.DAUNativeAdsInfo;

import java.util.List;

public interface DAUNativeCoreListener {
    void onReceiveNativeAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> infos);

    void onReceiveNativeAdFailed(DAUNativeAdapter adapter, String error);

    void onShowNativeAd(DAUNativeAdapter adapter);

    void onClickNativeAd(DAUNativeAdapter adapter);
}

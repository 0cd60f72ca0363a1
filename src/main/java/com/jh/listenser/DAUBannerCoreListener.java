/*
 * Callbacks a banner adapter makes to its controller: receipt of a request or its failure with an
 * error, then show, click and close.
 */
package com.jh.listenser;

import com.jh.adapters.DAUBannerAdapter;

public interface DAUBannerCoreListener {
    void onReceiveAdSuccess(DAUBannerAdapter adapter);

    void onReceiveAdFailed(DAUBannerAdapter adapter, String error);

    void onShowAd(DAUBannerAdapter adapter);

    void onClickAd(DAUBannerAdapter adapter);

    void onCloseAd(DAUBannerAdapter adapter);
}

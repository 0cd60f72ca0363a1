/*
 * Callbacks a video ad adapter sends for its ad's load success or failure, start, completion,
 * reward, click and close; each passes the adapter that raised it.
 */
package com.jh.listenser;

import com.jh.adapters.DAUVideoAdapter;

public interface DAUVideoCoreListener {
    void onVideoAdLoaded(DAUVideoAdapter adapter);

    void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String error);

    void onVideoStarted(DAUVideoAdapter adapter);

    void onVideoCompleted(DAUVideoAdapter adapter);

    void onVideoRewarded(DAUVideoAdapter adapter, String rewardItem);

    void onVideoAdClicked(DAUVideoAdapter adapter);

    void onVideoAdClosed(DAUVideoAdapter adapter);
}

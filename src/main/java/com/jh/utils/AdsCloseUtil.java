/*
 * Finishes every activity above a given one in the app's tracked activity list, then runs the
 * close callback; the interstitial and video entry points share this one path.
 */
package com.jh.utils;

import android.app.Activity;

import com.weltaria.common.utils.ActivityLifecycleCallbackUtils;

import java.util.List;

/**
 * Closes a full-screen ad that runs in activities above the game screen.
 */
public class AdsCloseUtil {
    private static final AdsCloseUtil sInstance = new AdsCloseUtil();

    public interface CloseAdsCallback {
        void onAdsClose();
    }

    public static AdsCloseUtil getInstance() {
        return sInstance;
    }

    private void closeAbove(Activity main, CloseAdsCallback callback) {
        List<Activity> activities = ActivityLifecycleCallbackUtils.getInstance(main).getActivities();
        // indexOf gives -1 when main is not tracked, so i starts at 0 and the i > 0 test finishes
        // nothing; the callback still runs.
        for (int i = activities.indexOf(main) + 1; i > 0 && i < activities.size(); i++) {
            activities.get(i).finish();
        }
        callback.onAdsClose();
    }

    public void closeRunInter(Activity main, CloseAdsCallback callback) {
        closeAbove(main, callback);
    }

    public void closeRunVideo(Activity main, CloseAdsCallback callback) {
        closeAbove(main, callback);
    }
}

/*
 * Shows ad icons and interstitials on top of a game's FrameLayout when the game asks, and can
 * later remove an icon by a numeric tag. initIconAds must run first: it stores the activity and
 * layout, reads the online config and builds the IconAdsHelper that chooses ads.
 * loadAndShowIconAds rechecks the config and holds back interstitials for five minutes after the
 * helper was created. It then asks the helper for an ad, builds an IconAdsView and adds it to the
 * layout on the UI thread, and only ICON views are recorded under a tag. removeIconAds looks up
 * that tag, then on the UI thread hides the view, forgets it and detaches it from its parent.
 */
package com.weltaria.game.ads.icon;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.net.NetUtil;
import com.weltaria.game.GameActHelper;
import com.weltaria.game.feed.FeedAdsGameRect;

import java.io.File;

public class IconAdsViewHelper {

	/**
	 * Values for the type argument of loadAndShowIconAds, which also passes them on to IconAdsView
	 * and the helper's getShowAds.
	 */
	public static final int ICON = 0;
	public static final int INTERS = 1;


	private Activity mActivity = null;
	private FrameLayout mLayout = null;

	private IconAdsHelper beanHelper;

	/**
	 * 5 * 60 * 1000 = 300000 ms, compared with the time elapsed since the constructor ran.
	 */
	private static final int INTERS_LANCHER_INTERVAL_TIME = 5 * 60 * 1000;

	// time the helper was created; interstitials are held back for a while after it
	private long launcherTime = 0;

	// tag of the last shown icon, tags start at 1
	private static int viewTag = 0;

	/**
	 * Maps tags returned by loadAndShowIconAds to their views; guarded by synchronized(this)
	 * because puts happen on the caller's thread and removals happen on the UI thread.
	 */
	private SparseArray<IconAdsView> relativeLayoutArray = null;

	/**
	 * Online config key read both in initIconAds and again on every load request.
	 */
	private static final String OnlineParameKey = "DBTNewFeedIconInfo";

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built object.
	 */
	private static volatile IconAdsViewHelper instance = null;

	/**
	 * Because the object is a singleton, the interstitial delay counts from the first getInstance
	 * call.
	 */
	private IconAdsViewHelper() {
		launcherTime = System.currentTimeMillis();
	}
	
	/**
	 * Returns false, with a log line naming the key, unless init finished, the helper exists and
	 * the helper reports an ad configured for this key.
	 */
	private boolean canLoadAds(String adsKey, int type) {
		NetUtil.isConnectingNet(mActivity.getApplicationContext());

		if (!isInit) {
			log(adsKey, "\u672a\u521d\u59cb\u5316\uff0c\u4e0d\u80fd\u5c55\u793a");
			return false;
		}

		if (beanHelper == null) {
			log(adsKey, "beanHelper\u672a\u521d\u59cb\u5316\uff0c\u4e0d\u80fd\u5c55\u793a");
			return false;
		}

		if (!beanHelper.canLoadAds(adsKey)) {
			log(adsKey, "\u6ca1\u6709\u627e\u5230\u5f53\u524d\u5e7f\u544a\u4f4d\u6216\u8005\u5f53\u524d\u5e7f\u544a\u4f4d\u672a\u914d\u7f6e\u5e7f\u544a");
			return false;
		}

		return true;
	}
	
	public static IconAdsViewHelper getInstance() {
		if (instance == null) {
			synchronized (IconAdsViewHelper.class) {
				if (instance == null) {
					instance = new IconAdsViewHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * Every message is prefixed with the ad key so entries for different positions can be told
	 * apart.
	 */
	private static final void log(String key, String msg) {
		UserApp.LogD("DBT-IconAdsView", key + "\u4f4d\u7f6e, " + msg);
	}

	/**
	 * Cleared at the start of initIconAds and set only after initSDK returns, so an init that
	 * throws leaves canLoadAds refusing.
	 */
	private boolean isInit = false;
	
	public void initIconAds(Activity act, FrameLayout framelayout) {
		isInit = false;

		mActivity = act;
		mLayout = framelayout;
		// A fresh array drops any tracked views, but the static viewTag is not reset, so tags keep
		// rising across inits.
		relativeLayoutArray = new SparseArray<IconAdsView>();

		String policy = BaseActivityHelper.getOnlineConfigParams(OnlineParameKey);
		beanHelper = new IconAdsHelper(act.getApplication());
		beanHelper.initSDK(policy);
		isInit = true;
	}

	/**
	 * Called by the game and returns at once; the view is attached on the UI thread.
	 *
	 * @return the tag of the shown icon, or 0 if nothing was tracked
	 */
	public int loadAndShowIconAds(final String adsKey, int type, int left, int top, int right, int bottom) {
		log(adsKey, "\u6e38\u620f\u8c03\u7528\u5c55\u793a\u5e7f\u544a\uff1a\u7c7b\u578b\u4e3a:" + type + ",\u4f4d\u7f6e\u4e3a:" + left + "," + top + "," + right + "," + bottom);
		
		String policy = BaseActivityHelper.getOnlineConfigParams(OnlineParameKey);
		// When checkConfigModify reports true for the current policy and key, nothing is shown and
		// 0 is returned.
		if (beanHelper.checkConfigModify(policy, adsKey))
			return 0;

		if (type == INTERS) {
			long interval = System.currentTimeMillis() - launcherTime;
			// Example: a request 120000 ms after creation gives 120000 < 300000, so the
			// interstitial is refused and 0 returned.
			if (interval < INTERS_LANCHER_INTERVAL_TIME) {
				log(adsKey, "\u542f\u52a8\u95f4\u9694\u65f6\u95f4\u592a\u5c0f\uff0c\u95f4\u9694\u65f6\u95f4\uff1a" + interval);
				return 0;
			}
		}

		// The external cache directory path is joined directly with the key and a separator to
		// form a per-key cache folder.
		final String cachePath = GameActHelper.getExternalCacheDirPathStatic() + adsKey + File.separator;

		if (!canLoadAds(adsKey, type)) {
			log(adsKey, "\u6761\u4ef6\u4e0d\u7b26\u5408\uff0c\u4e0d\u5141\u8bb8\u5c55\u793a");
			return 0;
		}

		final IconAdsBeanInfo info = beanHelper.getShowAds(adsKey, type);
		if (info != null) {
			final IconAdsView adsViewLayout = new IconAdsView(mActivity, type);
			FeedAdsGameRect rect = new FeedAdsGameRect(adsKey, left, top, right, bottom);
			// The view is attached only when loadAndShow returns true; otherwise the method falls
			// through to return 0.
			if (adsViewLayout.loadAndShow(info, rect, cachePath)) {
				log(adsKey, info.toString() + "\u5c55\u793a\u6210\u529f");
				// addView has to run on the UI thread, so the view may still be unattached when
				// this method returns.
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
								FrameLayout.LayoutParams.FILL_PARENT);
						mLayout.addView(adsViewLayout, params);
					}
				});
				// only icons are tracked, so they can be removed later by their tag
				if (type == ICON) {
					// Pre-increment makes the first tag 1, so 0 can mean "nothing tracked"; a
					// shown interstitial also returns 0.
					int tag = ++viewTag;
					synchronized (this) {
						relativeLayoutArray.put(tag, adsViewLayout);
					}
					return viewTag;
				}
			}
		} else {
			log(adsKey, adsKey + "\u4f4d\u7f6e, \u5e7f\u544a\u5143\u7d20\u4e3a\u7a7a\uff0c\u672c\u6b21\u4e0d\u5c55\u793a");
		}

		return 0;
	}

	/**
	 * Removes the icon shown under the given tag.
	 *
	 * @param adsKey
	 * @param index
	 */
	public void removeIconAds(final String adsKey,final int index) {
		final IconAdsView adsView;
		// Only the lookup is locked; the removal itself is posted to the UI thread.
		synchronized (this) {
			adsView = relativeLayoutArray.get(index);
		}
		if (adsView != null) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					log(adsKey, "\u5f00\u59cb\u79fb\u9664\uff0c\u4e0b\u6807:" + index);
					// Hidden first, then dropped from the array, then detached; if the view has no
					// parent yet, only the first two steps take effect.
					adsView.setVisibility(View.GONE);
					synchronized (IconAdsViewHelper.this) {
						relativeLayoutArray.remove(index);
					}
					if (adsView.getParent() != null && adsView.getParent() instanceof ViewGroup) {
						((ViewGroup) adsView.getParent()).removeView(adsView);
					}
				}
			});
		} else {
			// Reached for tag 0, an unknown tag, or a tag already removed.
			log(adsKey, "\u672a\u627e\u5230\u9700\u8981\u79fb\u9664\u7684\u5bf9\u8c61\uff1a" + index);
		}
	}

}

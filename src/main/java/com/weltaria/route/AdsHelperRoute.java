package com.weltaria.route;

import android.content.Context;

import com.weltaria.common.utils.DBTLogger;

import java.lang.reflect.Method;

/**
 * Routes ad-helper calls to com.weltaria.route.AdsHelperRouteImp when that class can be loaded,
 * otherwise to this class, whose methods only log and return defaults.
 */
public class AdsHelperRoute {
	private static final String TAG = "AdsHelperRoute";
	private static AdsHelperRoute mAdsHelperRoute = null;

	/**
	 * Lazy and unsynchronized, so concurrent first calls may each build and assign an instance.
	 * Any failure (class not found, no static getInstance, or a result that is not an
	 * AdsHelperRoute) is caught and leaves the stub in place for the process.
	 */
	public static AdsHelperRoute getInstance() {
		if (null == mAdsHelperRoute) {
			try {
				Class<?> AdsHelperRouteClass = Class.forName("com.weltaria.route.AdsHelperRouteImp");
				Method method=AdsHelperRouteClass.getMethod("getInstance");
				// Static method, so the receiver is null. The cast requires the implementation to
				// extend AdsHelperRoute.
				mAdsHelperRoute=(AdsHelperRoute)method.invoke(null);
			} catch (Exception e) {
				// Implementation class is absent; fall back to the logging stub
				mAdsHelperRoute = new AdsHelperRoute();

			}
		}
		return mAdsHelperRoute;
	}

	/**
	 * Stub default: false.
	 */
	public boolean isControlInsterAndBidAds() {
		DBTLogger.LogD(TAG, "Cant invoke isControlInsterAndBidAds(), class AdsHelperRouteImp not found.");
		return false;
	}
	public void setReportParams(Context context) {

		DBTLogger.LogD(TAG, "Cant invoke DAUConstantSetReportParams(), class AdsHelperRouteImp not found.");
	}

	/**
	 * Stub default: an empty string, never null.
	 */
	public String getReportParams(Context context) {

		DBTLogger.LogD(TAG, "Cant invoke DAUConstantGetReportParams(), class AdsHelperRouteImp not found.");
		return "";
	}


	/**
	 * Stub ignores defaultValue and returns an empty string.
	 */
	public String getParam(int paramID, int defaultValue,String url) {

		DBTLogger.LogD(TAG, "Cant invoke getParam(), class AdsHelperRouteImp not found.");
		return "";
	}

}

/*
 * Gives callers one consent object: getInstance loads GDPRRouteImp by name, invokes its static
 * no-argument getInstance and casts the result to GDPRRoute, so that class has to extend this one.
 * If any of those steps throws an Exception, the object used is a plain GDPRRoute, whose methods
 * only write a debug log and return false, 0 or nothing. The chosen object is cached in a static
 * field and returned to every later caller.
 */
package com.weltaria.route;

import android.content.Context;

import com.weltaria.common.utils.DBTLogger;

/**
 * Routes consent calls to com.weltaria.route.GDPRRouteImp when it can be loaded, otherwise to this
 * logging stub.
 */
public class GDPRRoute {
	private static final String TAG = "GDPRRoute";
	private static GDPRRoute mGDPRRoute = null;

	public static GDPRRoute getInstance() {
		// The reflective lookup runs only while the field is still null, so a successful load and
		// the stub fallback are each resolved once and then reused.
		if (null == mGDPRRoute) {
			try {
				Class<?> GDPRRouteClass = Class.forName("com.weltaria.route.GDPRRouteImp");
				// A missing class, a missing getInstance method or a failed cast all throw an
				// Exception and land in the catch below.
				mGDPRRoute = (GDPRRoute) GDPRRouteClass.getMethod("getInstance").invoke(null);
			} catch (Exception e) {
				// Implementation class is absent; fall back to the logging stub
				mGDPRRoute = new GDPRRoute();

			}
		}
		return mGDPRRoute;
	}


	@Deprecated
	public boolean needInitSDK(Context context) {
		DBTLogger.LogD(TAG, "Cant invoke needInitSDK(), class GDPRRouteImp not found.");
		return false;
	}

	public int getGDPRConsentStatus(Context context) {

		DBTLogger.LogD(TAG, "Cant invoke getGDPRConsentStatus(), class GDPRRouteImp not found.");
		return 0;
	}

	public boolean isRequestLocationInEeaOrUnknown(Context context) {

		DBTLogger.LogD(TAG, "Cant invoke isRequestLocationInEeaOrUnknown(), class GDPRRouteImp not found.");
		return false;
	}

	public boolean needRequestGDPRInfo(Context context) {

		DBTLogger.LogD(TAG, "Cant invoke needRequestGDPRInfo(), class GDPRRouteImp not found.");
		return false;
	}

	public  void saveLauncherActShowFlag(Context context) {
		DBTLogger.LogD(TAG, "Cant invoke saveLauncherActShowFlag(), class GDPRRouteImp not found.");
	}
	public int getLauncherActShowFlag(Context contet) {
		DBTLogger.LogD(TAG, "Cant invoke getLauncherActShowFlag(), class GDPRRouteImp not found.");
		return 0;
	}
    public boolean getCanLauncherActShowFlag(Context context) {

		DBTLogger.LogD(TAG, "Cant invoke getCanLauncherActShowFlag(), class GDPRRouteImp not found.");
		return false;
	}

	public  boolean isAllowShowPersonalAds(Context context) {
		DBTLogger.LogD(TAG, "Cant invoke isAllowShowPersonalAds(), class GDPRRouteImp not found.");
		return false;
	}
}

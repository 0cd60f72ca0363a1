/*
 * Starts the bundled API ad SDK at app start and again on every resume. When the HideLocalApi
 * constant is true, old local asset files are deleted instead of starting the SDK.
 */
package com.jh.adapters;

import android.app.Application;
import android.content.Context;

import com.jh.utils.DAULogger;
import com.weltaria.api.config.DobestAdsManager;
import com.weltaria.api.file.ComAssetsFile;
import com.weltaria.common.ContantReader;

public class DBTApiApp extends DAUAdsApp {

	private static String TAG = "DBTApiApp";
	
	
	private void initApiSdk(Context context) {
		
		boolean HideLocalApi = ContantReader.getAdsContantValueBool("HideLocalApi", false);
		if (HideLocalApi) {
			ComAssetsFile.deleteOldSource();
		} else {
			DobestAdsManager.getInstance().initSDK(context);
		}
	}
	
	@Override
	public void initApp(Application application) {
		DAULogger.LogD(TAG  + " initApp");
		initApiSdk(application.getBaseContext());
	}

	@Override
	public void onResume(Context context) {
		DAULogger.LogD(TAG  + " onResume");
		initApiSdk(context);
	}
	
}

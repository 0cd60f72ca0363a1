/*
 * Forwards platform events to the JavaScript game. Most overrides pack their arguments into a
 * HashMap under fixed key names and call callbackJs. callbackJs turns the map into JSON with Gson
 * and hands the event name and JSON to the native callJSMethod through callbackJsJson. List-based
 * callbacks serialize the list directly and call callbackJsJson. Several overrides only log, do
 * nothing, or return fixed values, and a single shared instance comes from getInstance.
 */
package com.weltaria.game.callback;

import com.google.gson.Gson;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSGameCallback extends GameCallback {
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile JSGameCallback instance = null;


	private JSGameCallback() {
	}

	public static GameCallback getInstance() {
		if (instance == null) {
			synchronized (JSGameCallback.class) {
				if (instance == null) {
					instance = new JSGameCallback();
				}
			}
		}
		return instance;
	}
	
	/**
	 * A null map gives an empty string, while an empty map gives "{}"; e.g. {"platType":2} becomes
	 * {"platType":2}. Key order in the JSON follows HashMap iteration, so the JS side must read
	 * fields by name.
	 */
	public static void callbackJs(String msg, HashMap<String, Object> params) {
		String jsonMsg = "";
		if (params != null) {
			Gson gson = new Gson();
			jsonMsg = gson.toJson(params);
		}
		callbackJsJson(msg, jsonMsg);
	}
	
	public static void callbackJsJson(String event, String json) {
		// getGameTemplate's result must be a MainGameAct or null, otherwise this cast throws
		// ClassCastException before anything is sent.
		MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();
		// The string returned by the native call is discarded.
		JSGameCallback.callJSMethod(event, json);
	}
	
	// implemented in native code, hands the event and its JSON data to the JS side
	public static native String callJSMethod(final String methodName,final String json);

	@Override
	public void afterShareApp(int platType) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// platType is boxed as Integer, so it arrives in JS as a number.
		params.put("platType", platType);
		callbackJs("afterShareApp",params);
	}

	@Override
	public void afterComment() {
		log("\u597d\u8bc4\u56de\u8c03\u4e86");
		// Sends the afterShareApp event name with null params, so the JSON passed on is an empty
		// string.
		callbackJs("afterShareApp",null);
	}

	@Override
	public void afterVideo(int videoFlag, long videoWatchTime) {
		// A finished video is reported as result 0, with the watch time sent as actionTime.
		afterVideoCallback(videoFlag, 0, videoWatchTime);
	}

	/**
	 * Shared by success and failure. For example, afterVideoFailed(3) yields
	 * {"videoFlag":3,"result":1,"actionTime":0} in some key order.
	 */
	public void afterVideoCallback(int videoFlag, int result, long actionTime) {
		log("\u89c6\u9891\u64ad\u653e\u56de\u8c03, videoFlag:" + videoFlag + ",result:" + result);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("videoFlag", videoFlag);
		params.put("result", result);
		params.put("actionTime", actionTime);
		callbackJs("afterVideo",params);
	}

	@Override
	public void afterVideoFailed(int videoFlag) {
		afterVideoCallback(videoFlag, 1, 0);
	}

	@Override
	public void cameraAlbumPermissionCallback(boolean result) {
		log("\u56fe\u7247\u76f8\u518c\u548c\u62cd\u7167\u83b7\u53d6\u6210\u529f\u7684\u56de\u8c03, permission:"+result);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The Boolean is serialized as JSON true or false.
		params.put("permission", result);
		callbackJs("cameraAlbumPermissionCallback", params);
	}

	@Override
	public void certificationCallback(int result) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("result", result);
		callbackJs("certificationCallback",params);
	}
	
	@Override
	public void imagePickCallback(String photoPath) {
		log("\u56fe\u7247\u76f8\u518c\u548c\u62cd\u7167\u83b7\u53d6\u6210\u529f\u7684\u56de\u8c03, path:"+photoPath);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("path", photoPath);
		callbackJs("imagePickCallback",params);
	}

	@Override
	public void payFailedCallback(String order, String id) {
		log("payFailedCallback, orderId:" + order + ",erroMsg:" + id);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", order);
		// The second argument goes out under "msg".
		params.put("msg", id);
		callbackJs("payFailedCallback",params);
	}

	@Override
	public void platSucceedCallback(String order, String id) {
		log("platSucceedCallback, orderId:" + order + ",json:" + id);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", order);
		// id is a Java String, so even JSON text in it arrives as a quoted, escaped string value
		// rather than a nested object.
		params.put("json", id);
		callbackJs("platSucceedCallback",params);
	}

	@Override
	public void startNewOrderCallback(String order) {
		log("startNewOrderCallback, orderId:" + order);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", order);
		callbackJs("startNewOrderCallback",params);
	}

	@Override
	public void startRestoreStaticCallback(List<Map<String, String>> restoreList) {
		Gson gson = new Gson();
		// The list of maps becomes a JSON array of objects, sent without the HashMap wrapping.
		callbackJsJson("startRestoreStaticCallback", gson.toJson(restoreList));
	}

	@Override
	public void trackPlatPayResultToServer(String productID, String productName, String price, String orderId, long finishDate, String extra) {
		// Only logs; nothing reaches the JS side.
		log("Pay finishDate:" + finishDate);
	}

	@Override
	public int changeUserGold(int usergold) {
		// Returns 0 whatever gold value is passed.
		return 0;
	}

	@Override
	public int getGameID() {
		return 0;
	}

	@Override
	public int getTotalUserGold() {
		return 0;
	}

	@Override
	public void gameServiceGetUserInfoCallback(int iCode, String result) {
		// Only logs; nothing is forwarded.
		log("gameServiceGetUserInfoCallback, \u6682\u65e0\u9700\u6c42\uff0c\u6682\u4e0d\u5b9e\u73b0");
	}

	@Override
	public void loginCallback(int iCode, String result) {
		log("\u6e38\u620f\u767b\u5165\u56de\u8c03, code:" + iCode + ",userInfo:" + result);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", iCode);
		params.put("userInfo", result);
		// Sends the code and the result string under "userInfo".
		callbackJs("loginCallback",params);
	}
	
	@Override
	public void loginAppServerCallback(int iCode, String result) {
		log("loginAppServerCallback, code:" + iCode + ",userInfo:" + result);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", iCode);
		params.put("userInfo", result);
		callbackJs("loginAppServerCallback",params);
	}
	
	@Override
	public void loginUploadUserDataCallback(int iCode, String result) {
		log("loginUploadUserDataCallback, code:" + iCode + ",key:" + result);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", iCode);
		params.put("key", result);
		// The result argument is sent under the key "key".
		callbackJs("loginUploadUserDataCallback",params);
	}
	
	@Override
	public void loginGetUserDataCallback(int iCode, String key, String info) {
		log("loginGetUserDataCallback, code:" + iCode + ",key:" + key + ",info:" + info);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", iCode);
		params.put("key", key);
		params.put("info", info);
		// This three-argument form uses the event loginGetUserDataCallback; the four-argument
		// overload below uses a different event name.
		callbackJs("loginGetUserDataCallback",params);
	}
	
	@Override
	public void loginGetUserInfoCallback(String userInfo) {
		
	}

	@Override
	public void backKeyBoard() {

	}

	@Override
	public void onAppEnterBackground() {
	}

	@Override
	public void onAppEnterForeground() {
	}

	@Override
	public void showInterstitialCloseCallback() {
		log("\u63d2\u5c4f\u5e7f\u544a\u5173\u95ed\u56de\u8c03\uff1ashowInterstitialCloseCallback");
		// No parameters, so JS receives an empty JSON string.
		callbackJs("showInterstitialCloseCallback",null);
	}


	@Override
	public void showInterstitialResultCallback(int status) {
		log("\u63d2\u5c4f\u5e7f\u544a\u5c55\u793a\u56de\u8c03\u6709\u4e24\u79cd\u72b6\u6001, status:" + status);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("result", status);
		// actionTime is the device's wall-clock time when the callback is forwarded.
		params.put("actionTime", System.currentTimeMillis());
		callbackJs("showInterstitialResultCallback",params);
	}

	@Override
	public void videoShow(int videoFlag) {
		log("\u89c6\u9891\u5c55\u793a\u56de\u8c03, videoFlag:"+videoFlag);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("videoFlag", videoFlag);
		// Stamped with the current time in milliseconds, like the interstitial result.
		params.put("actionTime",System.currentTimeMillis());
		callbackJs("videoShow",params);
	}

	
	@Override
	public String gameSocket(String event, String requestData, short requestId) {
		// Returns an empty string for every event, request and id.
		return "";
	}

	@Override
	public void showGDPRInAppCallback(int callbackType, int status, String message) {
		log("showGDPRInAppCallback, \u6682\u65e0\u9700\u6c42\uff0c\u6682\u4e0d\u5b9e\u73b0");
	}

	@Override
	public boolean isInstallVersion() {
		// Reports true for every call.
		return true;
	}
	

	@Override
	public void trackPayResultToServer(String productID, String productName, String price, long failedReason) {

	}

	@Override
	public void ranklistAddRankDataCallback(int winScore, String result) {
		log("ranklistAddRankDataCallback, code:" + winScore + ",result:" + result);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// winScore is sent under "code"; the four ranklist callbacks all send the same {code,
		// result} shape.
		params.put("code", winScore);
		params.put("result", result);
		callbackJs("ranklistAddRankDataCallback",params);
	}

	@Override
	public void ranklistQueryRankListCallback(int type, String result) {
		log("ranklistQueryRankListCallback, code:" + type + ",result:" + result);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", type);
		params.put("result", result);
		callbackJs("ranklistQueryRankListCallback",params);
	}

	@Override
	public void ranklistQueryRankCallback(int type, String result) {
		log("ranklistQueryRankCallback, code:" + type + ",result:" + result);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", type);
		params.put("result", result);
		callbackJs("ranklistQueryRankCallback",params);
	}

	@Override
	public void ranklistQueryUserRankListCallback(int type, String result) {
		log("ranklistQueryUserRankListCallback, code:" + type + ",result:" + result);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", type);
		params.put("result", result);
		callbackJs("ranklistQueryUserRankListCallback",params);
	}

	@Override
	public void getFixOrdersByPlatCallback(List<Map<String, String>> list) {
		Gson gson = new Gson();
		// Serialized directly to a JSON array, like getFailedOrdersByPlatCallback below.
		String result = gson.toJson(list);
		callbackJsJson("getFixOrdersByPlatCallback",result);
	}

	@Override
	public void getFailedOrdersByPlatCallback(List<Map<String, String>> list) {
		Gson gson = new Gson();
		String result = gson.toJson(list);
		callbackJsJson("getFailedOrdersByPlatCallback",result);
	}

	@Override
	public void getSubscriptionResultCallBack(String productID, int status,
			String expireDate) {
		log("getSubscriptionResultCallBack, pProductID:" + productID + ",iStatue:" + status + ",expiresDate:" + expireDate);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Key names pProductID, iStatue and expiresDate are sent exactly as spelled here, so JS
		// must use the same spellings.
		params.put("pProductID", productID);
		params.put("iStatue", status);
		params.put("expiresDate", expireDate);
		callbackJs("getSubscriptionResultCallBack",params);
	}

	@Override
	public void setWallpaperForResult(boolean setOk) {
		// Only logs; setOk is not forwarded.
		log("showGDPRInAppCallback, \u6682\u65e0\u9700\u6c42\uff0c\u6682\u4e0d\u5b9e\u73b0");
	}

	@Override
	public void copy2SystemDCIMCallback(int result) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The result is sent under "status".
		params.put("status", result);
		callbackJs("copy2SystemDCIMCallback",params);
	}

	@Override
	public void setVideoButtonStatus(int status) {
		log("\u8bbe\u7f6e\u6fc0\u52b1\u89c6\u9891\u6309\u94ae\u72b6\u6001, status:"+status);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("status", status);
		callbackJs("setVideoButtonStatus",params);
	}

	@Override
	public void notifyScreenSizeChanged(int width, int height) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Both dimensions are sent as JSON numbers.
		params.put("width", width);
		params.put("height", height);
		callbackJs("notifyScreenSizeChanged",params);
	}

	@Override
	public void requestGameOverBigAdsCallback(int showResult) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("result", showResult);
		callbackJs("requestGameOverBigAdsCallback",params);
	}

	@Override
	public void showPhotoCameraAuthorizationCallback(int requestCode, int result) {
		log("\u56fe\u7247\u76f8\u518c\u548c\u62cd\u7167\u83b7\u53d6\u6210\u529f\u7684\u56de\u8c03, type:"+requestCode+"result:"+result);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// requestCode is sent under "type".
		params.put("type", requestCode);
		params.put("result", result);
		callbackJs("showPhotoCameraAuthorizationCallback", params);
	}

	@Override
	public void hongbaoLoginCallback(int code, String data) {

	}

	@Override
	public void hongbaoGetUserRuleCallback(int code, String data) {

	}

	@Override
	public void hongbaoExchangeScoreCallback(int code, String data) {

	}

	@Override
	public void hongbaoGetUserScoreCallback(int code, String data) {

	}

	@Override
	public void hongbaoThirdUserLoginCallback(int code, String data) {

	}

	@Override
	public void createQRcodeCallback(String path) {
		log("\u83b7\u53d6\u4e8c\u7ef4\u7801\u7684\u56de\u8c03, path:" + path);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("path", path);
		// Only the path is sent; the JS side receives it as a string.
		callbackJs("createQRcodeCallback", params);
	}
	@Override
	public void onBannerShow() {
		log("onBannerShow");
		HashMap<String, Object> params = new HashMap<String, Object>();
		// An empty map gives "{}" rather than the empty string a null map would produce.
		callbackJs("onBannerShow", params);
	}

	@Override
	public void onFeedAdShow() {
		log("onFeedAdShow");
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Same as onBannerShow: JS receives "{}".
		callbackJs("onFeedAdShow", params);
	}

	@Override
	public void redeemVerifyCodeCallback(String code, String msg) {
		log("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("msg", msg);
		// Sends code and msg as strings under those two keys.
		callbackJs("redeemVerifyCodeCallback", params);
	}

	@Override
	public void redeemGetCodeCallback(String code, String msg) {
		log("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("msg", msg);
		callbackJs("redeemGetCodeCallback", params);
	}

	@Override
	public void redeemOffCodeCallback(String code, String msg) {
		log("redeemOffCodeCallback---code:" + code + ",msg:" + msg);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("msg", msg);
		callbackJs("redeemOffCodeCallback", params);
	}

	@Override
	public void locationCallback(int code,String country,String state,
									 String city,String subLocality,double lat, double lng) {
		log("locationCallback, code:" + code + ",country:" + country + ",state:" + state + ",city:" + city + ",subLocality:" + subLocality + ",lat:" + lat + ",lng:" + lng);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Sends seven keys, with lat and lng serialized as JSON numbers.
		params.put("code", code);
		params.put("country", country);
		params.put("state", state);
		params.put("city", city);
		params.put("subLocality", subLocality);
		params.put("lat", lat);
		params.put("lng", lng);
		callbackJs("locationCallback", params);
	}

	@Override
	public void locationByIpCallback(String status, String message) {
		log("locationByIpCallback---code:" + status + ",msg:" + message);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The status string goes out under "code".
		params.put("code", status);
		params.put("msg", message);
		callbackJs("locationByIpCallback", params);
	}

	@Override
	public void redeemGetAllInfoCallback(String code, String msg) {
		log("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("msg", msg);
		callbackJs("redeemGetAllInfoCallback", params);
	}

	@Override
	public void loginGetUserDataCallback(int code, String userId, String key, String info) {
		log("loginGetUserDataCallback, code:" + code + ",key:" + key + ",info:" + info);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("userId", userId);
		params.put("key", key);
		params.put("info", info);
		// The event name loginGetUserDataWithUserIdCallback lets JS tell this overload, which adds
		// userId, from the three-argument one.
		callbackJs("loginGetUserDataWithUserIdCallback",params);
	}

	@Override
	public void exchangeCodeVerifyCallback(String code, String msg) {
		log("exchangeCodeVerifyCallback---code:" + code + ",msg:" + msg);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("msg", msg);
		callbackJs("exchangeCodeVerifyCallback", params);
	}

	@Override
	public void exchangeCodeConfirmCallback(String code, String msg) {
		log("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("msg", msg);
		callbackJs("exchangeCodeConfirmCallback", params);
	}

	@Override
	public void offerWallAdsRewardCallback(String adsKey, int rewardScore) {

	}

	@Override
	public void closedOfferWallAdsPageCallback(String adsKey) {

	}

	@Override
	public void getCancelAccountStatusCallback(int code, int status, String msg) {

	}

	@Override
	public void cancelAccountCallback(int code, int status, String msg) {

	}

	@Override
	public void OnlineIsoCountryCodeCallback(String country){
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The country string is sent under "result".
		params.put("result", country);
		callbackJs("OnlineIsoCountryCodeCallback", params);
	}

	@Override
	public void checkCertificationedCallback(int result){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("result", result);
		// Sends the int result, like needCertificationCallback below.
		callbackJs("checkCertificationedCallback", params);
	}

	@Override
	public void needCertificationCallback(int result){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("result", result);
		callbackJs("needCertificationCallback", params);
	}

	@Override
	public int launcherMiniGameCallback(int code, String info) {
		// Returns 0 for every code and info.
		return 0;
	}

	@Override
	public void checkSensitiveWordCallback(String info){
		log("checkSensitiveWordCallback---word:" + info);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// info is sent under "word".
		params.put("word", info);
		callbackJs("checkSensitiveWordCallback", params);
	}

	@Override
	public void checkTestModeCallback(String testAccount) {
		log("checkTestModeCallback---code:" + testAccount);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// testAccount is sent under "code".
		params.put("code", testAccount);
		callbackJs("checkTestModeCallback", params);
	}
}

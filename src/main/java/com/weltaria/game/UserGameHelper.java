/*
 * Each static forwarding method picks the engine callback that the GameEngine setting names, then
 * calls the method of the same name on it with the arguments unchanged. A value the callback
 * returns comes back to the caller as is. The native declarations bind to functions in the
 * Cocos2d-x game's native library.
 */
package com.weltaria.game;

import com.weltaria.common.ContantReader;
import com.weltaria.game.callback.CocosGameCallback;
import com.weltaria.game.callback.GameCallback;
import com.weltaria.game.callback.JSGameCallback;
import com.weltaria.game.callback.LayaGameCallback;
import com.weltaria.game.callback.UnityGameCallback;

import java.util.List;
import java.util.Map;

/**
 * Hands the platform's results to the game through the callback of the engine that the setting
 * GameEngine names (cocos, js, laya or unity); the native methods are the Cocos2d-x game's.
 */
public class UserGameHelper {

    /**
     * The setting is read on every call, with no caching. Any value other than "js", "laya" or
     * "unity", including "", "cocos" or a different case such as "Unity", falls to the Cocos
     * callback, and the switch needs a non-null string.
     */
    static GameCallback getCallback() {
        switch (ContantReader.getAdsContantValueString("GameEngine", "cocos")) {
            case "js":
                return JSGameCallback.getInstance();
            case "laya":
                return LayaGameCallback.getInstance();
            case "unity":
                return UnityGameCallback.getInstance();
            default:
                return CocosGameCallback.getInstance();
        }
    }

    /**
     * The methods below share one shape: look up the callback, call it once and add nothing after,
     * so the callback runs on the caller's thread.
     */
    public static void loginCallback(int code, String userInfo) {
        getCallback().loginCallback(code, userInfo);
    }

    public static void loginGetUserInfoCallback(String userInfo) {
        getCallback().loginGetUserInfoCallback(userInfo);
    }

    /**
     * The two loginGetUserDataCallback overloads differ only by arity; this one omits the user id.
     */
    public static void loginGetUserDataCallback(int code, String key, String info) {
        getCallback().loginGetUserDataCallback(code, key, info);
    }

    /**
     * This form adds userId before key; with four Strings in a row, swapping two would still
     * compile.
     */
    public static void loginGetUserDataCallback(int code, String userId, String key, String info) {
        getCallback().loginGetUserDataCallback(code, userId, key, info);
    }

    public static void loginUploadUserDataCallback(int code, String key) {
        getCallback().loginUploadUserDataCallback(code, key);
    }

    public static void loginAppServerCallback(int code, String userInfo) {
        getCallback().loginAppServerCallback(code, userInfo);
    }

    /**
     * The order id alone goes on here, while nativeStartNewOrderCallback below also takes a status
     * and a message.
     */
    public static void startNewOrderCallback(String orderId) {
        getCallback().startNewOrderCallback(orderId);
    }

    public static void payFailedCallback(String orderId, String errorMsg) {
        getCallback().payFailedCallback(orderId, errorMsg);
    }

    public static void platSucceedCallback(String orderId, String json) {
        getCallback().platSucceedCallback(orderId, json);
    }

    /**
     * One of the few forwarders with a result: the callback's reply string is returned unchanged,
     * and flag stays a short.
     */
    public static String gameSocket(String name, String data, short flag) {
        return getCallback().gameSocket(name, data, flag);
    }

    public static void notifyScreenSizeChanged(int width, int height) {
        getCallback().notifyScreenSizeChanged(width, height);
    }

    public static void onAppEnterForeground() {
        getCallback().onAppEnterForeground();
    }

    public static void onAppEnterBackground() {
        getCallback().onAppEnterBackground();
    }

    /**
     * Returns the callback's answer directly; no default applies here.
     */
    public static boolean isInstallVersion() {
        return getCallback().isInstallVersion();
    }

    /**
     * The int result is whatever the callback returns for the change.
     */
    public static int changeUserGold(int goldAmount) {
        return getCallback().changeUserGold(goldAmount);
    }

    public static int getTotalUserGold() {
        return getCallback().getTotalUserGold();
    }

    public static int getGameID() {
        return getCallback().getGameID();
    }

    public static void afterVideoFailed(int videoFlag) {
        getCallback().afterVideoFailed(videoFlag);
    }

    public static void afterComment() {
        getCallback().afterComment();
    }

    /**
     * reward travels as a long, while afterVideoFailed carries only the video flag.
     */
    public static void afterVideo(int videoFlag, long reward) {
        getCallback().afterVideo(videoFlag, reward);
    }

    public static void requestGameOverBigAdsCallback(int result) {
        getCallback().requestGameOverBigAdsCallback(result);
    }

    /**
     * The arguments keep their order: order id, order status, message, finish time.
     */
    public static void trackPayResultToServer(String ordrID, String ordrStatus, String msg, long finishDate) {
        getCallback().trackPayResultToServer(ordrID, ordrStatus, msg, finishDate);
    }

    /**
     * The order is order id, status, message, platform order id, finish time and receipt, and the
     * callback receives them in the same order; four of them are Strings, so a swap would compile
     * silently.
     */
    public static void trackPlatPayResultToServer(String ordrID, String orderStatus, String resMsg, String platOrderID, long finishDate, String receipt) {
        getCallback().trackPlatPayResultToServer(ordrID, orderStatus, resMsg, platOrderID, finishDate, receipt);
    }

    public static void hongbaoGetUserScoreCallback(int successOrFail, String result) {
        getCallback().hongbaoGetUserScoreCallback(successOrFail, result);
    }

    public static void hongbaoExchangeScoreCallback(int successOrFail, String result) {
        getCallback().hongbaoExchangeScoreCallback(successOrFail, result);
    }

    /**
     * The callback's int result is returned to the caller unchanged.
     */
    public static int launcherMiniGameCallback(int code, String result) {
        return getCallback().launcherMiniGameCallback(code, result);
    }

    public static void backKeyBoard() {
        getCallback().backKeyBoard();
    }

    public static void hongbaoLoginCallback(int successOrFail, String result) {
        getCallback().hongbaoLoginCallback(successOrFail, result);
    }

    public static void hongbaoGetUserRuleCallback(int successOrFail, String result) {
        getCallback().hongbaoGetUserRuleCallback(successOrFail, result);
    }

    public static void hongbaoThirdUserLoginCallback(int successOrFail, String result) {
        getCallback().hongbaoThirdUserLoginCallback(successOrFail, result);
    }

    /**
     * The name keeps its capital first letter, the same as the callback method it calls.
     */
    public static void OnlineIsoCountryCodeCallback(String pCountry) {
        getCallback().OnlineIsoCountryCodeCallback(pCountry);
    }

    public static void exchangeCodeVerifyCallback(String code, String msg) {
        getCallback().exchangeCodeVerifyCallback(code, msg);
    }

    public static void exchangeCodeConfirmCallback(String code, String msg) {
        getCallback().exchangeCodeConfirmCallback(code, msg);
    }

    /**
     * Product id, status code and expiry text pass through in that order.
     */
    public static void getSubscriptionResultCallBack(String pProductID, int iStatue, String expiresDate) {
        getCallback().getSubscriptionResultCallBack(pProductID, iStatue, expiresDate);
    }

    /**
     * The list is passed by reference with no copy here, so entries the callback changes are the
     * caller's entries.
     */
    public static void startRestoreStaticCallback(List<Map<String, String>> restoreResult) {
        getCallback().startRestoreStaticCallback(restoreResult);
    }

    /**
     * code, status and result keep their order; both ints sit before the String.
     */
    public static void cancelAccountCallback(int code, int status, String result) {
        getCallback().cancelAccountCallback(code, status, result);
    }

    public static void getCancelAccountStatusCallback(int code, int status, String result) {
        getCallback().getCancelAccountStatusCallback(code, status, result);
    }

    public static void certificationCallback(int result) {
        getCallback().certificationCallback(result);
    }

    public static void checkCertificationedCallback(int result) {
        getCallback().checkCertificationedCallback(result);
    }

    public static void needCertificationCallback(int result) {
        getCallback().needCertificationCallback(result);
    }

    public static void ranklistAddRankDataCallback(int code, String result) {
        getCallback().ranklistAddRankDataCallback(code, result);
    }

    public static void ranklistQueryUserRankListCallback(int code, String result) {
        getCallback().ranklistQueryUserRankListCallback(code, result);
    }

    public static void ranklistQueryRankListCallback(int code, String result) {
        getCallback().ranklistQueryRankListCallback(code, result);
    }

    /**
     * The same list handling as the restore callback: the caller's list object itself is passed.
     */
    public static void getFixOrdersByPlatCallback(List<Map<String, String>> result) {
        getCallback().getFixOrdersByPlatCallback(result);
    }

    public static void ranklistQueryRankCallback(int code, String result) {
        getCallback().ranklistQueryRankCallback(code, result);
    }

    /**
     * Failed orders arrive in the same List of Maps form as fixed orders.
     */
    public static void getFailedOrdersByPlatCallback(List<Map<String, String>> result) {
        getCallback().getFailedOrdersByPlatCallback(result);
    }

    public static void gameServiceGetUserInfoCallback(int code, String userInfo) {
        getCallback().gameServiceGetUserInfoCallback(code, userInfo);
    }

    public static void showInterstitialResultCallback(int result) {
        getCallback().showInterstitialResultCallback(result);
    }

    public static void showInterstitialCloseCallback() {
        getCallback().showInterstitialCloseCallback();
    }

    public static void createQRcodeCallback(String qrPicPath) {
        getCallback().createQRcodeCallback(qrPicPath);
    }

    public static void imagePickCallback(String imagePic) {
        getCallback().imagePickCallback(imagePic);
    }

    public static void cameraAlbumPermissionCallback(boolean permission) {
        getCallback().cameraAlbumPermissionCallback(permission);
    }

    public static void setWallpaperForResult(boolean isSuccess) {
        getCallback().setWallpaperForResult(isSuccess);
    }

    /**
     * The order is state, country, state name, city, sub-locality, latitude, longitude;
     * nativeLocationCallback below uses the same order, with province in place of the state name.
     */
    public static void locationCallback(int state, String mCountry, String mState, String mCity, String mSubLocality, double mLat, double mLon) {
        getCallback().locationCallback(state, mCountry, mState, mCity, mSubLocality, mLat, mLon);
    }

    public static void afterShareApp(int platType) {
        getCallback().afterShareApp(platType);
    }

    public static void copy2SystemDCIMCallback(int status) {
        getCallback().copy2SystemDCIMCallback(status);
    }

    /**
     * requestType comes before status, both ints, then the message.
     */
    public static void showGDPRInAppCallback(int requestType, int status, String msg) {
        getCallback().showGDPRInAppCallback(requestType, status, msg);
    }

    public static void onBannerShow() {
        getCallback().onBannerShow();
    }

    /**
     * The ad id and the points granted pass through unchanged.
     */
    public static void offerWallAdsRewardCallback(String pAdID, int points) {
        getCallback().offerWallAdsRewardCallback(pAdID, points);
    }

    public static void closedOfferWallAdsPageCallback(String pAdID) {
        getCallback().closedOfferWallAdsPageCallback(pAdID);
    }

    /**
     * The image status comes first, then the camera status; both are ints, so a swap would compile
     * silently.
     */
    public static void showPhotoCameraAuthorizationCallback(int imageStatus, int cameraStatus) {
        getCallback().showPhotoCameraAuthorizationCallback(imageStatus, cameraStatus);
    }

    public static void setVideoButtonStatus(int status) {
        getCallback().setVideoButtonStatus(status);
    }

    public static void videoShow(int videoFlag) {
        getCallback().videoShow(videoFlag);
    }

    /**
     * These bind by JNI to functions named after this package, class and method. Calling one
     * before System.loadLibrary has loaded the library, or when the library lacks the symbol,
     * throws UnsatisfiedLinkError; renaming the class, package or a method breaks the binding.
     */
    public static native void nativeLoginCallback(int code, String userInfo);
    public static native void nativeLoginGetUserInfoCallback(String userInfo);
    public static native void nativeLoginGetUserDataCallback(int code, String key, String info);
    public static native void nativeLoginGetUserDataWithUserIdCallback(int code, String userId, String key, String info);
    public static native void nativeLoginUploadUserDataCallback(int code, String key);
    public static native void nativeLoginAppServerCallback(int code, String userInfo);
    public static native void nativeStartNewOrderCallback(int status, String orderId, String msg);
    public static native void nativeChangeGlViewSize(int width, int height);
    public static native void nativeOnAppEnterForeground();
    public static native void nativeOnAppEnterBackground();
    public static native void nativeAfterVideoFailed(int videoFlag);
    public static native void nativeAfterComment();
    /**
     * Unlike afterVideo above, this takes only the video flag.
     */
    public static native void nativeAfterVideo(int videoFlag);
    public static native void nativeRequestGameOverBigAdsCallback(int result);
    public static native void nativeTrackPayResultToServer(String orderId, String orderStatus, String msg, long finishDate);
    public static native void nativeTrackPlatPayResultToServer(String orderId, String orderStatus, String msg, String platOrderId, long finishDate, String receipt);
    /**
     * The native side returns a Java String, which may be null.
     */
    public static native String nativeGameSocket(String name, String data, short flag);
    public static native boolean nativeIsInstallVersion();
    public static native int nativeChangeUserGold(int goldAmount);
    public static native int nativeGetTotalUserGold();
    public static native int nativeGetGameID();
    public static native int nativeLauncherMiniGameCallback(int code, String result);
    public static native void nativeHongbaoGetUserScoreCallback(int code, String result);
    public static native void nativeHongbaoExchangeScoreCallback(int code, String result);
    public static native void nativeHongbaoLoginCallback(int code, String result);
    public static native void nativeHongbaoGetUserRuleCallback(int code, String result);
    public static native void nativeHongbaoThirdUserLoginCallback(int code, String result);
    public static native void nativeRanklistAddRankDataCallback(int code, String result);
    public static native void nativeRanklistQueryUserRankListCallback(int code, String result);
    public static native void nativeRanklistQueryRankListCallback(int code, String result);
    public static native void nativeRanklistQueryRankCallback(int code, String result);
    public static native void nativeGameServiceGetUserInfoCallback(int code, String result);
    public static native void nativeRedeemVerifyCode(String code, String msg);
    public static native void nativeRedeemGetCode(String code, String msg);
    public static native void nativeRedeemOffCode(String code, String msg);
    public static native void nativeRedeemGetAllInfo(String code, String msg);
    public static native void nativeLocationByIpCallback(String code, String msg);
    public static native void nativeExchangeCodeVerify(String code, String msg);
    public static native void nativeExchangeCodeConfirm(String code, String msg);
    public static native void nativeBackKeyBoard();
    public static native void nativeCheckTestModeCallback(String code);
    public static native void nativeCheckSensitiveWordCallback(String word);
    public static native void nativeGetSubscriptionResultCallBack(String productId, int status, String expiresDate);
    public static native void nativeCancelAccountCallback(int code, int status, String result);
    public static native void nativeGetCancelAccountStatusCallback(int code, int status, String result);
    public static native void nativeCertificationCallback(int result);
    public static native void nativeCheckCertificationedCallback(int result);
    public static native void nativeNeedCertificationCallback(int result);
    /**
     * The list reaches native code as an object reference, so the native side reads its maps
     * through JNI calls.
     */
    public static native void nativeFixOrdersByPlatCallback(List<Map<String, String>> result);
    public static native void nativeFailedOrdersByPlatCallback(List<Map<String, String>> result);
    public static native void nativeInterstitialResultCallback(int result);
    public static native void nativeInterstitialCloseCallback();
    public static native void nativeCreateQRcodeCallback(String path);
    public static native void nativeImagePickCallback(String path);
    public static native void nativeCameraAlbumPermissionCallback(boolean permission);
    public static native void nativeSetWallpaperForResult(boolean isSuccess);
    /**
     * The parameter order matches locationCallback: state, country, province, city, sub-locality,
     * latitude, longitude.
     */
    public static native void nativeLocationCallback(int state, String country, String province, String city, String subLocality, double lat, double lng);
    public static native void nativeAfterShareApp(int platType);
    public static native void nativeCopy2SystemDCIMCallback(int status);
    public static native void nativeShowGDPRInAppCallback(int requestType, int status, String msg);
    public static native void nativeOfferWallAdsRewardCallback(String adId, int points);
    public static native void nativeClosedOfferWallAdsPageCallback(String adId);
    public static native void nativeSetVideoButtonStatus(int status);
    public static native void nativeVideoShow(int videoFlag);
}

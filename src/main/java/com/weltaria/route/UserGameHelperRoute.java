/*
 * Provides one shared entry point for game-side calls and callbacks, such as login, payment, ads
 * and ranking results, decided at first use. If a class named com.weltaria.route.UserGameHelperImp
 * can be loaded, the object returned by its static getInstance is handed out in place of this
 * class. Otherwise callers get an instance of this class itself, whose methods only write a debug
 * line through DBTLogger and return an empty string, false or 0. Because the result is cast to
 * this type, the implementation has to be a subclass, and any method it does not override keeps
 * this logging behaviour.
 */
package com.weltaria.route;

import com.weltaria.common.utils.DBTLogger;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class UserGameHelperRoute {
    private final static String TAG = "UserGameHelperRoute";
    /**
     * Cached singleton. It stays null until the first getInstance call, then holds either the
     * reflectively obtained implementation or a plain instance of this class.
     */
    private static UserGameHelperRoute mUserGameHelperManager = null;

    /**
     * Resolves the singleton lazily: it loads the class by its fully qualified name, looks up
     * getInstance, invokes it with a null receiver and casts the result. A missing class, a
     * missing method, a failed invocation or an object that is not a UserGameHelperRoute each
     * throw an Exception subclass and lead to the fallback. After that the cached object is
     * returned with no further lookup. If the implementation's getInstance returns null, the field
     * stays null, this call returns null and the next call repeats the lookup.
     */
    public static UserGameHelperRoute getInstance() {
        if (mUserGameHelperManager == null) {
            try {
                // Use the implementation if it is packaged, otherwise fall back to this logging stub
                Class<?> UserGameHelperImp = Class.forName("com.weltaria.route.UserGameHelperImp");
                // getMethod finds only public methods. Because invoke is called with a null
                // receiver, an instance method named getInstance fails with an exception and
                // selects the fallback.
                Method getInstance = UserGameHelperImp.getMethod("getInstance");
                mUserGameHelperManager = (UserGameHelperRoute) getInstance.invoke(null);
            } catch (Exception e) {
                // Reached only on an Exception from the reflective steps. An Error thrown while
                // loading or initialising the class, such as a LinkageError, is not caught and
                // reaches the caller.
                mUserGameHelperManager = new UserGameHelperRoute();
            }
        }
        return mUserGameHelperManager;
    }

    /**
     * The fallback returns an empty string rather than null, so callers using the result directly
     * avoid a NullPointerException. They also cannot tell a missing implementation from an empty
     * reply.
     */
    public String gameSocket(String apiCode, String version, short sample_period) {
        DBTLogger.LogD(TAG, "Cant invoke gameSocket(), class UserGameHelperImp not found.");
        return "";
    }

    /**
     * False is the answer whenever the implementation class could not be obtained.
     */
    public boolean isInstallVersion(){
        DBTLogger.LogD(TAG, "Cant invoke isInstallVersion(), class UserGameHelperImp not found.");
        return false;
    }

    /**
     * Returns 0, as do the other int-returning fallbacks: changeUserGold, getTotalUserGold and
     * launcherMiniGameCallback.
     */
    public int getGameID() {
        DBTLogger.LogD(TAG, "Cant invoke getGameID(), class UserGameHelperImp not found.");
        return 0;
    }

    /**
     * synchronized locks the singleton, so concurrent calls on this class's version run one at a
     * time. An overriding method in the implementation does not inherit the modifier and must
     * declare it itself to keep that ordering.
     */
    public synchronized int changeUserGold(int value) {
        DBTLogger.LogD(TAG, "Cant invoke changeUserGold(), class UserGameHelperImp not found.");
        return 0;
    }

    public int getTotalUserGold() {
        DBTLogger.LogD(TAG, "Cant invoke getTotalUserGold(), class UserGameHelperImp not found.");
        return 0;
    }

    /**
     * The void callbacks from here on only log. The error codes, messages and payloads passed to
     * them are discarded.
     */
    public void loginAppServerCallback(int errorCode, String message) {
        DBTLogger.LogD(TAG, "Cant invoke loginAppServerCallback(), class UserGameHelperImp not found.");
    }

    public void hongbaoLoginCallback(int errorCode, String message) {
        DBTLogger.LogD(TAG, "Cant invoke hongbaoLoginCallback(), class UserGameHelperImp not found.");
    }

    public void hongbaoGetUserScoreCallback(int errorCode, String message) {
        DBTLogger.LogD(TAG, "Cant invoke hongbaoGetUserScoreCallback(), class UserGameHelperImp not found.");
    }

    public void hongbaoGetUserRuleCallback(int errorCode, String message) {
        DBTLogger.LogD(TAG, "Cant invoke hongbaoGetUserRuleCallback(), class UserGameHelperImp not found.");
    }

    public void hongbaoExchangeScoreCallback(int errorCode, String message) {
        DBTLogger.LogD(TAG, "Cant invoke hongbaoExchangeScoreCallback(), class UserGameHelperImp not found.");
    }

    public void hongbaoThirdUserLoginCallback(int errorCode, String message) {
        DBTLogger.LogD(TAG, "Cant invoke hongbaoThirdUserLoginCallback(), class UserGameHelperImp not found.");
    }

    public void loginCallback(int errorCode, String message) {
        DBTLogger.LogD(TAG, "Cant invoke loginCallback(), class UserGameHelperImp not found.");
    }

    public void loginUploadUserDataCallback(int errorCode, String data) {
        DBTLogger.LogD(TAG, "Cant invoke loginUploadUserDataCallback(), class UserGameHelperImp not found.");
    }

    /**
     * One of two overloads, with and without apiCode; Java chooses by argument count. Both log the
     * same text, so the log does not show which one ran.
     */
    public void loginGetUserDataCallback(int errorCode, String apiCode, String data, String message) {
        DBTLogger.LogD(TAG, "Cant invoke loginGetUserDataCallback(), class UserGameHelperImp not found.");
    }

    public void loginGetUserDataCallback(int errorCode, String data, String message) {
        DBTLogger.LogD(TAG, "Cant invoke loginGetUserDataCallback(), class UserGameHelperImp not found.");
    }

    public void loginGetUserInfoCallback(String userInfo) {
        DBTLogger.LogD(TAG, "Cant invoke loginGetUserInfoCallback(), class UserGameHelperImp not found.");
    }

    public int launcherMiniGameCallback(int errorCode, String miniGameUrl) {
        DBTLogger.LogD(TAG, "Cant invoke launcherMiniGameCallback(), class UserGameHelperImp not found.");
        return 0;
    }

    public void cancelAccountCallback(int errorCode, int status, String data) {
        DBTLogger.LogD(TAG, "Cant invoke cancelAccountCallback(), class UserGameHelperImp not found.");
    }

    public void getCancelAccountStatusCallback(int errorCode, int status, String data) {
        DBTLogger.LogD(TAG, "Cant invoke getCancelAccountStatusCallback(), class UserGameHelperImp not found.");
    }

    public void needCertificationCallback(int errorCode) {
        DBTLogger.LogD(TAG, "Cant invoke needCertificationCallback(), class UserGameHelperImp not found.");
    }

    public void notifyScreenSizeChanged(int width, int height) {
        DBTLogger.LogD(TAG, "Cant invoke notifyScreenSizeChanged(), class UserGameHelperImp not found.");
    }

    public void setVideoButtonStatus(int status) {
        DBTLogger.LogD(TAG, "Cant invoke setVideoButtonStatus(), class UserGameHelperImp not found.");
    }

    public void exchangeCodeConfirmCallback(String json, String message) {
        DBTLogger.LogD(TAG, "Cant invoke exchangeCodeConfirmCallback(), class UserGameHelperImp not found.");
    }

    public void exchangeCodeVerifyCallback(String json, String message) {
        DBTLogger.LogD(TAG, "Cant invoke exchangeCodeVerifyCallback(), class UserGameHelperImp not found.");
    }

    public void startNewOrderCallback(String data) {
        DBTLogger.LogD(TAG, "Cant invoke startNewOrderCallback(), class UserGameHelperImp not found.");
    }

    public void payFailedCallback(String orderId, String errorMsg) {
        DBTLogger.LogD(TAG, "Cant invoke payFailedCallback(), class UserGameHelperImp not found.");
    }

    public void platSucceedCallback(String orderId, String json) {
        DBTLogger.LogD(TAG, "Cant invoke platSucceedCallback(), class UserGameHelperImp not found.");
    }

    /**
     * The list of maps is neither read nor kept, so the data passed to these order and restore
     * callbacks is lost without the implementation.
     */
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> data) {
        DBTLogger.LogD(TAG, "Cant invoke getFailedOrdersByPlatCallback(), class UserGameHelperImp not found.");
    }

    public void getFixOrdersByPlatCallback(List<Map<String, String>> data) {
        DBTLogger.LogD(TAG, "Cant invoke getFixOrdersByPlatCallback(), class UserGameHelperImp not found.");
    }

    public void startRestoreStaticCallback(List<Map<String, String>> data) {
        DBTLogger.LogD(TAG, "Cant invoke startRestoreStaticCallback(), class UserGameHelperImp not found.");
    }

    /**
     * The order status, receipt and finish time passed here are not forwarded anywhere by the
     * fallback.
     */
    public void trackPlatPayResultToServer(String ordrID, String orderStatus, String resMsg, String platOrderID, long finishDate, String receipt) {
        DBTLogger.LogD(TAG, "Cant invoke trackPlatPayResultToServer(), class UserGameHelperImp not found.");
    }

    public void trackPayResultToServer(String ordrID, String ordrStatus, String msg, long finishDate) {
        DBTLogger.LogD(TAG, "Cant invoke trackPayResultToServer(), class UserGameHelperImp not found.");
    }

    public void copy2SystemDCIMCallback(int code) {
        DBTLogger.LogD(TAG, "Cant invoke copy2SystemDCIMCallback(), class UserGameHelperImp not found.");
    }

    public void backKeyBoard() {
        DBTLogger.LogD(TAG, "Cant invoke backKeyBoard(), class UserGameHelperImp not found.");
    }

    public void onAppEnterForeground() {
        DBTLogger.LogD(TAG, "Cant invoke onAppEnterForeground(), class UserGameHelperImp not found.");
    }

    public void onAppEnterBackground() {
        DBTLogger.LogD(TAG, "Cant invoke onAppEnterBackground(), class UserGameHelperImp not found.");
    }

    public void createQRcodeCallback(String data) {
        DBTLogger.LogD(TAG, "Cant invoke createQRcodeCallback(), class UserGameHelperImp not found.");
    }

    public void setWallpaperForResult(boolean isSuccess) {
        DBTLogger.LogD(TAG, "Cant invoke setWallpaperForResult(), class UserGameHelperImp not found.");
    }

    /**
     * Location fields, including the latitude and longitude doubles, are ignored by the fallback.
     */
    public void locationCallback(int code, String country, String province, String city, String district, double latitude, double longitude) {
        DBTLogger.LogD(TAG, "Cant invoke locationCallback(), class UserGameHelperImp not found.");
    }

    public void requestGameOverBigAdsCallback(int status) {
        DBTLogger.LogD(TAG, "Cant invoke requestGameOverBigAdsCallback(), class UserGameHelperImp not found.");
    }

    public void afterShareApp(int type) {
        DBTLogger.LogD(TAG, "Cant invoke afterShareApp(), class UserGameHelperImp not found.");
    }

    public void showGDPRInAppCallback(int code, int level, String message) {
        DBTLogger.LogD(TAG, "Cant invoke showGDPRInAppCallback(), class UserGameHelperImp not found.");
    }

    public void cameraAlbumPermissionCallback(boolean cameraAlbumResult) {
        DBTLogger.LogD(TAG, "Cant invoke cameraAlbumPermissionCallback(), class UserGameHelperImp not found.");
    }

    public void imagePickCallback(String imagePickedCallback) {
        DBTLogger.LogD(TAG, "Cant invoke imagePickCallback(), class UserGameHelperImp not found.");
    }

    public void afterComment() {
        DBTLogger.LogD(TAG, "Cant invoke afterComment(), class UserGameHelperImp not found.");
    }

    public void getSubscriptionResultCallBack(String productId, int code, String message) {
        DBTLogger.LogD(TAG, "Cant invoke getSubscriptionResultCallBack(), class UserGameHelperImp not found.");
    }

    public void afterVideoFailed( int videoType) {
        DBTLogger.LogD(TAG, "Cant invoke afterVideoFailed(), class UserGameHelperImp not found.");
    }

    /**
     * The video type and value are dropped here, as is the video type in afterVideoFailed above.
     */
    public void afterVideo(int videoType, long value) {
        DBTLogger.LogD(TAG, "Cant invoke afterVideo(), class UserGameHelperImp not found.");
    }

    public void checkCertificationedCallback(int value) {
        DBTLogger.LogD(TAG, "Cant invoke checkCertificationedCallback(), class UserGameHelperImp not found.");
    }

    public void certificationCallback(int value) {
        DBTLogger.LogD(TAG, "Cant invoke certificationCallback(), class UserGameHelperImp not found.");
    }

    public void OnlineIsoCountryCodeCallback(String OnlineIsoCountryCode) {
        DBTLogger.LogD(TAG, "Cant invoke OnlineIsoCountryCodeCallback(), class UserGameHelperImp not found.");
    }

    public void ranklistAddRankDataCallback(int errorCode, String needUpadte) {
        DBTLogger.LogD(TAG, "Cant invoke ranklistAddRankDataCallback(), class UserGameHelperImp not found.");
    }
    /**
     * The ranking and game-service callbacks below follow the same pattern: an error code and a
     * string payload that the fallback ignores.
     */
    public void gameServiceGetUserInfoCallback(int errorCode, String data) {
        DBTLogger.LogD(TAG, "Cant invoke gameServiceGetUserInfoCallback(), class UserGameHelperImp not found.");
    }
    public void ranklistQueryUserRankListCallback(int errorCode, String data) {
        DBTLogger.LogD(TAG, "Cant invoke ranklistQueryUserRankListCallback(), class UserGameHelperImp not found.");
    }
    public void ranklistQueryRankCallback(int errorCode, String currentUserRankData) {
        DBTLogger.LogD(TAG, "Cant invoke ranklistQueryRankCallback(), class UserGameHelperImp not found.");
    }
    public void ranklistQueryRankListCallback(int errorCode, String rankListData) {
        DBTLogger.LogD(TAG, "Cant invoke ranklistQueryRankListCallback(), class UserGameHelperImp not found.");
    }
    public void closedOfferWallAdsPageCallback(String data) {
        DBTLogger.LogD(TAG, "Cant invoke closedOfferWallAdsPageCallback(), class UserGameHelperImp not found.");
    }
    
    public void offerWallAdsRewardCallback(String data,int iReward) {
        DBTLogger.LogD(TAG, "Cant invoke offerWallAdsRewardCallback(), class UserGameHelperImp not found.");
    }

    public void showPhotoCameraAuthorizationCallback(int type, int code) {
        DBTLogger.LogD(TAG, "Cant invoke showPhotoCameraAuthorizationCallback(), class UserGameHelperImp not found.");
    }

    public void showInterstitialResultCallback(int errorCode) {
        DBTLogger.LogD(TAG, "Cant invoke showInterstitialResultCallback(), class UserGameHelperImp not found.");
    }

    /**
     * A method added to this class does nothing beyond logging unless the loaded implementation
     * overrides it.
     */
    public void showInterstitialCloseCallback() {
        DBTLogger.LogD(TAG, "Cant invoke showInterstitialCloseCallback(), class UserGameHelperImp not found.");
    }
}

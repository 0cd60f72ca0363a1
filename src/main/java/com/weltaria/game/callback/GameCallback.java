/*
 * Lists as abstract hooks the results the game's engine receives from the platform: logins and
 * user data, orders and payments, ads and video rewards, rankings, redeem codes, location,
 * certification and more. Only log and notifyScreenSizeChanged have bodies, so a concrete subclass
 * must implement all the rest. A few hooks also return values to their caller, such as gold
 * totals, the game ID and the gameSocket reply.
 */
package com.weltaria.game.callback;

import com.weltaria.common.utils.DBTLogger;

import java.util.List;
import java.util.Map;

/**
 * Delivers the platform's results to the game, in the form its engine takes them.
 */
public abstract class GameCallback {

    /**
     * Tags each line with the runtime subclass's simple name, so a subclass FooCallback logs under
     * FooCallback rather than GameCallback.
     */
    protected void log(String msg) {
        DBTLogger.LogD(getClass().getSimpleName(), msg);
    }

    public abstract void loginCallback(int code, String userInfo);

    public abstract void loginGetUserInfoCallback(String userInfo);

    public abstract void loginGetUserDataCallback(int code, String key, String info);

    /**
     * Overloads the three-argument form with a userId before key; both are abstract, so a subclass
     * implements both.
     */
    public abstract void loginGetUserDataCallback(int code, String userId, String key, String info);

    public abstract void loginUploadUserDataCallback(int code, String key);

    public abstract void loginAppServerCallback(int code, String userInfo);

    public abstract void startNewOrderCallback(String orderId);

    public abstract void payFailedCallback(String orderId, String errorMsg);

    public abstract void platSucceedCallback(String orderId, String json);

    /**
     * The only hook here that answers with a String; the flag is a short, so an int argument needs
     * a cast.
     */
    public abstract String gameSocket(String name, String data, short flag);

    /**
     * Engines that take no screen-size changes keep this: the change is only logged.
     */
    public void notifyScreenSizeChanged(int width, int height) {
        // E.g. 1080 by 1920 logs notifyScreenSizeChanged, width:1080,height:1920.
        log("notifyScreenSizeChanged, width:" + width + ",height:" + height);
    }

    public abstract void onAppEnterForeground();

    public abstract void onAppEnterBackground();

    /**
     * Answers a boolean to the caller rather than receiving a result.
     */
    public abstract boolean isInstallVersion();

    /**
     * Returns an int to the caller; what the value means is left to the subclass.
     */
    public abstract int changeUserGold(int goldAmount);

    public abstract int getTotalUserGold();

    public abstract int getGameID();

    public abstract void afterVideoFailed(int videoFlag);

    public abstract void afterComment();

    /**
     * Unlike afterVideoFailed, this also takes the reward, as a long, next to the same int video
     * flag.
     */
    public abstract void afterVideo(int videoFlag, long reward);

    public abstract void requestGameOverBigAdsCallback(int result);

    /**
     * The finish time is a long; the next hook adds a platform order ID and a receipt to the same
     * report.
     */
    public abstract void trackPayResultToServer(String ordrID, String ordrStatus, String msg, long finishDate);

    public abstract void trackPlatPayResultToServer(String ordrID, String orderStatus, String resMsg, String platOrderID, long finishDate, String receipt);

    public abstract void hongbaoGetUserScoreCallback(int successOrFail, String result);

    public abstract void hongbaoExchangeScoreCallback(int successOrFail, String result);

    /**
     * Returns an int, unlike the other hongbao and redeem result hooks, which return nothing.
     */
    public abstract int launcherMiniGameCallback(int code, String result);

    public abstract void backKeyBoard();

    public abstract void hongbaoLoginCallback(int successOrFail, String result);

    public abstract void hongbaoGetUserRuleCallback(int successOrFail, String result);

    public abstract void hongbaoThirdUserLoginCallback(int successOrFail, String result);

    public abstract void checkTestModeCallback(String code);

    public abstract void redeemVerifyCodeCallback(String code, String msg);

    public abstract void redeemGetCodeCallback(String code, String msg);

    public abstract void redeemOffCodeCallback(String code, String msg);

    public abstract void redeemGetAllInfoCallback(String code, String msg);

    public abstract void locationByIpCallback(String code, String msg);

    public abstract void OnlineIsoCountryCodeCallback(String pCountry);

    public abstract void exchangeCodeVerifyCallback(String code, String msg);

    public abstract void exchangeCodeConfirmCallback(String code, String msg);

    /**
     * The status arrives as an int and the expiry date as a string.
     */
    public abstract void getSubscriptionResultCallBack(String pProductID, int iStatue, String expiresDate);

    public abstract void checkSensitiveWordCallback(String word);

    /**
     * Results come as a list of string-to-string maps, as do the fix-order and failed-order
     * results below.
     */
    public abstract void startRestoreStaticCallback(List<Map<String, String>> restoreResult);

    public abstract void cancelAccountCallback(int code, int status, String result);

    public abstract void getCancelAccountStatusCallback(int code, int status, String result);

    public abstract void certificationCallback(int result);

    public abstract void checkCertificationedCallback(int result);

    public abstract void needCertificationCallback(int result);

    public abstract void ranklistAddRankDataCallback(int code, String result);

    public abstract void ranklistQueryUserRankListCallback(int code, String result);

    public abstract void ranklistQueryRankListCallback(int code, String result);

    public abstract void getFixOrdersByPlatCallback(List<Map<String, String>> result);

    public abstract void ranklistQueryRankCallback(int code, String result);

    public abstract void getFailedOrdersByPlatCallback(List<Map<String, String>> result);

    public abstract void gameServiceGetUserInfoCallback(int code, String userInfo);

    public abstract void showInterstitialResultCallback(int result);

    public abstract void showInterstitialCloseCallback();

    public abstract void createQRcodeCallback(String qrPicPath);

    public abstract void imagePickCallback(String imagePic);

    public abstract void cameraAlbumPermissionCallback(boolean permission);

    public abstract void setWallpaperForResult(boolean isSuccess);

    /**
     * Carries a state code, four place names, and latitude and longitude as doubles.
     */
    public abstract void locationCallback(int state, String mCountry, String mState, String mCity, String mSubLocality, double mLat, double mLon);

    public abstract void afterShareApp(int platType);

    public abstract void copy2SystemDCIMCallback(int status);

    public abstract void showGDPRInAppCallback(int requestType, int status, String msg);

    public abstract void onFeedAdShow();

    public abstract void onBannerShow();

    public abstract void offerWallAdsRewardCallback(String pAdID, int points);

    public abstract void closedOfferWallAdsPageCallback(String pAdID);

    public abstract void showPhotoCameraAuthorizationCallback(int imageStatus, int cameraStatus);

    public abstract void setVideoButtonStatus(int status);

    public abstract void videoShow(int videoFlag);
}

package com.weltaria.route;

import com.weltaria.common.utils.DBTLogger;
import com.weltaria.game.UserGameHelper;

import java.util.List;
import java.util.Map;

/**
 * Concrete route that forwards each call to the static methods of UserGameHelper after logging its
 * own name. It adds no logic of its own: return values, nulls and exceptions from UserGameHelper
 * pass straight through.
 */
public class UserGameHelperImp extends UserGameHelperRoute {
    private static UserGameHelperImp mUserGameHelperImp = null;
    private static final String TAG = "UserGameHelperImp";

    /**
     * Declared to return UserGameHelperRoute, so callers see only the route type. Lazy creation is
     * unsynchronized, so racing first calls can create two instances. Only the last one assigned
     * is kept.
     */
    public static UserGameHelperRoute getInstance() {
        if (mUserGameHelperImp == null) {
            mUserGameHelperImp = new UserGameHelperImp();
        }
        return mUserGameHelperImp;
    }

    /**
     * Every override below writes a debug log and then delegates with the same arguments in the
     * same order. Changing a signature here must match both UserGameHelperRoute and
     * UserGameHelper.
     */
    @Override
    public void OnlineIsoCountryCodeCallback(String countrycode) {
        DBTLogger.LogD(TAG, "OnlineIsoCountryCodeCallback");
        UserGameHelper.OnlineIsoCountryCodeCallback( countrycode);
    }

    @Override
    public void afterComment() {
        DBTLogger.LogD(TAG, "afterComment");
        UserGameHelper.afterComment();
    }

    @Override
    public void afterShareApp(int ads_id) {
        DBTLogger.LogD(TAG, "afterShareApp");
        UserGameHelper.afterShareApp( ads_id);
    }

    @Override
    public void afterVideo(int ads_id, long play_time) {
        DBTLogger.LogD(TAG, "afterVideo");
        UserGameHelper.afterVideo( ads_id,  play_time);
    }

    @Override
    public void afterVideoFailed(int paramInt) {
        DBTLogger.LogD(TAG, "afterVideoFailed");
        UserGameHelper.afterVideoFailed( paramInt);
    }

    @Override
    public void backKeyBoard() {
        DBTLogger.LogD(TAG, "backKeyBoard");
        UserGameHelper.backKeyBoard();
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean paramBoolean) {
        DBTLogger.LogD(TAG, "cameraAlbumPermissionCallback");
        UserGameHelper.cameraAlbumPermissionCallback( paramBoolean);
    }

    @Override
    public void cancelAccountCallback(int paramInt1, int paramInt2, String paramString) {
        DBTLogger.LogD(TAG, "cancelAccountCallback");
        UserGameHelper.cancelAccountCallback( paramInt1,  paramInt2,  paramString);
    }

    @Override
    public void certificationCallback(int paramInt) {
        DBTLogger.LogD(TAG, "certificationCallback");
        UserGameHelper.certificationCallback( paramInt);
    }

    /**
     * synchronized locks only this instance. It serialises gold changes made through this route,
     * not direct calls to UserGameHelper.changeUserGold elsewhere. The returned value is whatever
     * UserGameHelper returns.
     */
    @Override
    public synchronized int changeUserGold(int change_value) {
        DBTLogger.LogD(TAG, "changeUserGold");
        return UserGameHelper.changeUserGold(change_value);
    }

    @Override
    public void checkCertificationedCallback(int paramInt) {
        DBTLogger.LogD(TAG, "checkCertificationedCallback");
        UserGameHelper.checkCertificationedCallback(paramInt);
    }

    @Override
    public void closedOfferWallAdsPageCallback(String json) {
        DBTLogger.LogD(TAG, "closedOfferWallAdsPageCallback");
        UserGameHelper.closedOfferWallAdsPageCallback( json);
    }

    @Override
    public void copy2SystemDCIMCallback(int paramInt) {
        DBTLogger.LogD(TAG, "copy2SystemDCIMCallback");
        UserGameHelper.copy2SystemDCIMCallback(paramInt);
    }

    @Override
    public void createQRcodeCallback(String paramString) {
        DBTLogger.LogD(TAG, "createQRcodeCallback");
        UserGameHelper.createQRcodeCallback( paramString);
    }

    @Override
    public void exchangeCodeConfirmCallback(String json,String message) {
        DBTLogger.LogD(TAG, "exchangeCodeConfirmCallback");
        UserGameHelper.exchangeCodeConfirmCallback( json,message );
    }

    @Override
    public void exchangeCodeVerifyCallback(String json,String message) {
        DBTLogger.LogD(TAG, "exchangeCodeVerifyCallback");
        UserGameHelper.exchangeCodeVerifyCallback( json,message );
    }

    @Override
    public void gameServiceGetUserInfoCallback(int paramInt, String paramString) {
        DBTLogger.LogD(TAG, "gameServiceGetUserInfoCallback");
        UserGameHelper.gameServiceGetUserInfoCallback( paramInt,  paramString);
    }

    /**
     * The short argument is passed through unchanged. Its range and meaning are defined by
     * UserGameHelper.gameSocket.
     */
    @Override
    public String gameSocket(String paramString1, String paramString2, short paramShort) {
        DBTLogger.LogD(TAG, "gameSocket");
        return UserGameHelper.gameSocket( paramString1,  paramString2,  paramShort);
    }

    @Override
    public void getCancelAccountStatusCallback(int paramInt1, int paramInt2, String paramString) {
        DBTLogger.LogD(TAG, "getCancelAccountStatusCallback");
        UserGameHelper.getCancelAccountStatusCallback( paramInt1,  paramInt2,  paramString);
    }

    /**
     * The list is forwarded as the same reference, not a copy. Changes made by the receiver are
     * visible to the caller.
     */
    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> paramList) {
        DBTLogger.LogD(TAG, "getFailedOrdersByPlatCallback");
        UserGameHelper.getFailedOrdersByPlatCallback( paramList);
    }

    /**
     * Same reference-passing as the failed-orders callback.
     */
    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> paramList) {
        DBTLogger.LogD(TAG, "getFixOrdersByPlatCallback");
        UserGameHelper.getFixOrdersByPlatCallback( paramList);
    }

    /**
     * Returns UserGameHelper's value directly; there is no caching here.
     */
    @Override
    public int getGameID() {
        DBTLogger.LogD(TAG, "getGameID");
        return UserGameHelper.getGameID();
    }

    @Override
    public void getSubscriptionResultCallBack(String s, int i, String s1) {
        DBTLogger.LogD(TAG, "getSubscriptionResultCallBack");
        UserGameHelper.getSubscriptionResultCallBack( s,  i,  s1);
    }

    /**
     * Read straight from UserGameHelper each call. The value can change between this call and a
     * later changeUserGold.
     */
    @Override
    public int getTotalUserGold() {
        DBTLogger.LogD(TAG, "getTotalUserGold");
        return UserGameHelper.getTotalUserGold();
    }

    @Override
    public void hongbaoExchangeScoreCallback(int paramInt, String paramString) {
        DBTLogger.LogD(TAG, "hongbaoExchangeScoreCallback");
        UserGameHelper.hongbaoExchangeScoreCallback( paramInt,  paramString);
    }

    @Override
    public void hongbaoGetUserRuleCallback(int paramInt, String paramString) {
        DBTLogger.LogD(TAG, "hongbaoGetUserRuleCallback");
        UserGameHelper.hongbaoGetUserRuleCallback( paramInt,  paramString);
    }

    @Override
    public void hongbaoGetUserScoreCallback(int paramInt, String paramString) {
        DBTLogger.LogD(TAG, "hongbaoGetUserScoreCallback");
        UserGameHelper.hongbaoGetUserScoreCallback( paramInt,  paramString);
    }

    @Override
    public void hongbaoLoginCallback(int paramInt, String paramString) {
        DBTLogger.LogD(TAG, "hongbaoLoginCallback");
        UserGameHelper.hongbaoLoginCallback( paramInt,  paramString);
    }

    @Override
    public void hongbaoThirdUserLoginCallback(int paramInt, String paramString) {
        DBTLogger.LogD(TAG, "hongbaoThirdUserLoginCallback");
        UserGameHelper.hongbaoThirdUserLoginCallback( paramInt,  paramString);
    }

    @Override
    public void imagePickCallback(String paramString) {
        DBTLogger.LogD(TAG, "imagePickCallback");
        UserGameHelper.imagePickCallback( paramString);
    }

    @Override
    public boolean isInstallVersion() {
        DBTLogger.LogD(TAG, "isInstallVersion");
        return UserGameHelper.isInstallVersion();
    }

    /**
     * The int result comes from UserGameHelper unchanged.
     */
    @Override
    public int launcherMiniGameCallback(int paramInt, String paramString) {
        DBTLogger.LogD(TAG, "launcherMiniGameCallback");
        return UserGameHelper.launcherMiniGameCallback( paramInt,  paramString);
    }

    /**
     * Seven arguments in a fixed order. Swapping the two doubles or any of the strings would
     * compile but deliver wrong values.
     */
    @Override
    public void locationCallback(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4, double paramDouble1, double paramDouble2) {
        DBTLogger.LogD(TAG, "locationCallback");
        UserGameHelper.locationCallback( paramInt,  paramString1,  paramString2,  paramString3, paramString4,   paramDouble1,  paramDouble2);
    }

    @Override
    public void loginAppServerCallback(int paramInt, String paramString) {
        DBTLogger.LogD(TAG, "loginAppServerCallback");
        UserGameHelper.loginAppServerCallback( paramInt,  paramString);
    }

    @Override
    public void loginCallback(int paramInt, String paramString) {
        DBTLogger.LogD(TAG, "loginCallback");
        UserGameHelper.loginCallback( paramInt,  paramString);
    }

    /**
     * Three-argument overload. A four-argument version below logs the same tag, so the log line
     * alone does not show which overload ran.
     */
    @Override
    public void loginGetUserDataCallback(int paramInt, String paramString1, String paramString2) {
        DBTLogger.LogD(TAG, "loginGetUserDataCallback");
        UserGameHelper.loginGetUserDataCallback(paramInt, paramString1, paramString2);
    }

    @Override
    public void loginGetUserInfoCallback(String paramString) {
        DBTLogger.LogD(TAG, "loginGetUserInfoCallback");
        UserGameHelper.loginGetUserInfoCallback( paramString);
    }

    @Override
    public void loginUploadUserDataCallback(int paramInt, String paramString) {
        DBTLogger.LogD(TAG, "loginUploadUserDataCallback");
         UserGameHelper.loginUploadUserDataCallback( paramInt,  paramString);
    }

    @Override
    public void needCertificationCallback(int paramInt) {
        DBTLogger.LogD(TAG, "needCertificationCallback");
        UserGameHelper.needCertificationCallback(  paramInt);
    }

    @Override
    public void notifyScreenSizeChanged(int paramInt1, int paramInt2) {
        DBTLogger.LogD(TAG, "notifyScreenSizeChanged");
        UserGameHelper.notifyScreenSizeChanged(  paramInt1,   paramInt2);
    }

    @Override
    public void offerWallAdsRewardCallback(String paramString1, int paramInt) {
        DBTLogger.LogD(TAG, "offerWallAdsRewardCallback");
        UserGameHelper.offerWallAdsRewardCallback(  paramString1,   paramInt);
    }

    @Override
    public void onAppEnterBackground() {
        DBTLogger.LogD(TAG, "onAppEnterBackground");
        UserGameHelper.onAppEnterBackground();
    }

    @Override
    public void onAppEnterForeground() {
        DBTLogger.LogD(TAG, "onAppEnterForeground");
        UserGameHelper.onAppEnterForeground();
    }

    @Override
    public void payFailedCallback(String paramString1, String paramString2) {
        DBTLogger.LogD(TAG, "payFailedCallback");
        UserGameHelper.payFailedCallback( paramString1,  paramString2);
    }

    @Override
    public void platSucceedCallback(String paramString1, String paramString2) {
        DBTLogger.LogD(TAG, "platSucceedCallback");
        UserGameHelper.platSucceedCallback( paramString1,  paramString2);
    }

    @Override
    public void ranklistAddRankDataCallback(int paramInt, String paramString) {
        DBTLogger.LogD(TAG, "ranklistAddRankDataCallback");
        UserGameHelper.ranklistAddRankDataCallback(  paramInt,  paramString);
    }

    @Override
    public void ranklistQueryRankCallback(int paramInt, String paramString) {
        DBTLogger.LogD(TAG, "ranklistQueryRankCallback");
        UserGameHelper.ranklistQueryRankCallback(  paramInt,  paramString);
    }

    @Override
    public void ranklistQueryRankListCallback(int paramInt, String paramString) {
        DBTLogger.LogD(TAG, "ranklistQueryRankListCallback");
        UserGameHelper.ranklistQueryRankListCallback(  paramInt,  paramString);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int paramInt, String paramString) {
        DBTLogger.LogD(TAG, "ranklistQueryUserRankListCallback");
        UserGameHelper.ranklistQueryUserRankListCallback(  paramInt,  paramString);
    }

    @Override
    public void requestGameOverBigAdsCallback(int paramInt) {
        DBTLogger.LogD(TAG, "requestGameOverBigAdsCallback");
       UserGameHelper.requestGameOverBigAdsCallback( paramInt);
    }

    @Override
    public void setVideoButtonStatus(int paramInt) {
        DBTLogger.LogD(TAG, "setVideoButtonStatus");
        UserGameHelper.setVideoButtonStatus( paramInt);
    }

    @Override
    public void setWallpaperForResult(boolean paramBoolean) {
        DBTLogger.LogD(TAG, "setWallpaperForResult");
        UserGameHelper.setWallpaperForResult( paramBoolean);
    }

    @Override
    public void showGDPRInAppCallback(int paramInt1, int paramInt2, String paramString) {
        DBTLogger.LogD(TAG, "showGDPRInAppCallback");
        UserGameHelper.showGDPRInAppCallback(  paramInt1,  paramInt2, paramString );
    }

    @Override
    public void showInterstitialCloseCallback() {
        DBTLogger.LogD(TAG, "showInterstitialCloseCallback");
       UserGameHelper.showInterstitialCloseCallback();
    }

    @Override
    public void showInterstitialResultCallback(int paramInt) {
        DBTLogger.LogD(TAG, "showInterstitialResultCallback");
        UserGameHelper.showInterstitialResultCallback(  paramInt);
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int paramInt1, int paramInt2) {
        DBTLogger.LogD(TAG, "showPhotoCameraAuthorizationCallback");
        UserGameHelper.showPhotoCameraAuthorizationCallback(  paramInt1,  paramInt2);
    }

    @Override
    public void startNewOrderCallback(String paramString) {
        DBTLogger.LogD(TAG, "startNewOrderCallback");
        UserGameHelper.startNewOrderCallback(paramString);
    }

    /**
     * The list is passed by reference, as with the order callbacks.
     */
    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> paramList) {
        DBTLogger.LogD(TAG, "startRestoreStaticCallback");
        UserGameHelper.startRestoreStaticCallback( paramList);
    }

    /**
     * Argument order must match UserGameHelper.trackPayResultToServer. The three strings are the
     * same type and would not be caught by the compiler if reordered.
     */
    @Override
    public void trackPayResultToServer(String paramString1, String paramString2, String paramString3, long paramLong) {
        DBTLogger.LogD(TAG, "trackPayResultToServer");
        UserGameHelper.trackPayResultToServer(  paramString1,   paramString2,   paramString3,   paramLong);
    }

    /**
     * Five strings and one long. Only the long's position is checked by type, so string order must
     * be kept by hand.
     */
    @Override
    public void trackPlatPayResultToServer(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong, String paramString5) {
        DBTLogger.LogD(TAG, "trackPlatPayResultToServer");
        UserGameHelper.trackPlatPayResultToServer(  paramString1,  paramString2,   paramString3,   paramString4,   paramLong,   paramString5);
    }

    /**
     * Four-argument overload of loginGetUserDataCallback. It forwards to the matching
     * four-argument UserGameHelper method.
     */
    @Override
    public void loginGetUserDataCallback(int paramInt, String paramString1, String paramString2, String paramString3) {
        DBTLogger.LogD(TAG, "loginGetUserDataCallback");
        UserGameHelper.loginGetUserDataCallback(  paramInt,   paramString1,   paramString2,   paramString3);
    }
}

/*
 * Passes events into the game side: each override of UserGameHelperRoute writes a debug log entry
 * naming itself and then hands its arguments, unchanged and in the same order, to the same-named
 * static method on UserGameHelper. Where that static method returns a value, the override returns
 * it directly. Apart from the lazily created instance, the class keeps no state between calls. No
 * argument is checked or converted, so null strings, empty lists or out-of-range numbers reach
 * UserGameHelper exactly as the caller passed them.
 */
package com.weltaria.route;

import com.weltaria.common.utils.DBTLogger;
import com.weltaria.game.UserGameHelper;

import java.util.List;
import java.util.Map;

public class UserGameHelperImp extends UserGameHelperRoute {
    /**
     * Holds the single instance that getInstance hands out; it stays null until the first call and
     * is assigned nowhere else.
     */
    private static UserGameHelperImp mUserGameHelperImp = null;
    /**
     * Tag for every debug entry below; each entry records only the method name, never the argument
     * values.
     */
    private static final String TAG = "UserGameHelperImp";

    /**
     * Public, static and without parameters, matching the getInstance shape that GDPRRoute and
     * AdsHelperRoute invoke by reflection on their Imp classes. The return type is
     * UserGameHelperRoute, so callers see only the base type. The first call creates the object
     * and every later call returns that same one.
     */
    public static UserGameHelperRoute getInstance() {
        if (mUserGameHelperImp == null) {
            mUserGameHelperImp = new UserGameHelperImp();
        }
        return mUserGameHelperImp;
    }

    /**
     * The country code is relayed as received, so an empty or null value reaches UserGameHelper
     * unchanged.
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

    /**
     * No range check is made on ads_id here; whatever int arrives is what the static method sees.
     */
    @Override
    public void afterShareApp(int ads_id) {
        DBTLogger.LogD(TAG, "afterShareApp");
        UserGameHelper.afterShareApp( ads_id);
    }

    /**
     * play_time stays a long all the way through, so nothing is narrowed between this route and
     * the game side.
     */
    @Override
    public void afterVideo(int ads_id, long play_time) {
        DBTLogger.LogD(TAG, "afterVideo");
        UserGameHelper.afterVideo( ads_id,  play_time);
    }

    @Override
    public void afterVideoFailed(int videoFlag) {
        DBTLogger.LogD(TAG, "afterVideoFailed");
        UserGameHelper.afterVideoFailed( videoFlag);
    }

    @Override
    public void backKeyBoard() {
        DBTLogger.LogD(TAG, "backKeyBoard");
        UserGameHelper.backKeyBoard();
    }

    /**
     * The boolean is relayed unchanged; this class keeps no record of the permission result.
     */
    @Override
    public void cameraAlbumPermissionCallback(boolean permission) {
        DBTLogger.LogD(TAG, "cameraAlbumPermissionCallback");
        UserGameHelper.cameraAlbumPermissionCallback( permission);
    }

    /**
     * code and status are both ints, so swapping them would still compile yet change what
     * UserGameHelper receives; the order here matches the static call.
     */
    @Override
    public void cancelAccountCallback(int code, int status, String result) {
        DBTLogger.LogD(TAG, "cancelAccountCallback");
        UserGameHelper.cancelAccountCallback( code,  status,  result);
    }

    @Override
    public void certificationCallback(int result) {
        DBTLogger.LogD(TAG, "certificationCallback");
        UserGameHelper.certificationCallback( result);
    }

    /**
     * The only synchronized method here. The lock is this singleton, so two threads calling
     * changeUserGold through this object run one after the other, and each gets back the int that
     * UserGameHelper.changeUserGold returned for its own call. The other methods take no lock.
     */
    @Override
    public synchronized int changeUserGold(int change_value) {
        DBTLogger.LogD(TAG, "changeUserGold");
        return UserGameHelper.changeUserGold(change_value);
    }

    @Override
    public void checkCertificationedCallback(int result) {
        DBTLogger.LogD(TAG, "checkCertificationedCallback");
        UserGameHelper.checkCertificationedCallback(result);
    }

    @Override
    public void closedOfferWallAdsPageCallback(String json) {
        DBTLogger.LogD(TAG, "closedOfferWallAdsPageCallback");
        UserGameHelper.closedOfferWallAdsPageCallback( json);
    }

    @Override
    public void copy2SystemDCIMCallback(int status) {
        DBTLogger.LogD(TAG, "copy2SystemDCIMCallback");
        UserGameHelper.copy2SystemDCIMCallback(status);
    }

    @Override
    public void createQRcodeCallback(String qrPicPath) {
        DBTLogger.LogD(TAG, "createQRcodeCallback");
        UserGameHelper.createQRcodeCallback( qrPicPath);
    }

    /**
     * json goes first and message second in both the signature and the static call; both are
     * Strings, so the compiler would not catch a swap.
     */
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
    public void gameServiceGetUserInfoCallback(int code, String userInfo) {
        DBTLogger.LogD(TAG, "gameServiceGetUserInfoCallback");
        UserGameHelper.gameServiceGetUserInfoCallback( code,  userInfo);
    }

    /**
     * The String from UserGameHelper.gameSocket is returned directly. flag is a short, so callers
     * holding an int must cast it first.
     */
    @Override
    public String gameSocket(String name, String data, short flag) {
        DBTLogger.LogD(TAG, "gameSocket");
        return UserGameHelper.gameSocket( name,  data,  flag);
    }

    @Override
    public void getCancelAccountStatusCallback(int code, int status, String result) {
        DBTLogger.LogD(TAG, "getCancelAccountStatusCallback");
        UserGameHelper.getCancelAccountStatusCallback( code,  status,  result);
    }

    /**
     * The list of maps is passed by reference, so the receiver works on the very list the caller
     * built.
     */
    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> result) {
        DBTLogger.LogD(TAG, "getFailedOrdersByPlatCallback");
        UserGameHelper.getFailedOrdersByPlatCallback( result);
    }

    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> result) {
        DBTLogger.LogD(TAG, "getFixOrdersByPlatCallback");
        UserGameHelper.getFixOrdersByPlatCallback( result);
    }

    /**
     * getGameID and getTotalUserGold cache nothing here, so every call asks UserGameHelper again.
     */
    @Override
    public int getGameID() {
        DBTLogger.LogD(TAG, "getGameID");
        return UserGameHelper.getGameID();
    }

    /**
     * iStatue is an int between two Strings, the product id and the expiry date, so the two
     * strings cannot be mixed up with it but could be with each other.
     */
    @Override
    public void getSubscriptionResultCallBack(String pProductID, int iStatue, String expiresDate) {
        DBTLogger.LogD(TAG, "getSubscriptionResultCallBack");
        UserGameHelper.getSubscriptionResultCallBack( pProductID,  iStatue,  expiresDate);
    }

    @Override
    public int getTotalUserGold() {
        DBTLogger.LogD(TAG, "getTotalUserGold");
        return UserGameHelper.getTotalUserGold();
    }

    /**
     * The five hongbao callbacks share one shape, an int successOrFail then a String result, and
     * each goes to its own same-named static method.
     */
    @Override
    public void hongbaoExchangeScoreCallback(int successOrFail, String result) {
        DBTLogger.LogD(TAG, "hongbaoExchangeScoreCallback");
        UserGameHelper.hongbaoExchangeScoreCallback( successOrFail,  result);
    }

    @Override
    public void hongbaoGetUserRuleCallback(int successOrFail, String result) {
        DBTLogger.LogD(TAG, "hongbaoGetUserRuleCallback");
        UserGameHelper.hongbaoGetUserRuleCallback( successOrFail,  result);
    }

    @Override
    public void hongbaoGetUserScoreCallback(int successOrFail, String result) {
        DBTLogger.LogD(TAG, "hongbaoGetUserScoreCallback");
        UserGameHelper.hongbaoGetUserScoreCallback( successOrFail,  result);
    }

    @Override
    public void hongbaoLoginCallback(int successOrFail, String result) {
        DBTLogger.LogD(TAG, "hongbaoLoginCallback");
        UserGameHelper.hongbaoLoginCallback( successOrFail,  result);
    }

    @Override
    public void hongbaoThirdUserLoginCallback(int successOrFail, String result) {
        DBTLogger.LogD(TAG, "hongbaoThirdUserLoginCallback");
        UserGameHelper.hongbaoThirdUserLoginCallback( successOrFail,  result);
    }

    @Override
    public void imagePickCallback(String imagePic) {
        DBTLogger.LogD(TAG, "imagePickCallback");
        UserGameHelper.imagePickCallback( imagePic);
    }

    @Override
    public boolean isInstallVersion() {
        DBTLogger.LogD(TAG, "isInstallVersion");
        return UserGameHelper.isInstallVersion();
    }

    /**
     * Unlike the other callback methods in this class, this one returns a value: the int from
     * UserGameHelper.launcherMiniGameCallback, handed back unchanged.
     */
    @Override
    public int launcherMiniGameCallback(int code, String result) {
        DBTLogger.LogD(TAG, "launcherMiniGameCallback");
        return UserGameHelper.launcherMiniGameCallback( code,  result);
    }

    /**
     * Seven values go through in order: state, four place strings from country down to
     * sub-locality, then latitude and longitude as doubles. The four strings are interchangeable
     * to the compiler, so their order must match the static call.
     */
    @Override
    public void locationCallback(int state, String mCountry, String mState, String mCity, String mSubLocality, double mLat, double mLon) {
        DBTLogger.LogD(TAG, "locationCallback");
        UserGameHelper.locationCallback( state,  mCountry,  mState,  mCity, mSubLocality,   mLat,  mLon);
    }

    @Override
    public void loginAppServerCallback(int code, String userInfo) {
        DBTLogger.LogD(TAG, "loginAppServerCallback");
        UserGameHelper.loginAppServerCallback( code,  userInfo);
    }

    @Override
    public void loginCallback(int code, String userInfo) {
        DBTLogger.LogD(TAG, "loginCallback");
        UserGameHelper.loginCallback( code,  userInfo);
    }

    /**
     * Three-argument form of loginGetUserDataCallback; the four-argument form at the end of the
     * class adds userId and reaches the matching static overload.
     */
    @Override
    public void loginGetUserDataCallback(int code, String key, String info) {
        DBTLogger.LogD(TAG, "loginGetUserDataCallback");
        UserGameHelper.loginGetUserDataCallback(code, key, info);
    }

    @Override
    public void loginGetUserInfoCallback(String userInfo) {
        DBTLogger.LogD(TAG, "loginGetUserInfoCallback");
        UserGameHelper.loginGetUserInfoCallback( userInfo);
    }

    @Override
    public void loginUploadUserDataCallback(int code, String key) {
        DBTLogger.LogD(TAG, "loginUploadUserDataCallback");
         UserGameHelper.loginUploadUserDataCallback( code,  key);
    }

    @Override
    public void needCertificationCallback(int result) {
        DBTLogger.LogD(TAG, "needCertificationCallback");
        UserGameHelper.needCertificationCallback(  result);
    }

    /**
     * width comes before height both here and in the static call; both are ints, so a swap would
     * compile.
     */
    @Override
    public void notifyScreenSizeChanged(int width, int height) {
        DBTLogger.LogD(TAG, "notifyScreenSizeChanged");
        UserGameHelper.notifyScreenSizeChanged(  width,   height);
    }

    @Override
    public void offerWallAdsRewardCallback(String pAdID, int points) {
        DBTLogger.LogD(TAG, "offerWallAdsRewardCallback");
        UserGameHelper.offerWallAdsRewardCallback(  pAdID,   points);
    }

    /**
     * This method and onAppEnterForeground take no arguments and only log and relay, so this class
     * keeps no record of whether the app is in the background or foreground.
     */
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

    /**
     * payFailedCallback and platSucceedCallback both take orderId as their first String argument,
     * ahead of the error message or the JSON text.
     */
    @Override
    public void payFailedCallback(String orderId, String errorMsg) {
        DBTLogger.LogD(TAG, "payFailedCallback");
        UserGameHelper.payFailedCallback( orderId,  errorMsg);
    }

    @Override
    public void platSucceedCallback(String orderId, String json) {
        DBTLogger.LogD(TAG, "platSucceedCallback");
        UserGameHelper.platSucceedCallback( orderId,  json);
    }

    @Override
    public void ranklistAddRankDataCallback(int code, String result) {
        DBTLogger.LogD(TAG, "ranklistAddRankDataCallback");
        UserGameHelper.ranklistAddRankDataCallback(  code,  result);
    }

    @Override
    public void ranklistQueryRankCallback(int code, String result) {
        DBTLogger.LogD(TAG, "ranklistQueryRankCallback");
        UserGameHelper.ranklistQueryRankCallback(  code,  result);
    }

    @Override
    public void ranklistQueryRankListCallback(int code, String result) {
        DBTLogger.LogD(TAG, "ranklistQueryRankListCallback");
        UserGameHelper.ranklistQueryRankListCallback(  code,  result);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int code, String result) {
        DBTLogger.LogD(TAG, "ranklistQueryUserRankListCallback");
        UserGameHelper.ranklistQueryUserRankListCallback(  code,  result);
    }

    @Override
    public void requestGameOverBigAdsCallback(int result) {
        DBTLogger.LogD(TAG, "requestGameOverBigAdsCallback");
       UserGameHelper.requestGameOverBigAdsCallback( result);
    }

    @Override
    public void setVideoButtonStatus(int status) {
        DBTLogger.LogD(TAG, "setVideoButtonStatus");
        UserGameHelper.setVideoButtonStatus( status);
    }

    @Override
    public void setWallpaperForResult(boolean isSuccess) {
        DBTLogger.LogD(TAG, "setWallpaperForResult");
        UserGameHelper.setWallpaperForResult( isSuccess);
    }

    @Override
    public void showGDPRInAppCallback(int requestType, int status, String msg) {
        DBTLogger.LogD(TAG, "showGDPRInAppCallback");
        UserGameHelper.showGDPRInAppCallback(  requestType,  status, msg );
    }

    @Override
    public void showInterstitialCloseCallback() {
        DBTLogger.LogD(TAG, "showInterstitialCloseCallback");
       UserGameHelper.showInterstitialCloseCallback();
    }

    @Override
    public void showInterstitialResultCallback(int result) {
        DBTLogger.LogD(TAG, "showInterstitialResultCallback");
        UserGameHelper.showInterstitialResultCallback(  result);
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int imageStatus, int cameraStatus) {
        DBTLogger.LogD(TAG, "showPhotoCameraAuthorizationCallback");
        UserGameHelper.showPhotoCameraAuthorizationCallback(  imageStatus,  cameraStatus);
    }

    @Override
    public void startNewOrderCallback(String orderId) {
        DBTLogger.LogD(TAG, "startNewOrderCallback");
        UserGameHelper.startNewOrderCallback(orderId);
    }

    /**
     * The restore result list is passed by reference, the same as the order lists above.
     */
    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> restoreResult) {
        DBTLogger.LogD(TAG, "startRestoreStaticCallback");
        UserGameHelper.startRestoreStaticCallback( restoreResult);
    }

    /**
     * finishDate is a long relayed as is; this layer neither formats nor checks it.
     */
    @Override
    public void trackPayResultToServer(String ordrID, String ordrStatus, String msg, long finishDate) {
        DBTLogger.LogD(TAG, "trackPayResultToServer");
        UserGameHelper.trackPayResultToServer(  ordrID,   ordrStatus,   msg,   finishDate);
    }

    /**
     * Six values keep their order. ordrID, orderStatus, resMsg, platOrderID and receipt are all
     * Strings, so each position must line up with the static method's parameters, with finishDate
     * as the only long.
     */
    @Override
    public void trackPlatPayResultToServer(String ordrID, String orderStatus, String resMsg, String platOrderID, long finishDate, String receipt) {
        DBTLogger.LogD(TAG, "trackPlatPayResultToServer");
        UserGameHelper.trackPlatPayResultToServer(  ordrID,  orderStatus,   resMsg,   platOrderID,   finishDate,   receipt);
    }

    /**
     * Overload that puts userId between code and key. Java selects it by argument count, so it
     * never collides with the three-argument form above.
     */
    @Override
    public void loginGetUserDataCallback(int code, String userId, String key, String info) {
        DBTLogger.LogD(TAG, "loginGetUserDataCallback");
        UserGameHelper.loginGetUserDataCallback(  code,   userId,   key,   info);
    }
}

/*
 * Forwards platform events to the Unity game layer: login, payments and orders, videos and
 * interstitial ads, ranklists, permissions and images, location, redeem codes and certification.
 * Most handlers log, then put named fields into a HashMap and pass it to callbackUnity3D. That
 * method turns the map into Gson JSON and hands the function name and JSON to the current game
 * template from ActManager. The order-list handlers skip the map and serialize their list straight
 * through callbackUnity3DJson. Several overrides have empty bodies or return a fixed value without
 * calling Unity. One shared instance is created lazily by getInstance.
 */
package com.weltaria.game.callback;

import com.google.gson.Gson;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnityGameCallback extends GameCallback {
    /**
     * Declared volatile for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile UnityGameCallback instance;

    /**
     * Private, so getInstance is the only way to obtain an object of this class.
     */
    private UnityGameCallback(){ }

    /**
     * A null params map sends an empty string, not "{}" or "null". For example,
     * showInterstitialCloseCallback sends "". A non-null map becomes a JSON object, such as
     * {"videoFlag":3,"result":0}. Because the map is a HashMap, key order in the JSON is not
     * fixed. Under Gson's default settings, entries whose value is null are left out. A new Gson
     * is built on each call.
     */
    public static void callbackUnity3D(String function, HashMap<String,Object> params){
        String paramsJson = "";
        if(params != null) paramsJson = new Gson().toJson(params);
        callbackUnity3DJson(function, paramsJson);
    }

    /**
     * Every path to Unity ends here. The cast requires the template held by ActManager to be a
     * MainGameAct, otherwise a ClassCastException is thrown. The function name is the Unity-side
     * handler, and paramsJson is passed through as the raw string.
     */
    public static void callbackUnity3DJson(String function, String paramsJson){
        ((MainGameAct)ActManager.getInstance().getGameTemplate()).unityCallback(function,paramsJson);
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check, made while
     * holding the class lock, stops two threads that both saw null from each creating an instance.
     * Callers receive it typed as the GameCallback base class.
     */
    public static GameCallback getInstance() {
        if (instance == null) {
            synchronized (UnityGameCallback.class) {
                if (instance == null) {
                    instance = new UnityGameCallback();
                }
            }
        }
        return instance;
    }

    @Override
    public String gameSocket(String eventName, String data, short callbackId) {
        return "";
    }

    @Override
    public int getGameID() {
        return 0;
    }

    @Override
    public int changeUserGold(int num) {
        return 0;
    }

    public boolean isInstallVersion(){
        return true;
    }

    @Override
    public int getTotalUserGold() {
        return 0;
    }

    @Override
    public void onAppEnterForeground(){
    }

    @Override
    public void onAppEnterBackground(){
    }


    @Override
    public void loginGetUserInfoCallback(String info){
    }

    /**
     * The social channel goes to Unity under the key "platType", not under the parameter's own
     * name.
     */
    @Override
    public void afterShareApp(int socialChannel){
        HashMap<String,Object> params = new HashMap<>();
        params.put("platType", socialChannel);
        callbackUnity3D("afterShareApp",params);
    }

    @Override
    public void afterComment(){
        log("好评回调了");
        callbackUnity3D("afterShareApp",null);
    }

    /**
     * Only the video id is forwarded. The userId argument is not sent to Unity.
     */
    @Override
    public void afterVideo(int videoID, long userId) {
        // result 0: 播放完成
        afterVideoCallback(videoID, 0);
    }

    /**
     * Success and failure share the single Unity event "afterVideo", and Unity tells them apart by
     * "result". Traced: afterVideoFailed(7) calls this with (7, 1) and sends
     * {"videoFlag":7,"result":1}. afterVideo(7, id) sends the same shape with result 0.
     */
    public void afterVideoCallback(int videoFlag, int result){
        log("视频播放回调, videoFlag:" + videoFlag + ",result:" + result);
        HashMap<String,Object> params = new HashMap<>();
        params.put("videoFlag", videoFlag);
        params.put("result" , result);
        callbackUnity3D("afterVideo",params);
    }

    @Override
    public void afterVideoFailed(int videoFlag) {
        // result 1: 播放失败
        afterVideoCallback(videoFlag, 1);
    }

    @Override
    public void offerWallAdsRewardCallback(String adsId, int amount) {
    }

    /**
     * Sent before the outcome arrives through afterVideo or afterVideoFailed, with the same
     * "videoFlag" key so Unity can match the two.
     */
    @Override
    public void videoShow(int videoFlag){
        log("视频展示回调, videoFlag:" + videoFlag);
        HashMap<String,Object> params = new HashMap<>();
        params.put("videoFlag", videoFlag);
        callbackUnity3D("videoShow",params);
    }

    /**
     * The state value goes out under the key "status".
     */
    @Override
    public void setVideoButtonStatus(int state) {
        log("设置激励视频按钮状态, status:" + state);
        HashMap<String,Object> params = new HashMap<>();
        params.put("status", state);
        callbackUnity3D("setVideoButtonStatus",params);
    }

    @Override
    public void setWallpaperForResult(boolean result) {
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    /**
     * Keys are "type" and "result". The permission type integer is passed through unchanged.
     */
    @Override
    public void showPhotoCameraAuthorizationCallback(int permissionType, int result) {
        log("图片相册和拍照获取成功的回调, type:" + permissionType + "result:" + result);
        HashMap<String,Object> params = new HashMap<>();
        params.put("type", permissionType);
        params.put("result", result);
        callbackUnity3D("showPhotoCameraAuthorizationCallback",params);
    }

    /**
     * The boolean is serialized as JSON true or false under "permission".
     */
    @Override
    public void cameraAlbumPermissionCallback(boolean iSuccess) {
        log("图片相册和拍照获取成功的回调, permission:" + iSuccess);
        HashMap<String,Object> params = new HashMap<>();
        params.put("permission",iSuccess);
        callbackUnity3D("cameraAlbumPermissionCallback",params);
    }

    /**
     * The image location is sent as a plain string under "path". If it is null, the key is dropped
     * from the JSON.
     */
    @Override
    public void imagePickCallback(String image) {
        log("图片相册和拍照获取成功的回调, path:" + image);
        HashMap<String,Object> params = new HashMap<>();
        params.put("path",image);
        callbackUnity3D("imagePickCallback",params);
    }

    @Override
    public void createQRcodeCallback(String image) {
        log("获取二维码的回调, path:" + image);
        HashMap<String,Object> params = new HashMap<>();
        params.put("path",image);
        callbackUnity3D("createQRcodeCallback",params);
    }

    /**
     * The integer argument goes to Unity under the key "status".
     */
    @Override
    public void copy2SystemDCIMCallback(int i) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("status",i);
        callbackUnity3D("copy2SystemDCIMCallback",params);
    }

    @Override
    public void requestGameOverBigAdsCallback(int result) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("result",result);
        callbackUnity3D("requestGameOverBigAdsCallback",params);
    }

    @Override
    public void showGDPRInAppCallback(int result, int exchangeCode, String tokens) {
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void backKeyBoard() {
    }

    /**
     * 登入回调
     * @param result 返回码
     * @param userData 用户数据
     */
    public void loginCallback(int result, String userData) {
        log("游戏登入回调, code:" + result + ",userInfo:" + userData);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("userInfo", userData);
        callbackUnity3D("loginCallback", params);
    }

    /**
     * The ext argument is sent under the key "key".
     */
    @Override
    public void loginUploadUserDataCallback(int result, String ext) {
        log("loginUploadUserDataCallback, code:" + result + ",key:" + ext);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("key", ext);
        callbackUnity3D("loginUploadUserDataCallback", params);
    }

    /**
     * This three-argument form uses the Unity event "loginGetUserDataCallback".
     */
    @Override
    public void loginGetUserDataCallback(int result, String ext, String info) {
        log("loginGetUserDataCallback, code:" + result + ",key:" + ext + ",info:" + info);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("key", ext);
        params.put("info", info);
        callbackUnity3D("loginGetUserDataCallback", params);
    }

    /**
     * This four-argument overload uses a different Unity event,
     * "loginGetUserDataWithUserIdCallback", so Unity can tell it apart from the three-argument
     * form. It also adds "userId".
     */
    @Override
    public void loginGetUserDataCallback(int result, String userId, String ext, String info) {
        log("loginGetUserDataCallback, code:" + result + ",userId:" + userId + ",key:" + ext + ",info:" + info);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("userId" , userId);
        params.put("key", ext);
        params.put("info", info);
        callbackUnity3D("loginGetUserDataWithUserIdCallback", params);
    }

    /**
     * Same payload shape as loginCallback ("code", "userInfo") but a separate Unity event name.
     */
    @Override
    public void loginAppServerCallback(int result, String userData) {
        log("loginAppServerCallback, code:" + result + ",userInfo:" + userData);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("userInfo", userData);
        callbackUnity3D("loginAppServerCallback", params);
    }
    /**
     * 支付成功的回调
     *
     * @param orderId  订单ID
     */
    public void platSucceedCallback(String orderId, String jsonMap) {
        log("platSucceedCallback, orderId:" + orderId + ",json:" + jsonMap);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("json", jsonMap);
        callbackUnity3D("platSucceedCallback", params);
    }

    /**
     * 支付失败
     *
     * @param orderId 订单ID
     */
    public void payFailedCallback(String orderId, String errorMsg) {
        log("payFailedCallback, orderId:" + orderId + ",erroMsg:" + errorMsg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("msg", errorMsg);
        callbackUnity3D("payFailedCallback", params);
    }

    @Override
    public void trackPayResultToServer(String productID, String clickTime, String finishDate, long iGamePrice) {
    }

    @Override
    public void trackPlatPayResultToServer(String platform, String productID, String clickTime, String finishDate, long iGamePrice, String tag) {
        log("Pay finishDate:" + iGamePrice);
    }

    /**
     * The list is serialized directly as a JSON array of string maps, such as [{"orderId":"x"}],
     * with no wrapping object. A null list serializes to "null".
     */
    public void startRestoreStaticCallback(List<Map<String, String>> inOrder){
        callbackUnity3DJson("startRestoreStaticCallback",new Gson().toJson(inOrder));
    }

    /**
     * Same list-as-array serialization as startRestoreStaticCallback, under its own Unity event
     * name.
     */
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> inFailedOrders){
        callbackUnity3DJson("getFailedOrdersByPlatCallback",new Gson().toJson(inFailedOrders));
    }

    /**
     * Same list-as-array serialization as startRestoreStaticCallback, under its own Unity event
     * name.
     */
    public void getFixOrdersByPlatCallback(List<Map<String, String>> inFailedOrders){
        callbackUnity3DJson("getFixOrdersByPlatCallback",new Gson().toJson(inFailedOrders));
    }

    /**
     * 订阅状态查询结果回调
     * @param pProductID 产品ID
     * @param iStatue    订阅状态
     * @param expiresDate 过期时间
     */
    public void getSubscriptionResultCallBack(String pProductID, int iStatue, String expiresDate){
        log("getSubscriptionResultCallBack, pProductID:" + pProductID + ",iStatue:" + iStatue + ",expiresDate:" + expiresDate);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pProductID", pProductID);
        params.put("iStatue", iStatue);
        params.put("expiresDate", expiresDate);
        callbackUnity3D("getSubscriptionResultCallBack", params);
    }


    /**
     * 排行榜提交数据回调
     * @param code 返回码
     * @param data 返回数据
     */
    public void ranklistAddRankDataCallback(final int code, String data){
        log("ranklistAddRankDataCallback, code:" + code + ",result:" + data);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", data);
        callbackUnity3D("ranklistAddRankDataCallback", params);
    }

    /**
     * 排行榜查询用户排行数据回调
     * @param code 返回码
     * @param data 返回数据
     */
    public void ranklistQueryUserRankListCallback(final int code ,String data) {
        log("ranklistQueryUserRankListCallback, code:" + code + ",result:" + data);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", data);
        callbackUnity3D("ranklistQueryUserRankListCallback", params);
    }

    /**
     * 排行榜查询排行榜回调
     *
     * @param code 返回码
     * @param data 返回数据
     */
    public void ranklistQueryRankListCallback(final int code, String data) {
        log("ranklistQueryRankListCallback, code:" + code + ",result:" + data);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", data);
        callbackUnity3D("ranklistQueryRankListCallback", params);
    }

    /**
     * 获取用户排行版回调
     *
     * @param code 返回码
     * @param data 返回数据
     */
    public void ranklistQueryRankCallback(final int code, String data) {
        log("ranklistQueryRankCallback, code:" + code + ",result:" + data);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", data);
        callbackUnity3D("ranklistQueryRankCallback", params);
    }

    /**
     * 游戏账号认证结果回调
     * @param result 认证结果码
     */
    public void certificationCallback(int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        callbackUnity3D("certificationCallback", params);
    }

    /**
     * 游戏获取是否需要认证回调
     * @param result 结果码
     */
    public void needCertificationCallback(int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        callbackUnity3D("needCertificationCallback", params);
    }

    /**
     * 游戏获取用户是否有认证回调
     * @param result 结果码
     */
    public void checkCertificationedCallback(int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        callbackUnity3D("checkCertificationedCallback", params);
    }

    /**
     * 插屏广告展示回调
     *
     * @param result 展示结果码
     */
    public void showInterstitialResultCallback(int result) {
        log("插屏广告展示回调 showInterstitialResultCallback---result:" + result);
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        callbackUnity3D("showInterstitialResult", params);
    }

    /**
     * 插屏广告点击关闭回调
     */
    public void showInterstitialCloseCallback() {
        log("插屏广告关闭回调 showInterstitialCloseCallback");
        callbackUnity3D("showInterstitialClose", null);
    }

    /**
     * 使用ip转国家码回调
     * @param iso 国家码
     */
    public void locationByIpCallback(String iso,String variable){
        log("locationByIpCallback---code:" + iso + ",msg:" + variable);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", iso);
        params.put("msg", variable);
        callbackUnity3D("locationByIpCallback", params);
    }

    /**
     * The country code string is sent under "result".
     */
    @Override
    public void OnlineIsoCountryCodeCallback(String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", code);
        callbackUnity3D("OnlineIsoCountryCodeCallback", params);
    }

    @Override
    public void locationCallback(int result, String country, String province, String city, String Area, double latitude, double longitude){
        log("locationCallback, code:" + result +",country:"+country+",state:"+province+",city:"+city+",subLocality:"+Area+",lat:"+latitude+",lng:"+longitude);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("country",country);
        params.put("state",province);
        params.put("city",city);
        params.put("subLocality",Area);
        params.put("lat",latitude);
        params.put("lng",longitude);
        callbackUnity3D("locationCallback", params);
    }

    @Override
    public void checkSensitiveWordCallback(String word) {
        log("checkSensitiveWordCallback---word:" + word);
        HashMap<String, Object> params = new HashMap<>();
        params.put("word", word);
        callbackUnity3D("checkSensitiveWordCallback", params);
    }

    /**
     * The four redeem callbacks and the two exchange-code callbacks below all send string "code"
     * and "msg" fields. The code stays a string here, unlike the integer codes in the login and
     * ranklist callbacks.
     */
    @Override
    public void redeemGetCodeCallback(String code, String msg) {
        log("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        callbackUnity3D("redeemGetCodeCallback", params);
    }

    @Override
    public void redeemVerifyCodeCallback(String code, String msg) {
        log("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        callbackUnity3D("redeemVerifyCodeCallback", params);
    }

    @Override
    public void redeemOffCodeCallback(String code, String msg) {
        log("redeemOffCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        callbackUnity3D("redeemOffCodeCallback", params);
    }

    @Override
    public void redeemGetAllInfoCallback(String code, String msg) {
        log("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        callbackUnity3D("redeemGetAllInfoCallback", params);
    }

    /**
     * Passes the new order id under "orderId", the same key the pay success and failure callbacks
     * use, so Unity can link them.
     */
    @Override
    public void startNewOrderCallback(String orderId) {
        log("startNewOrderCallback, orderId:" + orderId);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        callbackUnity3D("startNewOrderCallback", params);
    }

    /**
     * The code is a string here and is sent unchanged under "code".
     */
    @Override
    public void checkTestModeCallback(String code) {
        log("checkTestModeCallback---code:" + code);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        callbackUnity3D("checkTestModeCallback", params);
    }

    @Override
    public void exchangeCodeVerifyCallback(String code, String msg) {
        log("exchangeCodeVerifyCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        callbackUnity3D("exchangeCodeVerifyCallback", params);
    }

    @Override
    public void exchangeCodeConfirmCallback(String code, String msg) {
        log("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        callbackUnity3D("exchangeCodeConfirmCallback", params);
    }

    /**
     * Sends the integer code and the user info JSON string under "code" and "userInfo".
     */
    @Override
    public void gameServiceGetUserInfoCallback(int code, String json) {
        log("gameServiceGetUserInfoCallback---code:" + code + ",userInfo:" + json);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("userInfo", json);
        callbackUnity3D("gameServiceGetUserInfoCallback", params);
    }

    @Override
    public void onFeedAdShow() {

    }

    @Override
    public void onBannerShow() {

    }

    @Override
    public void getCancelAccountStatusCallback(int code, int status, String describe) {
    }

    @Override
    public void cancelAccountCallback(int code, int status, String describe) {
    }

    @Override
    public void closedOfferWallAdsPageCallback(String info) {
    }

    @Override
    public int launcherMiniGameCallback(int code, String describe) {
        return 0;
    }

    /*******************************红包回调 START********************************/

    @Override
    public void hongbaoLoginCallback(int action, String info) {
    }

    @Override
    public void hongbaoGetUserScoreCallback(int action, String info){
    }

    @Override
    public void hongbaoExchangeScoreCallback(int action, String info){
    }

    @Override
    public void hongbaoGetUserRuleCallback(int action, String info){
    }

    @Override
    public void hongbaoThirdUserLoginCallback(int action, String info){
    }

    /*******************************红包回调 END********************************/
}

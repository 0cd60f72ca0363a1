/*
 * Forwards native events (rewarded video, purchases and restores, leaderboards, certification,
 * redeem codes, login data, image picks, location and screen size) to the Laya game layer as a
 * method name plus a JSON string. Most handled callbacks fill a HashMap with named fields and call
 * callbackLaya, which serializes it with Gson and passes it to callbackLayaJson. List-shaped
 * results skip the map and go straight to callbackLayaJson. That method reaches the running game
 * through the ActManager singleton, so the current game template must be a MainGameAct whenever a
 * callback fires. The class is a lazily created singleton, and several overrides do nothing or
 * return fixed values.
 */
package com.weltaria.game.callback;

import com.google.gson.Gson;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single GameCallback implementation that relays platform results to the Laya side; all relaying
 * goes through the two static helpers below.
 */
public class LayaGameCallback extends GameCallback {


    /**
     * Shared funnel for map-shaped payloads: methodName selects the handler on the Laya side, and
     * info becomes its JSON argument.
     */
    public static void callbackLaya(String methodName, HashMap<String, Object> info)
    {
        // A null info is sent as an empty string rather than the text "null", so a caller may pass
        // null for an event that carries no data.
        String jsonData  = "";
        if(info != null) {
            Gson gson = new Gson();
            // Gson writes the HashMap as a JSON object with no guaranteed key order; with default
            // Gson settings, entries whose value is null are left out, so a null path or msg
            // simply does not appear.
            jsonData = gson.toJson(info);
        }
        // Every map-based callback ends here, so changing the transport only requires changing
        // callbackLayaJson.
        callbackLayaJson(methodName, jsonData);
    }

    /**
     * Receives the already-serialized text; the cast throws ClassCastException if the game
     * template is not a MainGameAct.
     */
    public static void callbackLayaJson(String methodName, String jsonData)
    {
        ((MainGameAct)ActManager.getInstance().getGameTemplate()).layaCallback(methodName, jsonData);
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private LayaGameCallback(){}

    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it another
     * thread could see a non-null reference to an object that is not fully constructed.
     */
    private volatile static LayaGameCallback instance = null;

    public static GameCallback getInstance()
    {
        // Fast path without locking once the instance exists; only the first calls can reach the
        // synchronized block.
        if(instance == null)
        {
            synchronized (LayaGameCallback.class)
            {
                // Checked again inside the lock because two threads can both pass the outer check
                // before either creates the object.
                if(instance == null)
                    instance = new LayaGameCallback();
            }
        }
        return instance;
    }

    @Override
    public void OnlineIsoCountryCodeCallback(String newIso){
        // Sends the new ISO country code under "result".
        HashMap<String , Object> info = new HashMap<>();
        info.put("result", newIso);
        callbackLaya("OnlineIsoCountryCodeCallback", info);
    }

    // 激励视频播放失败的回调
    @Override
    public void afterVideoFailed(int videoFlag) {
        // Failure and success share the "afterVideo" event and differ only in result: 1 here, 0 on
        // success.
        afterVideoCallback(videoFlag, 1);
    }

    // 激励视频播放成功的回调
    @Override
    public void afterVideo(int videoFlag, long realRewardTime) {
        // realRewardTime is not forwarded; for example videoFlag 3 succeeding sends
        // {"videoFlag":3,"result":0}.
        afterVideoCallback(videoFlag, 0);
    }

    /**
     * Public, so other code can also report a video outcome with an arbitrary result value, which
     * is passed through unchanged.
     */
    public void afterVideoCallback(int videoFlag, int result)
    {
        log("视频播放回调, videoFlag:" + videoFlag + ",result:" + result);
        HashMap<String , Object> info = new HashMap<>();
        info.put("videoFlag", videoFlag);
        info.put("result", result);
        callbackLaya("afterVideo", info);
    }

    @Override
    public void videoShow(int videoFlag) {

        log("视频展示回调, videoFlag:" + videoFlag);
        HashMap<String , Object> info = new HashMap<>();
        info.put("videoFlag", videoFlag);
        callbackLaya("videoShow", info);
    }


    @Override
    public void setVideoButtonStatus(int status){

        log("设置激励视频按钮状态, status:" + status);
        HashMap<String , Object> info = new HashMap<>();
        info.put("status", status);
        callbackLaya("setVideoButtonStatus", info);
    }

    /**
     * Reports a completed platform purchase; the product ID travels under the key "json" alongside
     * "orderId".
     */
    @Override
    public void platSucceedCallback(String pOrderId, String pProductID){
        log("platSucceedCallback, orderId:" + pOrderId + ",json:" + pProductID);
        HashMap<String , Object> info = new HashMap<>();
        info.put("orderId", pOrderId);
        info.put("json", pProductID);
        callbackLaya("platSucceedCallback", info);
    }

    @Override
    public void trackPayResultToServer(String pProductId, String pOrderId,String transactionId,  long estimatedIncome){
    }

    @Override
    public void trackPlatPayResultToServer(String pProductId, String pOrderId,String transactionId, String extra, long estimatedIncome, String receipt){
        // Only logs locally; nothing is sent to the game layer for this event.
        log("Pay finishDate:" + estimatedIncome );
    }

    @Override
    public void startRestoreStaticCallback(List<Map<String,String>> pOrderInfo)
    {
        // The order list is serialized directly, so the Laya side receives a JSON array of
        // string-to-string objects rather than a wrapped object.
        Gson gson = new Gson();
        // Unlike callbackLaya, a null list here becomes the text "null", because Gson renders a
        // null object that way.
        String jsonData = gson.toJson(pOrderInfo);
        callbackLayaJson("startRestoreStaticCallback", jsonData);
    }

    @Override
    public void getSubscriptionResultCallBack(String pProductID, int iStatue, String expiresDate)
    {
        log("getSubscriptionResultCallBack, pProductID:" + pProductID + ",iStatue:" + iStatue + ",expiresDate:" + expiresDate);
        // Keys reuse the parameter names exactly, so the Laya handler must read "pProductID",
        // "iStatue" and "expiresDate".
        HashMap<String , Object> info = new HashMap<>();
        info.put("pProductID", pProductID);
        info.put("iStatue", iStatue);
        info.put("expiresDate", expiresDate);
        callbackLaya("getSubscriptionResultCallBack", info);
    }
    /////////**********************************排行榜
    @Override
    public void ranklistQueryRankCallback(int code, String info)
    {
        // All four leaderboard callbacks share one payload shape, {"code":n,"result":text}, and
        // differ only in the event name, so one Laya parser can handle all of them.
        log("ranklistQueryRankCallback, code:" + code + ",result:" + info);
        HashMap<String , Object> tempInfo = new HashMap<>();
        tempInfo.put("code", code);
        tempInfo.put("result", info);
        callbackLaya("ranklistQueryRankCallback", tempInfo);
    }

    @Override
    public void ranklistAddRankDataCallback(int code, String info)
    {
        log("ranklistAddRankDataCallback, code:" + code + ",result:" + info);
        HashMap<String , Object> tempInfo = new HashMap<>();
        tempInfo.put("code", code);
        tempInfo.put("result", info);
        callbackLaya("ranklistAddRankDataCallback", tempInfo);
    }
    @Override
    public void ranklistQueryRankListCallback(int code, String info)
    {
        log("ranklistQueryRankListCallback, code:" + code + ",result:" + info);
        HashMap<String , Object> tempInfo = new HashMap<>();
        tempInfo.put("code", code);
        tempInfo.put("result", info);
        callbackLaya("ranklistQueryRankListCallback", tempInfo);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int code, String info){
        log("ranklistQueryUserRankListCallback, code:" + code + ",result:" + info);
        HashMap<String , Object> tempInfo = new HashMap<>();
        tempInfo.put("code", code);
        tempInfo.put("result", info);
        callbackLaya("ranklistQueryUserRankListCallback", tempInfo);
    }

    @Override
    public void loginGetUserInfoCallback(String userInfo){
    }



    /////////**********************************排行榜结束

    @Override
    public void gameServiceGetUserInfoCallback(int result, String msg)
    {
        // Logged only; the result and message are not forwarded.
        log("gameServiceGetUserInfoCallback, 暂无需求，暂不实现");
    }

    @Override
    public void setWallpaperForResult(boolean isInstall)
    {
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void showGDPRInAppCallback(int iReqId, int iCode, String pMsg)
    {
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void certificationCallback(int code){
        // The three certification callbacks each send their integer under "result"; for example
        // code 1 gives {"result":1}.
        HashMap<String , Object> info = new HashMap<>();
        info.put("result", code);
        callbackLaya("certificationCallback", info);
    }

    @Override
    public void checkCertificationedCallback(int code){
        HashMap<String , Object> info = new HashMap<>();
        info.put("result", code);
        callbackLaya("checkCertificationedCallback", info);
    }

    @Override
    public void needCertificationCallback(int result){
        HashMap<String , Object> info = new HashMap<>();
        info.put("result", result);
        callbackLaya("needCertificationCallback", info);
    }

    @Override
    public int launcherMiniGameCallback(int code, String result){
        // Answers 0 whatever code and result are passed.
        return 0;
    }

    @Override
    public void hongbaoGetUserRuleCallback(int code, String result) { }
    @Override
    public void hongbaoGetUserScoreCallback(int code, String result) { }
    @Override
    public void hongbaoExchangeScoreCallback(int code, String result) { }
    @Override
    public void hongbaoLoginCallback(int code, String result) { }
    @Override
    public void hongbaoThirdUserLoginCallback(int code, String result) { }

    @Override
    public void cancelAccountCallback(int iRet, int iAction, String pAccountId) {
    }

    @Override
    public void getCancelAccountStatusCallback(int iRet, int iAction, String pAccountId) {
    }

    @Override
    public boolean isInstallVersion() {
        // Fixed answer of true, independent of any device state.
        return true;
    }
    @Override
    public int changeUserGold(int score){
        // Returns 0 without using score, and the two getters below also return 0.
        return 0;
    }

    @Override
    public int getGameID(){
        return 0;
    }

    @Override
    public int getTotalUserGold(){
        return 0;
    }

    @Override
    public void onBannerShow(){
    }

    @Override
    public void showInterstitialResultCallback(int iRet){
    }

    @Override
    public void offerWallAdsRewardCallback(String pAdId, int iScore){
    }

    @Override
    public void closedOfferWallAdsPageCallback(String pAdId){
    }

    @Override
    public void onFeedAdShow(){
    }

    @Override
    public void showInterstitialCloseCallback(){
    }

    //生命周期回调
    @Override
    public void onAppEnterForeground(){
    }

    @Override
    public void onAppEnterBackground() {
    }

    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> orders) {
        // Same direct-array serialization as the restore callback, so both order-list events
        // arrive as JSON arrays.
        String jsonOrders = new Gson().toJson(orders);
        callbackLayaJson("getFailedOrdersByPlatCallback", jsonOrders);
    }

    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> orders) {
        String jsonOrders = new Gson().toJson(orders);
        callbackLayaJson("getFixOrdersByPlatCallback", jsonOrders);
    }
    @Override
    public void redeemGetAllInfoCallback(String code, String msg) {
        log("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
        // In the redeem and exchange-code callbacks the code is a String, so Gson emits it quoted:
        // code "200" becomes "code":"200", whereas the int codes elsewhere appear as bare numbers.
        HashMap<String , Object> info = new HashMap<>();
        info.put("code", code);
        info.put("msg", msg);
        callbackLaya("redeemGetAllInfoCallback", info);
    }
    @Override
    public void redeemGetCodeCallback(String code, String msg) {
        log("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String , Object> info = new HashMap<>();
        info.put("code", code);
        info.put("msg", msg);
        callbackLaya("redeemGetCodeCallback", info);
    }
    @Override
    public void redeemVerifyCodeCallback(String code, String msg) {
        log("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String , Object> info = new HashMap<>();
        info.put("code", code);
        info.put("msg", msg);
        callbackLaya("redeemVerifyCodeCallback", info);
    }


    @Override
    public void redeemOffCodeCallback(String code, String msg) {
        log("redeemOffCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String , Object> info = new HashMap<>();
        info.put("code", code);
        info.put("msg", msg);
        callbackLaya("redeemOffCodeCallback", info);
    }

    @Override
    public void exchangeCodeConfirmCallback(String code, String msg) {
        log("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
        HashMap<String , Object> info = new HashMap<>();
        info.put("code", code);
        info.put("msg", msg);
        callbackLaya("exchangeCodeConfirmCallback", info);
    }

    @Override
    public void exchangeCodeVerifyCallback(String code, String msg) {
        log("exchangeCodeVerifyCallback---code:" + code + ",msg:" + msg);
        HashMap<String , Object> info = new HashMap<>();
        info.put("code", code);
        info.put("msg", msg);
        callbackLaya("exchangeCodeVerifyCallback", info);
    }

    // 分享APP回调
    @Override
    public void afterShareApp(int pIndex) {
        // The share target index is sent under "platType".
        HashMap<String, Object> info = new HashMap<>();
        info.put("platType", pIndex);
        callbackLaya("afterShareApp", info);
    }

    // 好评回调
    @Override
    public void afterComment() {
        log("好评回调了");
        callbackLaya("afterShareApp", null);
    }

    @Override
    public void checkSensitiveWordCallback(String result) {
        log("checkSensitiveWordCallback---word:" + result);
        // The checked text goes out under "word".
        HashMap<String , Object> info = new HashMap<>();
        info.put("word", result);
        callbackLaya("checkSensitiveWordCallback", info);
    }

    @Override
    public String gameSocket(String funcName, String data, short id)
    {

        // Returns an empty string for every funcName, data and id.
        return  "";
    }

    @Override
    public void backKeyBoard() {
    }

    @Override
    public void checkTestModeCallback(String r){
        // The test-mode string is forwarded under "code", not "result".
        log("checkTestModeCallback---code:" + r);
        HashMap<String , Object> info = new HashMap<>();
        info.put("code", r);
        callbackLaya("checkTestModeCallback", info);
    }

    //通知屏幕尺寸有变化
    @Override
    public void notifyScreenSizeChanged(int newWidth, int newHeight){
        // Width and height go out as JSON numbers, for example {"width":1080,"height":1920}.
        HashMap<String, Object> info = new HashMap<>();
        info.put("width", newWidth);
        info.put("height", newHeight);
        callbackLaya("notifyScreenSizeChanged", info);
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean result)
    {
        log("图片相册和拍照获取成功的回调, permission:" + result);
        HashMap<String , Object> info = new HashMap<>();
        // The boolean becomes JSON true or false under "permission".
        info.put("permission", result);
        callbackLaya("cameraAlbumPermissionCallback", info);
    }

    @Override
    public void imagePickCallback(String result)
    {
        log("图片相册和拍照获取成功的回调, path:" + result);
        HashMap<String , Object> info = new HashMap<>();
        // Image pick and QR code results both use the key "path".
        info.put("path", result);
        callbackLaya("imagePickCallback", info);
    }

    @Override
    public void copy2SystemDCIMCallback(int status)
    {
        HashMap<String , Object> info = new HashMap<>();
        // Integer status of the copy, forwarded as is.
        info.put("status", status);
        callbackLaya("copy2SystemDCIMCallback", info);
    }

    @Override
    public void createQRcodeCallback(String result)
    {
        log("获取二维码的回调, path:" + result);
        HashMap<String , Object> info = new HashMap<>();
        info.put("path", result);
        callbackLaya("createQRcodeCallback", info);
    }

    @Override
    public void locationByIpCallback(String code, String city) {
        log("locationByIpCallback---code:" + code + ",msg:" + city);
        HashMap<String , Object> info = new HashMap<>();
        // The city is sent under "msg", matching the code/msg shape of the redeem callbacks.
        info.put("code", code);
        info.put("msg", city);
        callbackLaya("locationByIpCallback", info);
    }

    @Override
    public void locationCallback(int code, String country, String province, String city, String district, double latitude, double longitude)
    {
        // Logged only; none of the coordinates are forwarded.
        log("locationCallback, 暂无需求，暂不实现");
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int type, int isPass){

        log("图片相册和拍照获取成功的回调, type:" + type + "result:" + isPass);
        HashMap<String , Object> info = new HashMap<>();
        info.put("type", type);
        // isPass travels under "result", next to the permission type.
        info.put("result", isPass);
        callbackLaya("showPhotoCameraAuthorizationCallback", info);
    }

    @Override
    public void startNewOrderCallback(String orderId){
        log("startNewOrderCallback, orderId:" + orderId);
        HashMap<String , Object> info = new HashMap<>();
        info.put("orderId", orderId);
        callbackLaya("startNewOrderCallback", info);
    }


    @Override
    public void payFailedCallback(String orderId, String erroMsg){
        log("payFailedCallback, orderId:" + orderId + ",erroMsg:" + erroMsg);
        HashMap<String , Object> info = new HashMap<>();
        // The error text is renamed to "msg" in the payload.
        info.put("orderId", orderId);
        info.put("msg", erroMsg);
        callbackLaya("payFailedCallback", info);
    }

    @Override
    public void loginAppServerCallback(int code, String userInfo){
        log("loginAppServerCallback, code:" + code + ",userInfo:" + userInfo);
        HashMap<String , Object> info = new HashMap<>();
        // The server login and game login callbacks send the same {code, userInfo} shape to
        // different event names.
        info.put("code", code);
        info.put("userInfo", userInfo);
        callbackLaya("loginAppServerCallback", info);
    }


    @Override
    public void loginCallback(int code, String userInfo){
        log("游戏登入回调, code:" + code + ",userInfo:" + userInfo);
        HashMap<String , Object> info = new HashMap<>();
        info.put("code", code);
        info.put("userInfo", userInfo);
        callbackLaya("loginCallback", info);
    }


    @Override
    public void loginUploadUserDataCallback(int code, String userId){
        log("loginUploadUserDataCallback, code:" + code + ",key:" + userId);
        // The user ID is sent under "key", not "userId".
        HashMap<String , Object> info = new HashMap<>();
        info.put("code", code);
        info.put("key", userId);
        callbackLaya("loginUploadUserDataCallback", info);
    }

    @Override
    public void requestGameOverBigAdsCallback(int result){
        // The ad request result goes out under "result".
        HashMap<String , Object> info = new HashMap<>();
        info.put("result", result);
        callbackLaya("requestGameOverBigAdsCallback", info);
    }

    @Override
    public void loginGetUserDataCallback(int code, String key, String info) {
        log("loginGetUserDataCallback, code:" + code + ",key:" + key + ",info:" + info);
        // This three-argument overload reports under "loginGetUserDataCallback" with code, key and
        // info.
        HashMap<String , Object> mInfo = new HashMap<>();
        mInfo.put("code", code);
        mInfo.put("key", key);
        mInfo.put("info", info);
        callbackLaya("loginGetUserDataCallback", mInfo);
    }

    /**
     * The four-argument overload adds userId and uses a separate event name,
     * "loginGetUserDataWithUserIdCallback", so the Laya side can tell the two payload shapes
     * apart.
     */
    @Override
    public void loginGetUserDataCallback(int code, String userId, String key,  String info)
    {
        log("loginGetUserDataCallback, code:" + code + ",userId:" + userId + ",key:" + key + ",info:" + info);
        HashMap<String , Object> mInfo = new HashMap<>();
        mInfo.put("code", code);
        mInfo.put("userId", userId);
        mInfo.put("key", key);
        mInfo.put("info", info);
        callbackLaya("loginGetUserDataWithUserIdCallback", mInfo);
    }

}

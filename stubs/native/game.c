/*
 * Stand-in for the Cocos2d-x game's native library (the game is not part of this build): each JNI
 * entry the Java side calls prints the call, its arguments and its thread; it keeps the game's
 * gold total, which changeUserGold changes and getTotalUserGold reads, and answers the other
 * queries as a game without those features does.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static int gold = 0;

/* Appends text to the call line being built. */
static void add(char *line, const char *text) {
    strncat(line, text, 2047 - strlen(line));
}

/* Appends a number, as printf formats it, to the call line. */
static void add_format(char *line, const char *format, ...) {
    char number[32];
    va_list args;
    va_start(args, format);
    vsnprintf(number, sizeof number, format, args);
    va_end(args);
    add(line, number);
}

/* Appends an object's String.valueOf to the call line. */
static void add_object(JNIEnv *env, char *line, jobject value) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    jstring text = (jstring) (*env)->CallStaticObjectMethod(env, string, valueOf, value);
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    add(line, chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

/* Prints the finished call line with the calling thread's name, through System.out. */
static void say(JNIEnv *env, char *line) {
    jclass threadClass = (*env)->FindClass(env, "java/lang/Thread");
    jobject thread = (*env)->CallStaticObjectMethod(env, threadClass,
            (*env)->GetStaticMethodID(env, threadClass, "currentThread", "()Ljava/lang/Thread;"));
    add(line, ") on ");
    add_object(env, line, (*env)->CallObjectMethod(env, thread,
            (*env)->GetMethodID(env, threadClass, "getName", "()Ljava/lang/String;")));
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jclass printStream = (*env)->FindClass(env, "java/io/PrintStream");
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V"), text);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeLoginCallback(JNIEnv *env, jclass cls, jint code, jstring userInfo) {
    char line[2048] = "[game] nativeLoginCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, userInfo);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeLoginGetUserInfoCallback(JNIEnv *env, jclass cls, jstring userInfo) {
    char line[2048] = "[game] nativeLoginGetUserInfoCallback(";
    add_object(env, line, userInfo);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeLoginGetUserDataCallback(JNIEnv *env, jclass cls, jint code, jstring key, jstring info) {
    char line[2048] = "[game] nativeLoginGetUserDataCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, key);
    add(line, ", ");
    add_object(env, line, info);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeLoginGetUserDataWithUserIdCallback(JNIEnv *env, jclass cls, jint code, jstring userId, jstring key, jstring info) {
    char line[2048] = "[game] nativeLoginGetUserDataWithUserIdCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, userId);
    add(line, ", ");
    add_object(env, line, key);
    add(line, ", ");
    add_object(env, line, info);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeLoginUploadUserDataCallback(JNIEnv *env, jclass cls, jint code, jstring key) {
    char line[2048] = "[game] nativeLoginUploadUserDataCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, key);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeLoginAppServerCallback(JNIEnv *env, jclass cls, jint code, jstring userInfo) {
    char line[2048] = "[game] nativeLoginAppServerCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, userInfo);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeStartNewOrderCallback(JNIEnv *env, jclass cls, jint status, jstring orderId, jstring msg) {
    char line[2048] = "[game] nativeStartNewOrderCallback(";
    add_format(line, "%d", (int)status);
    add(line, ", ");
    add_object(env, line, orderId);
    add(line, ", ");
    add_object(env, line, msg);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeChangeGlViewSize(JNIEnv *env, jclass cls, jint width, jint height) {
    char line[2048] = "[game] nativeChangeGlViewSize(";
    add_format(line, "%d", (int)width);
    add(line, ", ");
    add_format(line, "%d", (int)height);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeOnAppEnterForeground(JNIEnv *env, jclass cls) {
    char line[2048] = "[game] nativeOnAppEnterForeground(";
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeOnAppEnterBackground(JNIEnv *env, jclass cls) {
    char line[2048] = "[game] nativeOnAppEnterBackground(";
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeAfterVideoFailed(JNIEnv *env, jclass cls, jint videoFlag) {
    char line[2048] = "[game] nativeAfterVideoFailed(";
    add_format(line, "%d", (int)videoFlag);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeAfterComment(JNIEnv *env, jclass cls) {
    char line[2048] = "[game] nativeAfterComment(";
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeAfterVideo(JNIEnv *env, jclass cls, jint videoFlag) {
    char line[2048] = "[game] nativeAfterVideo(";
    add_format(line, "%d", (int)videoFlag);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeRequestGameOverBigAdsCallback(JNIEnv *env, jclass cls, jint result) {
    char line[2048] = "[game] nativeRequestGameOverBigAdsCallback(";
    add_format(line, "%d", (int)result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeTrackPayResultToServer(JNIEnv *env, jclass cls, jstring orderId, jstring orderStatus, jstring msg, jlong finishDate) {
    char line[2048] = "[game] nativeTrackPayResultToServer(";
    add_object(env, line, orderId);
    add(line, ", ");
    add_object(env, line, orderStatus);
    add(line, ", ");
    add_object(env, line, msg);
    add(line, ", ");
    add_format(line, "%lld", (long long)finishDate);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeTrackPlatPayResultToServer(JNIEnv *env, jclass cls, jstring orderId, jstring orderStatus, jstring msg, jstring platOrderId, jlong finishDate, jstring receipt) {
    char line[2048] = "[game] nativeTrackPlatPayResultToServer(";
    add_object(env, line, orderId);
    add(line, ", ");
    add_object(env, line, orderStatus);
    add(line, ", ");
    add_object(env, line, msg);
    add(line, ", ");
    add_object(env, line, platOrderId);
    add(line, ", ");
    add_format(line, "%lld", (long long)finishDate);
    add(line, ", ");
    add_object(env, line, receipt);
    say(env, line);
}

JNIEXPORT jstring JNICALL Java_com_weltaria_game_UserGameHelper_nativeGameSocket(JNIEnv *env, jclass cls, jstring name, jstring data, jshort flag) {
    char line[2048] = "[game] nativeGameSocket(";
    add_object(env, line, name);
    add(line, ", ");
    add_object(env, line, data);
    add(line, ", ");
    add_format(line, "%d", (int)flag);
    say(env, line);
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jboolean JNICALL Java_com_weltaria_game_UserGameHelper_nativeIsInstallVersion(JNIEnv *env, jclass cls) {
    char line[2048] = "[game] nativeIsInstallVersion(";
    say(env, line);
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_weltaria_game_UserGameHelper_nativeChangeUserGold(JNIEnv *env, jclass cls, jint goldAmount) {
    gold += goldAmount;
    char line[2048] = "[game] nativeChangeUserGold(";
    add_format(line, "%d", (int)goldAmount);
    say(env, line);
    return gold;
}

JNIEXPORT jint JNICALL Java_com_weltaria_game_UserGameHelper_nativeGetTotalUserGold(JNIEnv *env, jclass cls) {
    char line[2048] = "[game] nativeGetTotalUserGold(";
    say(env, line);
    return gold;
}

JNIEXPORT jint JNICALL Java_com_weltaria_game_UserGameHelper_nativeGetGameID(JNIEnv *env, jclass cls) {
    char line[2048] = "[game] nativeGetGameID(";
    say(env, line);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weltaria_game_UserGameHelper_nativeLauncherMiniGameCallback(JNIEnv *env, jclass cls, jint code, jstring result) {
    char line[2048] = "[game] nativeLauncherMiniGameCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, result);
    say(env, line);
    return 0;
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeHongbaoGetUserScoreCallback(JNIEnv *env, jclass cls, jint code, jstring result) {
    char line[2048] = "[game] nativeHongbaoGetUserScoreCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeHongbaoExchangeScoreCallback(JNIEnv *env, jclass cls, jint code, jstring result) {
    char line[2048] = "[game] nativeHongbaoExchangeScoreCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeHongbaoLoginCallback(JNIEnv *env, jclass cls, jint code, jstring result) {
    char line[2048] = "[game] nativeHongbaoLoginCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeHongbaoGetUserRuleCallback(JNIEnv *env, jclass cls, jint code, jstring result) {
    char line[2048] = "[game] nativeHongbaoGetUserRuleCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeHongbaoThirdUserLoginCallback(JNIEnv *env, jclass cls, jint code, jstring result) {
    char line[2048] = "[game] nativeHongbaoThirdUserLoginCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeRanklistAddRankDataCallback(JNIEnv *env, jclass cls, jint code, jstring result) {
    char line[2048] = "[game] nativeRanklistAddRankDataCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeRanklistQueryUserRankListCallback(JNIEnv *env, jclass cls, jint code, jstring result) {
    char line[2048] = "[game] nativeRanklistQueryUserRankListCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeRanklistQueryRankListCallback(JNIEnv *env, jclass cls, jint code, jstring result) {
    char line[2048] = "[game] nativeRanklistQueryRankListCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeRanklistQueryRankCallback(JNIEnv *env, jclass cls, jint code, jstring result) {
    char line[2048] = "[game] nativeRanklistQueryRankCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeGameServiceGetUserInfoCallback(JNIEnv *env, jclass cls, jint code, jstring result) {
    char line[2048] = "[game] nativeGameServiceGetUserInfoCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_object(env, line, result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeRedeemVerifyCode(JNIEnv *env, jclass cls, jstring code, jstring msg) {
    char line[2048] = "[game] nativeRedeemVerifyCode(";
    add_object(env, line, code);
    add(line, ", ");
    add_object(env, line, msg);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeRedeemGetCode(JNIEnv *env, jclass cls, jstring code, jstring msg) {
    char line[2048] = "[game] nativeRedeemGetCode(";
    add_object(env, line, code);
    add(line, ", ");
    add_object(env, line, msg);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeRedeemOffCode(JNIEnv *env, jclass cls, jstring code, jstring msg) {
    char line[2048] = "[game] nativeRedeemOffCode(";
    add_object(env, line, code);
    add(line, ", ");
    add_object(env, line, msg);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeRedeemGetAllInfo(JNIEnv *env, jclass cls, jstring code, jstring msg) {
    char line[2048] = "[game] nativeRedeemGetAllInfo(";
    add_object(env, line, code);
    add(line, ", ");
    add_object(env, line, msg);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeLocationByIpCallback(JNIEnv *env, jclass cls, jstring code, jstring msg) {
    char line[2048] = "[game] nativeLocationByIpCallback(";
    add_object(env, line, code);
    add(line, ", ");
    add_object(env, line, msg);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeExchangeCodeVerify(JNIEnv *env, jclass cls, jstring code, jstring msg) {
    char line[2048] = "[game] nativeExchangeCodeVerify(";
    add_object(env, line, code);
    add(line, ", ");
    add_object(env, line, msg);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeExchangeCodeConfirm(JNIEnv *env, jclass cls, jstring code, jstring msg) {
    char line[2048] = "[game] nativeExchangeCodeConfirm(";
    add_object(env, line, code);
    add(line, ", ");
    add_object(env, line, msg);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeBackKeyBoard(JNIEnv *env, jclass cls) {
    char line[2048] = "[game] nativeBackKeyBoard(";
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeCheckTestModeCallback(JNIEnv *env, jclass cls, jstring code) {
    char line[2048] = "[game] nativeCheckTestModeCallback(";
    add_object(env, line, code);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeCheckSensitiveWordCallback(JNIEnv *env, jclass cls, jstring word) {
    char line[2048] = "[game] nativeCheckSensitiveWordCallback(";
    add_object(env, line, word);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeGetSubscriptionResultCallBack(JNIEnv *env, jclass cls, jstring productId, jint status, jstring expiresDate) {
    char line[2048] = "[game] nativeGetSubscriptionResultCallBack(";
    add_object(env, line, productId);
    add(line, ", ");
    add_format(line, "%d", (int)status);
    add(line, ", ");
    add_object(env, line, expiresDate);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeCancelAccountCallback(JNIEnv *env, jclass cls, jint code, jint status, jstring result) {
    char line[2048] = "[game] nativeCancelAccountCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_format(line, "%d", (int)status);
    add(line, ", ");
    add_object(env, line, result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeGetCancelAccountStatusCallback(JNIEnv *env, jclass cls, jint code, jint status, jstring result) {
    char line[2048] = "[game] nativeGetCancelAccountStatusCallback(";
    add_format(line, "%d", (int)code);
    add(line, ", ");
    add_format(line, "%d", (int)status);
    add(line, ", ");
    add_object(env, line, result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeCertificationCallback(JNIEnv *env, jclass cls, jint result) {
    char line[2048] = "[game] nativeCertificationCallback(";
    add_format(line, "%d", (int)result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeCheckCertificationedCallback(JNIEnv *env, jclass cls, jint result) {
    char line[2048] = "[game] nativeCheckCertificationedCallback(";
    add_format(line, "%d", (int)result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeNeedCertificationCallback(JNIEnv *env, jclass cls, jint result) {
    char line[2048] = "[game] nativeNeedCertificationCallback(";
    add_format(line, "%d", (int)result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeFixOrdersByPlatCallback(JNIEnv *env, jclass cls, jobject result) {
    char line[2048] = "[game] nativeFixOrdersByPlatCallback(";
    add_object(env, line, result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeFailedOrdersByPlatCallback(JNIEnv *env, jclass cls, jobject result) {
    char line[2048] = "[game] nativeFailedOrdersByPlatCallback(";
    add_object(env, line, result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeInterstitialResultCallback(JNIEnv *env, jclass cls, jint result) {
    char line[2048] = "[game] nativeInterstitialResultCallback(";
    add_format(line, "%d", (int)result);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeInterstitialCloseCallback(JNIEnv *env, jclass cls) {
    char line[2048] = "[game] nativeInterstitialCloseCallback(";
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeCreateQRcodeCallback(JNIEnv *env, jclass cls, jstring path) {
    char line[2048] = "[game] nativeCreateQRcodeCallback(";
    add_object(env, line, path);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeImagePickCallback(JNIEnv *env, jclass cls, jstring path) {
    char line[2048] = "[game] nativeImagePickCallback(";
    add_object(env, line, path);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeCameraAlbumPermissionCallback(JNIEnv *env, jclass cls, jboolean permission) {
    char line[2048] = "[game] nativeCameraAlbumPermissionCallback(";
    add(line, permission ? "true" : "false");
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeSetWallpaperForResult(JNIEnv *env, jclass cls, jboolean isSuccess) {
    char line[2048] = "[game] nativeSetWallpaperForResult(";
    add(line, isSuccess ? "true" : "false");
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeLocationCallback(JNIEnv *env, jclass cls, jint state, jstring country, jstring province, jstring city, jstring subLocality, jdouble lat, jdouble lng) {
    char line[2048] = "[game] nativeLocationCallback(";
    add_format(line, "%d", (int)state);
    add(line, ", ");
    add_object(env, line, country);
    add(line, ", ");
    add_object(env, line, province);
    add(line, ", ");
    add_object(env, line, city);
    add(line, ", ");
    add_object(env, line, subLocality);
    add(line, ", ");
    add_format(line, "%g", (double)lat);
    add(line, ", ");
    add_format(line, "%g", (double)lng);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeAfterShareApp(JNIEnv *env, jclass cls, jint platType) {
    char line[2048] = "[game] nativeAfterShareApp(";
    add_format(line, "%d", (int)platType);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeCopy2SystemDCIMCallback(JNIEnv *env, jclass cls, jint status) {
    char line[2048] = "[game] nativeCopy2SystemDCIMCallback(";
    add_format(line, "%d", (int)status);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeShowGDPRInAppCallback(JNIEnv *env, jclass cls, jint requestType, jint status, jstring msg) {
    char line[2048] = "[game] nativeShowGDPRInAppCallback(";
    add_format(line, "%d", (int)requestType);
    add(line, ", ");
    add_format(line, "%d", (int)status);
    add(line, ", ");
    add_object(env, line, msg);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeOfferWallAdsRewardCallback(JNIEnv *env, jclass cls, jstring adId, jint points) {
    char line[2048] = "[game] nativeOfferWallAdsRewardCallback(";
    add_object(env, line, adId);
    add(line, ", ");
    add_format(line, "%d", (int)points);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeClosedOfferWallAdsPageCallback(JNIEnv *env, jclass cls, jstring adId) {
    char line[2048] = "[game] nativeClosedOfferWallAdsPageCallback(";
    add_object(env, line, adId);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeSetVideoButtonStatus(JNIEnv *env, jclass cls, jint status) {
    char line[2048] = "[game] nativeSetVideoButtonStatus(";
    add_format(line, "%d", (int)status);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeVideoShow(JNIEnv *env, jclass cls, jint videoFlag) {
    char line[2048] = "[game] nativeVideoShow(";
    add_format(line, "%d", (int)videoFlag);
    say(env, line);
}

JNIEXPORT jstring JNICALL Java_com_weltaria_game_callback_JSGameCallback_callJSMethod(JNIEnv *env, jclass cls, jstring methodName, jstring json) {
    char line[2048] = "[game] callJSMethod(";
    add_object(env, line, methodName);
    add(line, ", ");
    add_object(env, line, json);
    say(env, line);
    return (*env)->NewStringUTF(env, "");
}

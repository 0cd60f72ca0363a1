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

/* Appends text, as printf formats it, to the call line being built. */
static void add(char *line, const char *format, ...) {
    size_t used = strlen(line);
    va_list args;
    va_start(args, format);
    vsnprintf(line + used, 2048 - used, format, args);
    va_end(args);
}

/* Appends an object's String.valueOf to the call line. */
static void add_object(JNIEnv *env, char *line, jobject value) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    jstring text = (jstring) (*env)->CallStaticObjectMethod(env, string, valueOf, value);
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    add(line, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

/*
 * Prints the call "[game] name(arguments) on thread" through System.out; each letter of types
 * is an argument: i int, j long, d double, z boolean, o an object.
 */
static void say(JNIEnv *env, const char *name, const char *types, ...) {
    char line[2048] = "";
    add(line, "[game] %s(", name);
    va_list args;
    va_start(args, types);
    for (const char *type = types; *type; type++) {
        if (type != types) add(line, ", ");
        switch (*type) {
            case 'i': add(line, "%d", va_arg(args, int)); break;
            case 'j': add(line, "%lld", (long long) va_arg(args, jlong)); break;
            case 'd': add(line, "%g", va_arg(args, double)); break;
            case 'z': add(line, va_arg(args, int) ? "true" : "false"); break;
            default: add_object(env, line, va_arg(args, jobject));
        }
    }
    va_end(args);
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

/* The game's entries of UserGameHelper that answer nothing, by their arguments' types. */
#define GAME(name) JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_##name
#define V(name) GAME(name)(JNIEnv *env, jclass cls) { say(env, #name, ""); }
#define I(name) GAME(name)(JNIEnv *env, jclass cls, jint a) { say(env, #name, "i", a); }
#define Z(name) GAME(name)(JNIEnv *env, jclass cls, jboolean a) { say(env, #name, "z", a); }
#define O(name) GAME(name)(JNIEnv *env, jclass cls, jobject a) { say(env, #name, "o", a); }
#define II(name) GAME(name)(JNIEnv *env, jclass cls, jint a, jint b) { say(env, #name, "ii", a, b); }
#define IO(name) GAME(name)(JNIEnv *env, jclass cls, jint a, jobject b) { say(env, #name, "io", a, b); }
#define OI(name) GAME(name)(JNIEnv *env, jclass cls, jobject a, jint b) { say(env, #name, "oi", a, b); }
#define OO(name) GAME(name)(JNIEnv *env, jclass cls, jobject a, jobject b) { say(env, #name, "oo", a, b); }
#define IOO(name) GAME(name)(JNIEnv *env, jclass cls, jint a, jobject b, jobject c) { say(env, #name, "ioo", a, b, c); }
#define IIO(name) GAME(name)(JNIEnv *env, jclass cls, jint a, jint b, jobject c) { say(env, #name, "iio", a, b, c); }

V(nativeOnAppEnterForeground)
V(nativeOnAppEnterBackground)
V(nativeAfterComment)
V(nativeBackKeyBoard)
V(nativeInterstitialCloseCallback)
I(nativeAfterVideoFailed)
I(nativeAfterVideo)
I(nativeRequestGameOverBigAdsCallback)
I(nativeCertificationCallback)
I(nativeCheckCertificationedCallback)
I(nativeNeedCertificationCallback)
I(nativeInterstitialResultCallback)
I(nativeAfterShareApp)
I(nativeCopy2SystemDCIMCallback)
I(nativeSetVideoButtonStatus)
I(nativeVideoShow)
Z(nativeCameraAlbumPermissionCallback)
Z(nativeSetWallpaperForResult)
O(nativeLoginGetUserInfoCallback)
O(nativeCheckTestModeCallback)
O(nativeCheckSensitiveWordCallback)
O(nativeFixOrdersByPlatCallback)
O(nativeFailedOrdersByPlatCallback)
O(nativeCreateQRcodeCallback)
O(nativeImagePickCallback)
O(nativeClosedOfferWallAdsPageCallback)
II(nativeChangeGlViewSize)
IO(nativeLoginCallback)
IO(nativeLoginUploadUserDataCallback)
IO(nativeLoginAppServerCallback)
IO(nativeHongbaoGetUserScoreCallback)
IO(nativeHongbaoExchangeScoreCallback)
IO(nativeHongbaoLoginCallback)
IO(nativeHongbaoGetUserRuleCallback)
IO(nativeHongbaoThirdUserLoginCallback)
IO(nativeRanklistAddRankDataCallback)
IO(nativeRanklistQueryUserRankListCallback)
IO(nativeRanklistQueryRankListCallback)
IO(nativeRanklistQueryRankCallback)
IO(nativeGameServiceGetUserInfoCallback)
OI(nativeOfferWallAdsRewardCallback)
OO(nativeRedeemVerifyCode)
OO(nativeRedeemGetCode)
OO(nativeRedeemOffCode)
OO(nativeRedeemGetAllInfo)
OO(nativeLocationByIpCallback)
OO(nativeExchangeCodeVerify)
OO(nativeExchangeCodeConfirm)
IOO(nativeLoginGetUserDataCallback)
IOO(nativeStartNewOrderCallback)
IIO(nativeCancelAccountCallback)
IIO(nativeGetCancelAccountStatusCallback)
IIO(nativeShowGDPRInAppCallback)

GAME(nativeLoginGetUserDataWithUserIdCallback)(JNIEnv *env, jclass cls, jint code, jstring userId, jstring key, jstring info) {
    say(env, "nativeLoginGetUserDataWithUserIdCallback", "iooo", code, userId, key, info);
}

GAME(nativeTrackPayResultToServer)(JNIEnv *env, jclass cls, jstring orderId, jstring orderStatus, jstring msg, jlong finishDate) {
    say(env, "nativeTrackPayResultToServer", "oooj", orderId, orderStatus, msg, finishDate);
}

GAME(nativeTrackPlatPayResultToServer)(JNIEnv *env, jclass cls, jstring orderId, jstring orderStatus, jstring msg, jstring platOrderId, jlong finishDate, jstring receipt) {
    say(env, "nativeTrackPlatPayResultToServer", "oooojo", orderId, orderStatus, msg, platOrderId, finishDate, receipt);
}

GAME(nativeGetSubscriptionResultCallBack)(JNIEnv *env, jclass cls, jstring productId, jint status, jstring expiresDate) {
    say(env, "nativeGetSubscriptionResultCallBack", "oio", productId, status, expiresDate);
}

GAME(nativeLocationCallback)(JNIEnv *env, jclass cls, jint state, jstring country, jstring province, jstring city, jstring subLocality, jdouble lat, jdouble lng) {
    say(env, "nativeLocationCallback", "ioooodd", state, country, province, city, subLocality, lat, lng);
}

JNIEXPORT jstring JNICALL Java_com_weltaria_game_UserGameHelper_nativeGameSocket(JNIEnv *env, jclass cls, jstring name, jstring data, jshort flag) {
    say(env, "nativeGameSocket", "ooi", name, data, (int) flag);
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jboolean JNICALL Java_com_weltaria_game_UserGameHelper_nativeIsInstallVersion(JNIEnv *env, jclass cls) {
    say(env, "nativeIsInstallVersion", "");
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_weltaria_game_UserGameHelper_nativeChangeUserGold(JNIEnv *env, jclass cls, jint goldAmount) {
    gold += goldAmount;
    say(env, "nativeChangeUserGold", "i", goldAmount);
    return gold;
}

JNIEXPORT jint JNICALL Java_com_weltaria_game_UserGameHelper_nativeGetTotalUserGold(JNIEnv *env, jclass cls) {
    say(env, "nativeGetTotalUserGold", "");
    return gold;
}

JNIEXPORT jint JNICALL Java_com_weltaria_game_UserGameHelper_nativeGetGameID(JNIEnv *env, jclass cls) {
    say(env, "nativeGetGameID", "");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weltaria_game_UserGameHelper_nativeLauncherMiniGameCallback(JNIEnv *env, jclass cls, jint code, jstring result) {
    say(env, "nativeLauncherMiniGameCallback", "io", code, result);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_weltaria_game_callback_JSGameCallback_callJSMethod(JNIEnv *env, jclass cls, jstring methodName, jstring json) {
    say(env, "callJSMethod", "oo", methodName, json);
    return (*env)->NewStringUTF(env, "");
}

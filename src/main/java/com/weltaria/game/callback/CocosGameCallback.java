/*
 * Receives results from the app's Java side and hands each one to the matching UserGameHelper
 * native* method, acting as the single GameCallback instance the rest of the program reports to.
 * Almost every method looks up the current game template through ActManager, casts it to
 * MainGameAct to get its GLSurfaceView, and queues a Runnable on that view so the UserGameHelper
 * call runs on the GL rendering thread rather than the caller's thread. When the view is null the
 * result is dropped, with no retry or buffering. The methods that return a value (socket data,
 * gold, game id, install flag, mini-game launch) call UserGameHelper directly on the caller's
 * thread, because a queued Runnable cannot hand a result back. The only state the class holds is
 * the lazily created singleton.
 */
package com.weltaria.game.callback;

import android.opengl.GLSurfaceView;

import com.weltaria.common.act.v2.ActManager;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.UserGameHelper;

import java.util.List;
import java.util.Map;

/**
 * Reached only through getInstance, since the constructor is private. No method keeps per-call
 * state in fields, so the one instance serves calls from any thread.
 */
public class CocosGameCallback extends GameCallback{
    /**
     * Declared volatile so the unlocked read in getInstance cannot see a reference to an object
     * whose construction is not yet visible to that thread; double-checked locking relies on this.
     */
    private volatile static CocosGameCallback instance;

    /**
     * Private, so getInstance holds the only place where an instance is made.
     */
    private CocosGameCallback(){
    }

    /**
     * Returns the shared instance, typed as the GameCallback base, and builds it on the first
     * call.
     */
    public static GameCallback getInstance(){
        // Fast path: once the field is set, later calls return without taking the lock.
        if (instance == null){
            synchronized (CocosGameCallback.class){
                // Checked again under the class lock. If threads A and B both pass the outer test,
                // A builds the object; B enters after A releases the lock, sees a non-null field
                // and returns A's object instead of building a second one.
                if (instance == null){
                    instance = new CocosGameCallback();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the pattern most methods below repeat. The cast throws ClassCastException if the
     * current template is not a MainGameAct, and a null template throws NullPointerException at
     * getGameGLSurfaceView. A null view skips the native call. Parameters are final because the
     * anonymous Runnable captures them and reads them later on another thread.
     */
    @Override
    public void loginCallback(final int code, final String userInfo) {
        // Logged on the caller's thread before queuing, so the line appears even when the view is
        // null and nothing reaches UserGameHelper.
        log("游戏登入回调, code:" + code + ",userInfo:" + userInfo);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            // queueEvent returns at once and the Runnable runs later on the GL thread, so this
            // method cannot report whether the native side accepted the result.
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeLoginCallback(code, userInfo);
                }
            });
        }
    }

    /**
     * Same queued path as loginCallback, carrying only the user info string.
     */
    @Override
    public void loginGetUserInfoCallback(final String userInfo) {
        log("loginGetUserInfoCallback, userInfo:" + userInfo);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeLoginGetUserInfoCallback(userInfo);
                }
            });
        }
    }

    /**
     * Three-argument overload. It routes to nativeLoginGetUserDataCallback, while the
     * four-argument form below routes to a separate entry that also takes a user id.
     */
    @Override
    public void loginGetUserDataCallback(final int code, final String key, final String info) {
        log("loginGetUserDataCallback, code:" + code + ",key:" + key + ",info:" + info);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeLoginGetUserDataCallback(code, key, info);
                }
            });
        }
    }

    /**
     * Four-argument overload. It routes to nativeLoginGetUserDataWithUserIdCallback with userId
     * second, the same argument order as this method's own parameters.
     */
    @Override
    public void loginGetUserDataCallback(final int code, final String userId, final String key, final String info) {
        log("loginGetUserDataCallback, code:" + code + ",userId:" + userId + ",key:" + key + ",info:" + info);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeLoginGetUserDataWithUserIdCallback(code, userId, key, info);
                }
            });
        }
    }

    /**
     * Passes the upload outcome code and its key through unchanged on the GL thread.
     */
    @Override
    public void loginUploadUserDataCallback(final int code, final String key) {
        log("loginUploadUserDataCallback, code:" + code + ",key:" + key);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeLoginUploadUserDataCallback(code, key);
                }
            });
        }
    }

    /**
     * Same shape as loginCallback, but reaches nativeLoginAppServerCallback.
     */
    @Override
    public void loginAppServerCallback(final int code, final String userInfo) {
        log("loginAppServerCallback, code:" + code + ",userInfo:" + userInfo);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeLoginAppServerCallback(code, userInfo);
                }
            });
        }
    }

    /**
     * The three order methods here share one native entry, nativeStartNewOrderCallback, told apart
     * by its first argument. This one sends 2 with the order id and an empty string.
     * payFailedCallback sends 4 with the error message, and platSucceedCallback sends 3 with the
     * json.
     */
    @Override
    public void startNewOrderCallback(final String orderId) {
        log("startNewOrderCallback, orderId:" + orderId);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // The empty string fills the third slot, which the other two order methods use
                    // for their message or json.
                    UserGameHelper.nativeStartNewOrderCallback(2, orderId, "");
                }
            });
        }
    }

    /**
     * Sends 4 to the shared order entry, with errorMsg in the third slot. For example, order "A1"
     * failing with "timeout" becomes nativeStartNewOrderCallback(4, "A1", "timeout").
     */
    @Override
    public void payFailedCallback(final String orderId, final String errorMsg) {
        log("payFailedCallback, orderId:" + orderId + ",errorMsg:" + errorMsg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeStartNewOrderCallback(4, orderId, errorMsg);
                }
            });
        }
    }

    /**
     * Sends 3 to the shared order entry, with the json string in the third slot.
     */
    @Override
    public void platSucceedCallback(final String orderId, final String json) {
        log("platSucceedCallback, orderId:" + orderId + ",json:" + json);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeStartNewOrderCallback(3, orderId, json);
                }
            });
        }
    }

    /**
     * Not queued. It runs nativeGameSocket on whatever thread calls it and returns its string
     * unchanged, because the caller needs the reply at once.
     */
    @Override
    public String gameSocket(String name, String data, short flag) {
        return UserGameHelper.nativeGameSocket(name, data, flag);
    }

    /**
     * No log line. The new width and height reach nativeChangeGlViewSize on the GL thread, not on
     * the thread that noticed the size change.
     */
    @Override
    public void notifyScreenSizeChanged(final int width, final int height) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeChangeGlViewSize(width, height);
                }
            });
        }
    }

    /**
     * Lifecycle notice, queued like the others, so if the view is already null the native side
     * never learns of the switch to foreground.
     */
    @Override
    public void onAppEnterForeground() {
        log("onAppEnterForeground");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeOnAppEnterForeground();
                }
            });
        }
    }

    /**
     * Mirrors onAppEnterForeground. A null view here also skips the call, so the native side gets
     * no background notice.
     */
    @Override
    public void onAppEnterBackground() {
        log("onAppEnterBackground");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeOnAppEnterBackground();
                }
            });
        }
    }

    /**
     * Synchronous: returns the boolean from nativeIsInstallVersion on the caller's thread.
     */
    @Override
    public boolean isInstallVersion() {
        return UserGameHelper.nativeIsInstallVersion();
    }

    /**
     * Passes goldAmount straight through and returns the native int unchanged, on the caller's
     * thread. Negative amounts reach native code as given, since nothing here checks the sign.
     */
    @Override
    public int changeUserGold(int goldAmount) {

        return UserGameHelper.nativeChangeUserGold(goldAmount);
    }

    /**
     * Synchronous read of the gold total from native code.
     */
    @Override
    public int getTotalUserGold() {
        return UserGameHelper.nativeGetTotalUserGold();
    }

    /**
     * Synchronous read of the game id from native code.
     */
    @Override
    public int getGameID() {
        return UserGameHelper.nativeGetGameID();
    }

    /**
     * Here the log runs inside the Runnable, after the native call, so the line shows the native
     * method was reached. Nothing is logged when the view is null.
     */
    @Override
    public void afterVideoFailed(final int videoFlag) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeAfterVideoFailed(videoFlag);
                    log("afterVideoFailed, videoFlag:" + videoFlag);
                }
            });
        }
    }

    /**
     * Carries no data. It logs on the caller's thread and then queues the bare notification.
     */
    @Override
    public void afterComment() {
        log("afterComment");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeAfterComment();
                }
            });
        }
    }

    /**
     * Logs on the GL thread after nativeAfterVideo, as afterVideoFailed does. videoFlag is the
     * value passed to the native call.
     */
    @Override
    public void afterVideo(final int videoFlag, long reward) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeAfterVideo(videoFlag);
                    log("afterVideo, videoFlag:" + videoFlag);
                }
            });
        }
    }

    /**
     * Forwards the ad request result int unchanged to nativeRequestGameOverBigAdsCallback.
     */
    @Override
    public void requestGameOverBigAdsCallback(final int result) {
        log("requestGameOverBigAdsCallback, result:" + result);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeRequestGameOverBigAdsCallback(result);
                }
            });
        }
    }

    /**
     * Forwards the four pay-result fields in their declared order. finishDate stays a long all the
     * way through, so no time value is narrowed.
     */
    @Override
    public void trackPayResultToServer(final String ordrID, final String ordrStatus, final String msg, final long finishDate) {
        log("trackPayResultToServer, ordrID:" + ordrID + ",ordrStatus:" + ordrStatus + ", msg:" + msg + ", finishDate:" + finishDate);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeTrackPayResultToServer(ordrID, ordrStatus, msg, finishDate);
                }
            });
        }
    }

    /**
     * Forwards six fields in their declared order, with finishDate fifth and receipt last. All
     * six, including the receipt, are written to the log on the caller's thread before queuing.
     */
    @Override
    public void trackPlatPayResultToServer(final String ordrID, final String orderStatus, final String resMsg, final String platOrderID, final long finishDate, final String receipt) {
        log("trackPlatPayResultToServer---ordrID:" + ordrID + ",orderStatus:" + orderStatus + ",resMsg:" + resMsg + ",platOrderID:" + platOrderID + ",finishDate:" + finishDate + ",receipt:" + receipt);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeTrackPlatPayResultToServer(ordrID, orderStatus, resMsg, platOrderID, finishDate, receipt);
                }
            });
        }
    }

    /**
     * The hongbao methods log nothing. Each routes its success flag and result string to its own
     * UserGameHelper entry on the GL thread.
     */
    @Override
    public void hongbaoGetUserScoreCallback(final int successOrFail, final String result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeHongbaoGetUserScoreCallback(successOrFail, result);
                }
            });
        }
    }

    /**
     * Same shape as hongbaoGetUserScoreCallback, for the score exchange result.
     */
    @Override
    public void hongbaoExchangeScoreCallback(final int successOrFail, final String result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeHongbaoExchangeScoreCallback(successOrFail, result);
                }
            });
        }
    }

    /**
     * Synchronous like gameSocket. The int from nativeLauncherMiniGameCallback goes back to the
     * caller, so this runs on the caller's thread.
     */
    @Override
    public int launcherMiniGameCallback(final int code, final String result) {
        return UserGameHelper.nativeLauncherMiniGameCallback(code, result);
    }

    /**
     * Carries no data. It logs, then queues nativeBackKeyBoard on the GL thread.
     */
    @Override
    public void backKeyBoard() {
        log("backKeyBoard");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeBackKeyBoard();
                }
            });
        }
    }

    /**
     * Success flag and result string go to nativeHongbaoLoginCallback; nothing is logged.
     */
    @Override
    public void hongbaoLoginCallback(final int successOrFail, final String result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeHongbaoLoginCallback(successOrFail, result);
                }
            });
        }
    }

    /**
     * Same shape, targeting nativeHongbaoGetUserRuleCallback.
     */
    @Override
    public void hongbaoGetUserRuleCallback(final int successOrFail, final String result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeHongbaoGetUserRuleCallback(successOrFail, result);
                }
            });
        }
    }

    /**
     * Same shape, targeting nativeHongbaoThirdUserLoginCallback.
     */
    @Override
    public void hongbaoThirdUserLoginCallback(final int successOrFail, final String result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeHongbaoThirdUserLoginCallback(successOrFail, result);
                }
            });
        }
    }

    /**
     * The test-mode result arrives as a String code and is passed on without parsing.
     */
    @Override
    public void checkTestModeCallback(final String code) {
        log("checkTestModeCallback---code:" + code);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeCheckTestModeCallback(code);
                }
            });
        }
    }

    /**
     * The four redeem methods share one shape: log code and message, then queue a call to a
     * distinct native entry whose name drops the Callback suffix. This one reaches
     * nativeRedeemVerifyCode.
     */
    @Override
    public void redeemVerifyCodeCallback(final String code, final String msg) {
        log("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeRedeemVerifyCode(code, msg);
                }
            });
        }
    }

    /**
     * Reaches nativeRedeemGetCode with the same code and message.
     */
    @Override
    public void redeemGetCodeCallback(final String code, final String msg) {
        log("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeRedeemGetCode(code, msg);
                }
            });
        }
    }

    /**
     * Reaches nativeRedeemOffCode with the same code and message.
     */
    @Override
    public void redeemOffCodeCallback(final String code, final String msg) {
        log("redeemOffCodeCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeRedeemOffCode(code, msg);
                }
            });
        }
    }

    /**
     * Reaches nativeRedeemGetAllInfo with the same code and message.
     */
    @Override
    public void redeemGetAllInfoCallback(final String code, final String msg) {
        log("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeRedeemGetAllInfo(code, msg);
                }
            });
        }
    }

    /**
     * Code and message for the IP-based location lookup go through as strings, with no parsing
     * here.
     */
    @Override
    public void locationByIpCallback(final String code, final String msg) {
        log("locationByIpCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeLocationByIpCallback(code, msg);
                }
            });
        }
    }

    @Override
    public void OnlineIsoCountryCodeCallback(String pCountry) {
    }

    /**
     * The exchange-code pair follows the redeem shape. This one reaches nativeExchangeCodeVerify.
     */
    @Override
    public void exchangeCodeVerifyCallback(final String code, final String msg) {
        log("exchangeCodeVerifyCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeExchangeCodeVerify(code, msg);
                }
            });
        }
    }

    /**
     * Reaches nativeExchangeCodeConfirm with the same code and message.
     */
    @Override
    public void exchangeCodeConfirmCallback(final String code, final String msg) {
        log("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeExchangeCodeConfirm(code, msg);
                }
            });
        }
    }

    /**
     * Keeps the order product id, int status, expiry string for the native call. Swapping the two
     * strings would still compile, so the order is fixed only by the call itself.
     */
    @Override
    public void getSubscriptionResultCallBack(final String pProductID, final int iStatue, final String expiresDate) {
        log("getSubscriptionResultCallBack---pProductID:" + pProductID + ",iStatue:" + iStatue + ",expiresDate:" + expiresDate);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeGetSubscriptionResultCallBack(pProductID, iStatue, expiresDate);
                }
            });
        }
    }

    /**
     * Passes the single word string to nativeCheckSensitiveWordCallback on the GL thread.
     */
    @Override
    public void checkSensitiveWordCallback(final String word) {
        log("checkSensitiveWordCallback---word:" + word);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeCheckSensitiveWordCallback(word);
                }
            });
        }
    }

    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> restoreResult) {
    }

    /**
     * Two ints and a result string go through in order, code then status then result, with no log
     * line.
     */
    @Override
    public void cancelAccountCallback(final int code, final int status, final String result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeCancelAccountCallback(code, status, result);
                }
            });
        }
    }

    /**
     * Same shape and argument order as cancelAccountCallback, reaching
     * nativeGetCancelAccountStatusCallback.
     */
    @Override
    public void getCancelAccountStatusCallback(final int code, final int status, final String result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeGetCancelAccountStatusCallback(code, status, result);
                }
            });
        }
    }

    /**
     * The certification result int is forwarded unchanged. The two methods below share this shape
     * with their own native targets.
     */
    @Override
    public void certificationCallback(final int result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeCertificationCallback(result);
                }
            });
        }
    }

    /**
     * Forwards the already-certified check result to nativeCheckCertificationedCallback.
     */
    @Override
    public void checkCertificationedCallback(final int result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeCheckCertificationedCallback(result);
                }
            });
        }
    }

    /**
     * Forwards the needs-certification result to nativeNeedCertificationCallback.
     */
    @Override
    public void needCertificationCallback(final int result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeNeedCertificationCallback(result);
                }
            });
        }
    }

    /**
     * The ranklist methods each pass a code and result string to their own native entry and log
     * nothing.
     */
    @Override
    public void ranklistAddRankDataCallback(final int code, final String result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeRanklistAddRankDataCallback(code, result);
                }
            });
        }
    }

    /**
     * Reaches nativeRanklistQueryUserRankListCallback.
     */
    @Override
    public void ranklistQueryUserRankListCallback(final int code, final String result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeRanklistQueryUserRankListCallback(code, result);
                }
            });
        }
    }

    /**
     * Reaches nativeRanklistQueryRankListCallback.
     */
    @Override
    public void ranklistQueryRankListCallback(final int code, final String result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeRanklistQueryRankListCallback(code, result);
                }
            });
        }
    }

    /**
     * The Runnable captures the list reference itself, so the native call later reads the same
     * List object on the GL thread. Changes the caller makes to that list after this method
     * returns can show up there. The parameter is not declared final but is effectively final,
     * which is enough for capture.
     */
    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeFixOrdersByPlatCallback(result);
                }
            });
        }
    }

    /**
     * Reaches nativeRanklistQueryRankCallback with code and result.
     */
    @Override
    public void ranklistQueryRankCallback(final int code, final String result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeRanklistQueryRankCallback(code, result);
                }
            });
        }
    }

    /**
     * Like getFixOrdersByPlatCallback, the same List object is read later on the GL thread, here
     * by nativeFailedOrdersByPlatCallback.
     */
    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeFailedOrdersByPlatCallback(result);
                }
            });
        }
    }

    /**
     * Code and user info string reach nativeGameServiceGetUserInfoCallback, with no log line.
     */
    @Override
    public void gameServiceGetUserInfoCallback(final int code, final String userInfo) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeGameServiceGetUserInfoCallback(code, userInfo);
                }
            });
        }
    }

    /**
     * result is effectively final, so the Runnable can capture it. As with the video methods, the
     * log runs after the native call on the GL thread.
     */
    @Override
    public void showInterstitialResultCallback(int result) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeInterstitialResultCallback(result);
                    log("showInterstitialResultCallback, result:" + result);
                }
            });
        }
    }

    /**
     * Carries no data. The log text names the native method it follows, and it is written only
     * once that call has run.
     */
    @Override
    public void showInterstitialCloseCallback() {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeInterstitialCloseCallback();
                    log("nativeInterstitialCloseCallback");
                }
            });
        }
    }

    /**
     * Logs the generated image path on the caller's thread, then hands the same string to
     * nativeCreateQRcodeCallback.
     */
    @Override
    public void createQRcodeCallback(final String qrPicPath) {
        log("获取二维码的回调, path:" + qrPicPath);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeCreateQRcodeCallback(qrPicPath);
                }
            });
        }
    }

    /**
     * Logs the picked image path, then hands it unchanged to nativeImagePickCallback.
     */
    @Override
    public void imagePickCallback(final String imagePic) {
        log("图片相册和拍照获取成功的回调, path:" + imagePic);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeImagePickCallback(imagePic);
                }
            });
        }
    }

    /**
     * The permission boolean is logged and then forwarded, true or false, to
     * nativeCameraAlbumPermissionCallback.
     */
    @Override
    public void cameraAlbumPermissionCallback(final boolean permission) {
        log("图片相册和拍照获取成功的回调, permission:" + permission);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeCameraAlbumPermissionCallback(permission);
                }
            });
        }
    }

    /**
     * Forwards the wallpaper success flag to native code, with no log line.
     */
    @Override
    public void setWallpaperForResult(final boolean isSuccess) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeSetWallpaperForResult(isSuccess);
                }
            });
        }
    }

    /**
     * Seven values go through in declared order: state, four place strings, then latitude and
     * longitude. The doubles are captured by value, so the Runnable sees them as they were at call
     * time.
     */
    @Override
    public void locationCallback(final int state, final String mCountry, final String mState, final String mCity, final String mSubLocality, final double mLat, final double mLon) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeLocationCallback(state, mCountry, mState, mCity, mSubLocality, mLat, mLon);
                }
            });
        }
    }

    /**
     * Logs the share platform type, then passes it to nativeAfterShareApp.
     */
    @Override
    public void afterShareApp(final int platType) {
        log("afterShareApp， platType：" + platType);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeAfterShareApp(platType);
                }
            });
        }
    }

    /**
     * Forwards the copy-to-gallery status int to native code.
     */
    @Override
    public void copy2SystemDCIMCallback(final int status) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeCopy2SystemDCIMCallback(status);
                }
            });
        }
    }

    /**
     * The request type, status and message reach nativeShowGDPRInAppCallback in the same order.
     */
    @Override
    public void showGDPRInAppCallback(final int  requestType, final int status, final String msg) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeShowGDPRInAppCallback(requestType, status, msg);
                }
            });
        }
    }

    @Override
    public void onFeedAdShow() {
    }

    @Override
    public void onBannerShow() {
    }

    /**
     * The ad id and the point count go through unchanged. points is an int, so there is no
     * conversion on the way to native code.
     */
    @Override
    public void offerWallAdsRewardCallback(final String pAdID, final int points) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeOfferWallAdsRewardCallback(pAdID, points);
                }
            });
        }
    }

    /**
     * Only the ad id is passed when the offer wall page closes.
     */
    @Override
    public void closedOfferWallAdsPageCallback(final String pAdID) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeClosedOfferWallAdsPageCallback(pAdID);
                }
            });
        }
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int imageStatus, int cameraStatus) {
        log("showPhotoCameraAuthorizationCallback, 暂无需求，暂不实现");
    }

    /**
     * The log runs on the GL thread after the native call.
     */
    @Override
    public void setVideoButtonStatus(final int status) {
        // Same lookup as elsewhere: a null view drops the status update, so the native side keeps
        // whatever button status it had before.
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeSetVideoButtonStatus(status);
                    log("nativeSetVideoButtonStatus, status:" + status);
                }
            });
        }
    }

    /**
     * Logs after nativeVideoShow on the GL thread, so the line appears only when the view existed
     * and the call ran.
     */
    @Override
    public void videoShow(final int videoFlag) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    UserGameHelper.nativeVideoShow(videoFlag);
                    log("video show, videoFlag:" + videoFlag);
                }
            });
        }
    }
}

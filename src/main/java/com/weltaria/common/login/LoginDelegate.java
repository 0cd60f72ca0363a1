package com.weltaria.common.login;

/**
 * Hears the result of a login: code 1 and the signed-in user, or another code and why not.
 */
public interface LoginDelegate {
    /**
     * Called once per login or switchLogin.
     */
    void onComplete(int code, String msg, UserInfo userInfo);
}

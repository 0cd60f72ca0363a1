/*
 * Implements login by passing every call to the DBTLoginUtil singleton, along with the AppInfoBean
 * built by the parent's init.
 */
package com.weltaria.common.login;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import com.wedobest.dbtlogin.DBTLoginUtil;

@Keep
public class DBTLoginManagerImp extends DBTLoginManagerCom {

    private DBTLoginUtil dbtLoginUtil;

    /**
     * Must run before any other method here, since all of them use dbtLoginUtil, which stays null
     * until this point.
     */
    @Override
    public void init() {
        super.init();
        dbtLoginUtil = DBTLoginUtil.getInstance();
    }

    @Override
    public void login(Activity activity, LoginConfigBean loginConfigBean, LoginDelegate delegate) {
        // login and switchLogin differ only in the int argument: 1 here and 0 in switchLogin.
        dbtLoginUtil.login(activity, 1, appInfo, loginConfigBean, delegate);
    }

    @Override
    public void switchLogin(Activity activity, LoginConfigBean loginConfigBean, LoginDelegate delegate) {
        dbtLoginUtil.login(activity, 0, appInfo, loginConfigBean, delegate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dbtLoginUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void overrideUserInfo(Activity activity, String userInfo) {
        dbtLoginUtil.coverUserInfo(activity, userInfo);
    }

    @Override
    public UserInfo getCurrentUserInfo(Activity activity) {
        return dbtLoginUtil.getCurrentUserInfo(activity);
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return dbtLoginUtil.getUserInfo(activity);
    }

}

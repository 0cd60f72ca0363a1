/*
 * Base login manager that gathers app and device details into a shared AppInfoBean and otherwise
 * does nothing. init fills appInfo on its first call only. The login, switch, result and user-info
 * methods are empty or return null, so a subclass such as DBTLoginManagerImp overrides them and
 * reads appInfo.
 */
package com.weltaria.common.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.LocaleUtils;

public abstract class DBTLoginManagerCom implements DBTLoginManager {

    /**
     * Null until init runs; subclasses pass it to their login calls.
     */
    public AppInfoBean appInfo;

    @Override
    @TargetApi(android.os.Build.VERSION_CODES.DONUT)
    public void init() {
        // The null check makes init idempotent: later calls keep the first snapshot even if, for
        // example, the locale has since changed.
        if (null == appInfo) {
            appInfo = new AppInfoBean();

            appInfo.setDbtId(UserAppHelper.curApp().getPackageName());
            appInfo.setPkg(UserAppHelper.curApp().getPackageName());
            appInfo.setFstInstVer(BaseActivityHelper.getInstallVersion(UserAppHelper.curApp()));
            appInfo.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
            appInfo.setChnl(UserAppHelper.getAppChannel());
            appInfo.setOriChnl(UserAppHelper.getUmengChannel());
            appInfo.setAdrId(UserAppHelper.getAndroidId());
            appInfo.setDeviceId(UserAppHelper.getDeviceId(false));
            appInfo.setImei(UserAppHelper.getIMEI());
            // Stores the numeric API level, such as "33", not a release name.
            appInfo.setOsVer(String.valueOf(android.os.Build.VERSION.SDK_INT));
            appInfo.setBrand(Build.BRAND);
            appInfo.setDeviceModel(UserAppHelper.getMode());
            appInfo.setLang(LocaleUtils.getInstance().getLocaleLanguageString(UserAppHelper.curApp()));
        }
    }

    @Override
    public void login(Activity activity, LoginConfigBean loginConfigBean, LoginDelegate delegate) {

    }

    @Override
    public void switchLogin(Activity activity, LoginConfigBean loginConfigBean, LoginDelegate delegate) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void overrideUserInfo(Activity activity, String userInfo) {

    }

    @Override
    public UserInfo getCurrentUserInfo(Activity activity) {
        return null;
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return null;
    }

}

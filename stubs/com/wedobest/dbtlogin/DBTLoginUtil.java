package com.wedobest.dbtlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.weltaria.common.login.AppInfoBean;
import com.weltaria.common.login.LoginConfigBean;
import com.weltaria.common.login.LoginDelegate;
import com.weltaria.common.login.UserInfo;
import com.weltaria.route.UserGameHelperRoute;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the sign-in SDK and its server (not part of this build): signs in a guest user
 * made from the app's and device's ids, keeps it per app, answers the delegate and hands the
 * result to the game; a switch login makes a fresh guest.
 */
public class DBTLoginUtil {
    private static final String TAG = "DBT-Login";
    private static final String SP_NAME = "dbtlogin";
    private static final DBTLoginUtil sInstance = new DBTLoginUtil();

    public static DBTLoginUtil getInstance() {
        return sInstance;
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @param loginType 1 log in (the kept user, else a new guest), 0 switch to a fresh guest
     */
    public void login(Activity activity, int loginType, AppInfoBean appInfo, LoginConfigBean config, LoginDelegate delegate) {
        Log.d(TAG, "login " + loginType + " on " + config.getAppLoginType() + " (app id " + config.getPlatform(config.getAppLoginType()).getId() + ") for " + appInfo);
        UserInfo user = getUserInfo(activity);
        if (loginType == 0 || user == null) {
            String id = loginType == 0 ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes((appInfo.getPkg() + appInfo.getAdrId() + appInfo.getDeviceId()).getBytes(StandardCharsets.UTF_8)).toString();
            user = new UserInfo(id, "游客" + id.substring(0, 4), config.getAppLoginType());
            getSp(activity).edit().putString("user", user.toJson()).apply();
        }
        delegate.onComplete(1, "success", user);
        UserGameHelperRoute.getInstance().loginCallback(1, user.toJson());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void coverUserInfo(Activity activity, String userInfo) {
        getSp(activity).edit().putString("user", UserInfo.fromJson(userInfo).toJson()).apply();
    }

    public UserInfo getCurrentUserInfo(Activity activity) {
        return getUserInfo(activity);
    }

    public UserInfo getUserInfo(Activity activity) {
        String json = getSp(activity).getString("user", null);
        return json == null ? null : UserInfo.fromJson(json);
    }
}

package com.weltaria.common.login;

import android.app.Activity;
import android.content.Intent;

/**
 * The game's sign-in: log in or switch account on a platform, and the signed-in user.
 */
public interface DBTLoginManager {
    void init();

    void login(Activity activity, LoginConfigBean loginConfigBean, LoginDelegate delegate);

    void switchLogin(Activity activity, LoginConfigBean loginConfigBean, LoginDelegate delegate);

    /**
     * The hosting activity forwards its results here.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void overrideUserInfo(Activity activity, String userInfo);

    /**
     * Each of these takes the current activity.
     */
    UserInfo getCurrentUserInfo(Activity activity);

    UserInfo getUserInfo(Activity activity);
}

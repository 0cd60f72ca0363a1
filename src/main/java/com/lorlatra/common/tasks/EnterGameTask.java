/*
 * Finishes the splash flow on the main thread once a start template exists. When the common info
 * page is in use and EnterConfirmPageTask does not report the old compatible style, run hides the
 * welcome layout and launches the game activity with a fade-out. In every other case it hands
 * control to WelcomeActRoute.welcomeInitSuccess.
 */
package com.lorlatra.common.tasks;

import android.view.View;
import android.widget.RelativeLayout;

import com.lorlatra.common.tasker.CurrentMainThreadTask;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.PreVersionHelper;
import com.weltaria.game.R;
import com.weltaria.route.WelcomeActRoute;

public class EnterGameTask extends CurrentMainThreadTask {
    private static final String TAG = "EnterGameTask";

    private void goGame() {
        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if (welcomeAct != null) {
            String pkgName = UserAppHelper.curApp().getPackageName();
            try {
                Class<?> gAct = Class.forName(pkgName + ".GameAct");
                UserApp.startActivity(welcomeAct.getAct(), gAct, true, null);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                throw new RuntimeException("GameAct异常，请联系平台开发");
            }
        }
    }

    /**
     * Hides the welcome layout if it is found, then resolves the game activity by reflection from
     * the current package name. For example, package a.b gives class a.b.GameAct. A missing class
     * is rethrown as a RuntimeException, and nothing happens at all when no start template exists.
     */
    private void goGameFromNewInfoPage() {
        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if (welcomeAct != null) {
            RelativeLayout welcomeLayout = welcomeAct.getAct().findViewById(R.id.welcome);
            if (welcomeLayout != null) {
                welcomeLayout.setVisibility(View.GONE);
            }
            String pkgName = UserAppHelper.curApp().getPackageName();
            try {
                Class<?> gAct = Class.forName(pkgName + ".GameAct");
                UserApp.startActivityAlphaOut(welcomeAct.getAct(), gAct, true, null);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                throw new RuntimeException("GameAct异常，请联系平台开发");
            }
        }
    }

    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getStartTemplate() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        DBTLogger.LogD("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        // When the legacy page is in use, or when the old compatible style is reported, run ends
        // in the same route call.
        if (PreVersionHelper.getUseAppCommonInfoPage()) {
            if (!EnterConfirmPageTask.getComPactOldStyle()) { // 新页面回到游戏
                DBTLogger.LogD(TAG, "游戏进入");
                goGameFromNewInfoPage();
            }else {
                DBTLogger.LogD(TAG, "app进入，兼容旧版本页面切换样式");
                WelcomeActRoute.getInstance().welcomeInitSuccess();
            }
        } else {
            WelcomeActRoute.getInstance().welcomeInitSuccess();
        }
    }
}

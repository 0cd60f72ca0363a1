/*
 * Marks the welcome screen as created, registers it with ActManager and runs a ten-task welcome
 * chain. The chain's order fixes the sequence: layout, privacy, consent, permissions, config, then
 * entering the game. A WelcomeActHelper decides when the screen completes, and its state and the
 * init-ready state survive recreation through static storage in WelcomeActHelperFactory. The init
 * task is the splash ad; updateInitReadyState records its outcome.
 */
package com.weltaria.common.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.lorlatra.common.tasker.TaskerDispatcher;
import com.lorlatra.common.tasks.DoConfigTask;
import com.lorlatra.common.tasks.EnterConfirmPageTask;
import com.lorlatra.common.tasks.EnterGameTask;
import com.lorlatra.common.tasks.GDPRTask;
import com.lorlatra.common.tasks.PermissionCheckTask;
import com.lorlatra.common.tasks.PrivacyTask;
import com.lorlatra.common.tasks.PrivacyV2Task;
import com.lorlatra.common.tasks.StartLayoutTask;
import com.lorlatra.common.tasks.StartLayoutV2Task;
import com.lorlatra.common.tasks.WelcomeHelperTask;
import com.lorlatra.common.tasks.WelcomeTaskAdapter;
import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.common.R;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.act.v2.itf.StartPublicInterface;
import com.weltaria.common.permission.PermissionHelper;

/**
 * The welcome screen: registers itself as the start screen and runs the welcome chain, whose last
 * task hands over to the game screen.
 */
public abstract class WelcomeAct extends BaseAct implements StartPublicInterface, IWelcomeView {
    private static final String TAG = "DBT-WelcomeAct";

    private WelcomeActHelper mWelcomeActHelper;
    /**
     * 0 until the init task reports; 1 means ready, -1 means failed.
     */
    private int mInitReadyState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that UserApp.isRestored is false for the rest of the process.
        UserApp.curApp().setWelcomeCreated();
        ActManager.getInstance().registerStartAct(this);
        mWelcomeActHelper = WelcomeActHelperFactory.create();
        mWelcomeActHelper.setWelcomeView(this);
        // On recreation with saved helper info, the new helper takes the saved fields and the
        // saved ready state instead of starting from 0.
        if (savedInstanceState != null && WelcomeActHelperFactory.sWelcomeActHelper != null) {
            WelcomeActHelperFactory.copyWelcomeActHelperInfo(mWelcomeActHelper);
            mInitReadyState = WelcomeActHelperFactory.sBIsInitReady;
        }
        // The chain starts again on every onCreate, recreation included.
        TaskerDispatcher.run(new StartLayoutTask(), new StartLayoutV2Task(), new PrivacyTask(), new PrivacyV2Task(),
                new GDPRTask(), new PermissionCheckTask(), new DoConfigTask(), new WelcomeHelperTask(),
                new EnterConfirmPageTask(), new EnterGameTask());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper's timer counts time only while the screen is running, so resume and pause
        // bound the welcome time.
        mWelcomeActHelper.handleResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWelcomeActHelper.handlePause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved to static storage, which outlives this activity but not the process.
        WelcomeActHelperFactory.saveWelcomeActHelperInfo(mWelcomeActHelper, mInitReadyState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the screen is really closing, not on a configuration change, so a
        // recreated screen can still copy it.
        if (isFinishing()) {
            WelcomeActHelperFactory.clearWelcomeActHelperInfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the helper the permission task stored, if there is one.
        PermissionHelper permissionHelper = WelcomeTaskAdapter.getInstance().getPermissionHelper();
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public Activity getAct() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public WelcomeActHelper getWelcomeActHelper() {
        return mWelcomeActHelper;
    }

    /**
     * 1: the init task is ready, -1: it failed.
     */
    public void setBIsInitReady(int state) {
        updateInitReadyState(state);
    }

    @Override
    public int getWelcomeActInitReadyState() {
        return mInitReadyState;
    }

    @Override
    public void updateInitReadyState(int state) {
        UserApp.LogD(TAG, "init ready state " + state);
        mInitReadyState = state;
        // 0 means not yet known and finishes nothing; even then the helper completes only once its
        // minimum show time has been reached.
        if (state != 0) {
            mWelcomeActHelper.notifyTaskFinish();
        }
    }

    /**
     * The init task of the welcome screen is its splash ad.
     */
    @Override
    public void notifyInitTask() {
        UserApp.LogD(TAG, "notifyInitTask");
        AdsManagerTemplate.getInstance().showSplash(this, (ViewGroup) findViewById(R.id.welcome));
    }

    public abstract void initSuccess();

    public abstract void initFail();
}

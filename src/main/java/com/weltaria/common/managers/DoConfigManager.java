/*
 * Interface for config work tied to Activity create, pause, resume and destroy hooks, plus
 * loading, dialogs and a welcome-time load reporting through ConfigCallback.
 */
package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface DoConfigManager {
    public final static String TAG = "DBT-DoConfigManager";

    public void showConfigDialog(Context context);
    public void showClickDialog();

    public boolean checkShowUpdateEntrance();

    public void onActivityCreate(Activity activity);

    public void doLoadConfig(Context context);

    public void onActivityPause();

    public void onActivityResume();

    public void onWelcomeLoadConfig(ConfigCallback callback);
    /**
     * Callback given to onWelcomeLoadConfig; the implementation invokes it to signal completion.
     */
    public interface ConfigCallback{
        void onConfigCallback();
    }

    public void onActivityDestroy();
}

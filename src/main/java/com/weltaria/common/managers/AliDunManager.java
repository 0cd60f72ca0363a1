/*
 * Interface with two Context-taking setup calls and a session-string getter; AliDunManagerTest
 * implements it.
 */
package com.weltaria.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface AliDunManager {
    public static final String TAG = "DBT-AliDunManager";

    public String getSecuritySession();

    public void init(Context context);

    public void initApplication(Context context);
}

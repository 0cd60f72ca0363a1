package com.weltaria.common.act.v2.itf;

import android.app.Activity;

/**
 * The start (welcome) screen as the app's parts see it.
 */
public interface StartPublicInterface {
    /**
     * The activity hosting the start screen.
     */
    Activity getAct();
}

package com.weltaria.common.act;

import android.app.Activity;

/**
 * Base of the app's screens.
 */
public class BaseAct extends Activity {

    /**
     * Ends this screen the same way as finish().
     */
    public void finishAct() {
        finish();
    }
}

package com.weltaria.common.act.v2.itf;

import android.view.View;

/**
 * What a template asks of the activity hosting it.
 */
public interface NotifyStateListener {
    void onContentViewSet(int layoutId);

    void onContentViewSet(View view);

    /**
     * Asks the hosting activity to record the template's state.
     */
    void onStatePush();
}

package com.weltaria.common.act.v2.template;

import com.weltaria.common.act.v2.itf.ActivityLifeCircleInterface;
import com.weltaria.common.act.v2.itf.NotifyStateListener;

/**
 * A screen hosted inside the one activity of merge mode.
 */
public abstract class BaseTemplate implements ActivityLifeCircleInterface {
    /**
     * The template reaches the activity hosting it only through this listener.
     */
    public abstract void setNotifyState(NotifyStateListener listener);
}

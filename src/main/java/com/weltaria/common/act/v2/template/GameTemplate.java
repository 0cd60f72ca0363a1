/*
 * Game screen template that adds three hooks named for the stages before creation to
 * BaseTemplate's callbacks.
 */
package com.weltaria.common.act.v2.template;

import android.os.Bundle;

public abstract class GameTemplate extends BaseTemplate {
    public abstract void preInit();

    public abstract void preOnCreateBeforeSuper(Bundle savedInstanceState);

    public abstract void preOnCreate(Bundle savedInstanceState);
}

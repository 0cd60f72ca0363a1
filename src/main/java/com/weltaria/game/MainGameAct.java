package com.weltaria.game;

import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.weltaria.common.act.BaseAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.act.v2.itf.GamePublicInterface;

/**
 * The game screen: registers itself as the game screen; the engine's activity below it draws the
 * game.
 */
public abstract class MainGameAct extends BaseAct implements GamePublicInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().registerGameAct(this);
    }

    /**
     * The view the engine renders in; game calls are queued on its GL thread.
     */
    public abstract GLSurfaceView getGameGLSurfaceView();
}

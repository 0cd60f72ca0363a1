package com.weltaria.game;

import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.common.act.BaseAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.act.v2.itf.GamePublicInterface;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import layaair.game.browser.ConchJNI;

/**
 * The game screen: registers itself as the game screen; the engine's activity below it draws the
 * game.
 */
public abstract class MainGameAct extends BaseAct implements GamePublicInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after BaseAct's onCreate, so BaseAct's setup comes first.
        ActManager.getInstance().registerGameAct(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads resume after the activity itself does, and pause after it in onPause.
        AdsManagerTemplate.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsManagerTemplate.getInstance().onPause();
    }

    /**
     * The view the engine renders in; game calls are queued on its GL thread.
     */
    public abstract GLSurfaceView getGameGLSurfaceView();

    /**
     * A Laya game receives the event as a call of its platform callback.
     */
    public void layaCallback(String event, String json) {
        // JSONObject.quote makes both strings valid JS literals, so quotes or newlines in them
        // can't break out of the call.
        ConchJNI.RunJS("window.platformCallback(" + JSONObject.quote(event) + "," + JSONObject.quote(json) + ")");
    }

    /**
     * A Unity game receives the event as a message to its platform object.
     */
    public void unityCallback(String event, String json) {
        // The Unity scene needs a GameObject named Platform with a method named after the event;
        // otherwise the message is not delivered.
        UnityPlayer.UnitySendMessage("Platform", event, json);
    }
}

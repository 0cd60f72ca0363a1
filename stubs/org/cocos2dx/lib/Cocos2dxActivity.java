package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.weltaria.game.MainGameAct;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine and its renderer are not part of this
 * build): loads the game library, shows a plain placeholder where the game would draw, and has a GL
 * view whose queueEvent runs what is queued on its own GL thread, as the engine's view does.
 */
public class Cocos2dxActivity extends MainGameAct {
    private GLSurfaceView mGLSurfaceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onLoadNativeLibraries();
        super.onCreate(savedInstanceState);
        mGLSurfaceView = new GLThreadView(this);
        TextView placeholder = new TextView(this);
        placeholder.setText("Cocos2d-x game");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0, 96, 64));
        placeholder.setGravity(Gravity.CENTER);
        setContentView(placeholder);
    }

    /**
     * Loads the game library that the activity's meta-data android.app.lib_name names.
     */
    protected void onLoadNativeLibraries() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            System.loadLibrary(info.metaData.getString("android.app.lib_name"));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public GLSurfaceView getGameGLSurfaceView() {
        return mGLSurfaceView;
    }

    private static class GLThreadView extends GLSurfaceView {
        private final ExecutorService mGLThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));

        GLThreadView(Context context) {
            super(context);
        }

        @Override
        public void queueEvent(Runnable r) {
            // Runs on a plain thread with no GL context; the engine's view runs events on its
            // render thread with the context current.
            mGLThread.execute(r);
        }
    }
}

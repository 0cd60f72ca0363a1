/*
 * Mirrors the Activity callbacks that a hosted template receives. Each method takes the arguments
 * of the matching Activity method plus a NotifyCallListener, whose onCall runs the activity's own
 * implementation and returns its result. Callbacks that return a boolean take a Boolean listener,
 * getResources takes a Resources listener, and the void callbacks take an Object listener.
 */
package com.weltaria.common.act.v2.itf;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The activity callbacks a template receives; each listener calls the activity's own
 * implementation.
 */
public interface ActivityLifeCircleInterface {
    /**
     * Both the boolean result and the listener's Boolean come from the same event, so an
     * implementation can pass onCall's value straight through.
     */
    boolean dispatchKeyEvent(KeyEvent event, NotifyCallListener<Boolean> callListener);

    boolean dispatchTouchEvent(MotionEvent event, NotifyCallListener<Boolean> callListener);

    /**
     * The listener supplies the activity's own Resources through onCall.
     */
    Resources getResources(NotifyCallListener<Resources> callListener);

    void onActivityResult(int requestCode, int resultCode, Intent data, NotifyCallListener<Object> callListener);

    void onBackPressed(NotifyCallListener<Object> callListener);

    void onConfigurationChanged(Configuration newConfig, NotifyCallListener<Object> callListener);

    void onCreate(Bundle savedInstanceState, NotifyCallListener<Object> callListener);

    void onDestroy(NotifyCallListener<Object> callListener);

    boolean onGenericMotionEvent(MotionEvent event, NotifyCallListener<Boolean> callListener);

    boolean onKeyDown(int keyCode, KeyEvent event, NotifyCallListener<Boolean> callListener);

    boolean onKeyUp(int keyCode, KeyEvent event, NotifyCallListener<Boolean> callListener);

    void onLowMemory(NotifyCallListener<Object> callListener);

    void onNewIntent(Intent intent, NotifyCallListener<Object> callListener);

    void onPause(NotifyCallListener<Object> callListener);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, NotifyCallListener<Object> callListener);

    void onRestart(NotifyCallListener<Object> callListener);

    void onRestoreInstanceState(Bundle savedInstanceState, NotifyCallListener<Object> callListener);

    void onResume(NotifyCallListener<Object> callListener);

    void onSaveInstanceState(Bundle outState, NotifyCallListener<Object> callListener);

    void onStart(NotifyCallListener<Object> callListener);

    void onStop(NotifyCallListener<Object> callListener);

    boolean onTouchEvent(MotionEvent event, NotifyCallListener<Boolean> callListener);

    void onTrimMemory(int level, NotifyCallListener<Object> callListener);

    void onWindowFocusChanged(boolean hasFocus, NotifyCallListener<Object> callListener);
}

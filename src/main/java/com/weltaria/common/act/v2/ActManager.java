/*
 * Singleton that holds a start template and a game template, both loaded by reflection from the
 * app package, and forwards the Activity lifecycle and input callbacks to whichever template is
 * current. init loads both templates, wires their listeners so content-view requests reach the
 * registered Activity, and makes the start template current. When the start template signals a
 * push, the manager pauses it and runs create, start, resume and focus on the game template, which
 * stays current from then on. registerStartAct and registerGameAct record the public interfaces
 * that isStartScene consults.
 */
package com.weltaria.common.act.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.act.v2.itf.ActivityLifeCircleInterface;
import com.weltaria.common.act.v2.itf.GamePublicInterface;
import com.weltaria.common.act.v2.itf.NotifyCallListener;
import com.weltaria.common.act.v2.itf.NotifyStateListener;
import com.weltaria.common.act.v2.itf.StartPublicInterface;
import com.weltaria.common.act.v2.template.BaseTemplate;
import com.weltaria.common.act.v2.template.GameTemplate;
import com.weltaria.common.act.v2.template.StartTemplate;

import java.lang.ref.WeakReference;

public class ActManager implements ActivityLifeCircleInterface {

    /**
     * Replaced each time registerContext runs. An instance created lazily by getInstance has no
     * Activity and no templates.
     */
    private static ActManager instance;

    private static final boolean MERGE_MODE = false;

    /**
     * Stays true until a Context is passed to registerStartAct or registerGameAct. Only a new
     * manager from registerContext starts with it true again.
     */
    private boolean isMergeMode = true;

    private Activity mAct;

    private StartTemplate startTemplate;
    private GameTemplate gameTemplate;
    /**
     * Target of every forwarded callback. It is null until init runs, so no callback may arrive
     * before that.
     */
    private BaseTemplate currentTemplate;
    /**
     * Kept from onCreate so the game template can later be created with the same bundle at the
     * push.
     */
    private Bundle mSavedInstanceState;

    /**
     * Held weakly, so getStartTemplate returns null once the start interface has been
     * garbage-collected.
     */
    private WeakReference<StartPublicInterface> startAct;
    private GamePublicInterface gameAct;

    private ActManager() {
    }

    public static ActManager getInstance() {
        if (instance == null) {
            instance = new ActManager();
        }
        return instance;
    }

    private Activity getContext() {
        if (mAct != null) {
            return mAct;
        }
        return null;
    }

    /**
     * Acts only while the start template is current. After the push, startTemplate is null and the
     * game template is current, so a second push does nothing.
     */
    private void pushToGameTemplate() {
        if (getCurrentTemplate() == startTemplate) {
            currentTemplate.onPause(new NotifyCallListener<Object>() {
                @Override
                public Object onCall() {
                    return null;
                }
            });
            // Swapping before the replay makes every later forwarded callback reach the game
            // template.
            currentTemplate = gameTemplate;
            startTemplate = null;
            // The game template gets create, start, resume and focus gain in Activity order, to
            // catch up with the Activity that is already resumed. The listeners passed only return
            // null.
            currentTemplate.onCreate(mSavedInstanceState, new NotifyCallListener<Object>() {
                @Override
                public Object onCall() {
                    return null;
                }
            });
            currentTemplate.onStart(new NotifyCallListener<Object>() {
                @Override
                public Object onCall() {
                    return null;
                }
            });
            currentTemplate.onResume(new NotifyCallListener<Object>() {
                @Override
                public Object onCall() {
                    return null;
                }
            });
            currentTemplate.onWindowFocusChanged(true, new NotifyCallListener<Object>() {
                @Override
                public Object onCall() {
                    return null;
                }
            });

        }
    }

    /**
     * Builds a fresh manager for the Activity and loads the templates at once, discarding the
     * previous instance. init throws if either template cannot be loaded.
     */
    static void registerContext(Activity ctx) {
        instance = new ActManager();
        instance.mAct = ctx;
        instance.init();
    }

    /**
     * Does nothing when no Activity is registered.
     */
    private void setContentView(int layoutResId) {

        Activity ctx = getContext();
        if (ctx != null) {
            ctx.setContentView(layoutResId);
        }
    }

    /**
     * dispatchKeyEvent()返回true，事件不再传递
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event, NotifyCallListener<Boolean> callListener) {
        // Returns the current template's result unchanged, which decides whether the event goes
        // on.
        return getCurrentTemplate().dispatchKeyEvent(event, callListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event, NotifyCallListener<Boolean> callListener) {
        return getCurrentTemplate().dispatchTouchEvent(event, callListener);
    }

    public Activity getAct() {
        return mAct;
    }

    @Override
    public Resources getResources(NotifyCallListener<Resources> callListener) {

        // Returns null without consulting either template.
        return null;
    }

    public BaseTemplate getCurrentTemplate() {
        return currentTemplate;
    }

    public GamePublicInterface getGameTemplate() {
        return gameAct;
    }

    public StartPublicInterface getStartTemplate() {
        if (startAct == null) return null;
        return startAct.get();
    }

    public void init() {
        // Template classes are looked up as the package name plus .StartAct and .GameAct; for
        // example, package a.b gives a.b.StartAct.
        String packageName = UserAppHelper.curApp().getPackageName();

        BaseTemplate startTemplate = registerTemplateForClassName(packageName + ".StartAct");
        BaseTemplate gameTemplate = registerTemplateForClassName(packageName + ".GameAct");
        // These casts throw ClassCastException if a loaded class is a BaseTemplate but not the
        // expected subtype.
        this.startTemplate = ((StartTemplate) startTemplate);
        this.gameTemplate = ((GameTemplate) gameTemplate);

        // A missing class, or one that is not a BaseTemplate, comes back as null and ends here in
        // a RuntimeException.
        if (this.startTemplate == null || this.gameTemplate == null) {
            throw new RuntimeException("Act 页面模板加载异常，请联系平台开发");
        }
        this.startTemplate.setNotifyState(new NotifyStateListener() {
            @Override
            public void onContentViewSet(int layoutId) {
                setContentView(layoutId);
            }

            @Override
            public void onContentViewSet(View view) {
                setContentView(view);
            }

            @Override
            public void onStatePush() {
                pushToGameTemplate();
            }
        });
        // Only the start template's listener triggers the switch; the game template's push
        // callback is empty.
        this.gameTemplate.setNotifyState(new NotifyStateListener() {
            @Override
            public void onContentViewSet(int layoutId) {
                setContentView(layoutId);
            }

            @Override
            public void onContentViewSet(View view) {
                setContentView(view);
            }

            @Override
            public void onStatePush() {

            }
        });
        // preInit reaches the game template before any lifecycle callback does.
        currentTemplate = startTemplate;
        this.gameTemplate.preInit();
    }

    public boolean isGameActExist() {
        // True only after the push, once the game template is current.
        return getCurrentTemplate() == gameTemplate;
    }

    public boolean isStartScene() {
        // In merge mode this is true only when the current template is the same object that was
        // passed to registerStartAct. Otherwise the start scene lasts until a game interface is
        // registered.
        if (isMergeMode) return getCurrentTemplate() == getStartTemplate();
        return getGameTemplate() == null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onActivityResult(requestCode, resultCode, data, callListener);
    }

    @Override
    public void onBackPressed(NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onBackPressed(callListener);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig, NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onConfigurationChanged(newConfig, callListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, final NotifyCallListener<Object> callListener) {
        // The saved bundle is used again when the push creates the game template.
        this.mSavedInstanceState = savedInstanceState;
        if (gameTemplate != null) {
            // While the start template is current, the game template gets hooks before and after
            // the start template's onCreate. After the push, startTemplate is null and both hooks
            // are skipped.
            if (getCurrentTemplate() == startTemplate) {
                gameTemplate.preOnCreateBeforeSuper(savedInstanceState);
            }
        }
        getCurrentTemplate().onCreate(savedInstanceState, callListener);
        if (gameTemplate != null) {
            if (getCurrentTemplate() == startTemplate) {
                gameTemplate.preOnCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void onDestroy(NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onDestroy(callListener);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event, NotifyCallListener<Boolean> callListener) {
        return getCurrentTemplate().onGenericMotionEvent(event, callListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, NotifyCallListener<Boolean> callListener) {
        return getCurrentTemplate().onKeyDown(keyCode, event, callListener);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event, NotifyCallListener<Boolean> callListener) {
        return getCurrentTemplate().onKeyUp(keyCode, event, callListener);
    }

    @Override
    public void onLowMemory(NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onLowMemory(callListener);
    }

    @Override
    public void onNewIntent(Intent intent, NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onNewIntent(intent, callListener);
    }

    @Override
    public void onPause(NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onPause(callListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onRequestPermissionsResult(requestCode, permissions, grantResults, callListener);
    }

    @Override
    public void onRestart(NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onRestart(callListener);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onRestoreInstanceState(savedInstanceState, callListener);
    }

    @Override
    public void onResume(NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onResume(callListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onSaveInstanceState(outState, callListener);
    }

    @Override
    public void onStart(NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onStart(callListener);
    }

    @Override
    public void onStop(NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onStop(callListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, NotifyCallListener<Boolean> callListener) {
        return getCurrentTemplate().onTouchEvent(event, callListener);
    }

    @Override
    public void onTrimMemory(int level, NotifyCallListener<Object> callListener) {
        getCurrentTemplate().onTrimMemory(level, callListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus, NotifyCallListener<Object> callListener) {
        // After the push, focus changes reach the game template, which has already received one
        // focus gain from the push.
        getCurrentTemplate().onWindowFocusChanged(hasFocus, callListener);
    }

    public void registerGameAct(GamePublicInterface ctx) {
        // Any Context passed here turns merge mode off for the rest of this manager's life.
        if (ctx instanceof Context) isMergeMode = false;
        this.gameAct = ctx;
    }

    public void registerStartAct(StartPublicInterface ctx) {
        if (ctx instanceof Context) isMergeMode = false;
        this.startAct = new WeakReference<>(ctx);
    }

    /**
     * 模板反射
     */
    BaseTemplate registerTemplateForClassName(String className) {
        // The class needs an accessible no-argument constructor. The listed failures are printed
        // and give null, but an exception thrown by the constructor itself is not caught.
        BaseTemplate template = null;
        try {
            template = (BaseTemplate) Class.forName(className).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException e) {
            e.printStackTrace();
        }
        return template;
    }

    /**
     * Same as the layout-id overload, but for a view; it does nothing without an Activity.
     */
    private void setContentView(View view) {
        Activity ctx = getContext();
        if (ctx != null) {
            ctx.setContentView(view);
        }
    }

}

/*
 * Application subclass whose onCreate adds nothing to the inherited game startup.
 */
package com.norrotix.saolei.wdj;

/**
* * 程序启动入口
* */

public class GameApp extends com.weltaria.game.GameApp{

    @Override
    public void onCreate() {
        super.onCreate();

    }
}

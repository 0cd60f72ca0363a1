/*
 * Cocos2d-x game activity that calls isRestored on the current UserApp after the base onCreate.
 */
package com.norrotix.saolei.wdj;

import android.os.Bundle;

import com.weltaria.common.UserApp;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameAct extends Cocos2dxActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		UserApp.curApp().isRestored();
	}

}

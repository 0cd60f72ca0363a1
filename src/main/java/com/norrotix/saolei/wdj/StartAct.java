/*
 * Launch activity that opens GameAct once initialization ends, whether it succeeded or failed;
 * only the failure path first checks that it is not finishing.
 */
package com.norrotix.saolei.wdj;

import com.weltaria.common.UserApp;
import com.weltaria.game.WelcomeGameAct;

public class StartAct extends WelcomeGameAct {
    @Override
    public void initFail() {
        if(isFinishing()) return;
        UserApp.startActivity(StartAct.this, GameAct.class, true, null);
    }

    @Override
    public void initSuccess() {
        UserApp.startActivity(StartAct.this, GameAct.class, true, null);
    }


}

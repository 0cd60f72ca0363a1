/*
 * Turns on ping logging through LogcatManager, then asks BaseActivityHelper to refresh the online
 * configuration parameters for the current app object.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.SecondaryThreadTask;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.LogcatManager;

public class OnlineConfigTask extends SecondaryThreadTask {


    @Override
    public void run() {
        // 打开Ping日志功能
        DBTClient.getManager(LogcatManager.class).initPing();
        // 初始化在线参数
        BaseActivityHelper.updateOnlineConfig(UserApp.curApp());
    }
}

package com.weltaria.common.act;

import android.content.Context;

/**
 * @description 欢迎页的回调通知
 */
public interface IWelcomeView {

    //获取欢迎页面的任务是否初始化完成
    int getWelcomeActInitReadyState();

    //通知欢迎页面去初始化任务
    void notifyInitTask();

    //任务失败，需要更新到倒计时的状态通知当中
    void updateInitReadyState(int bIsInitFail);

    //跟展示广告的Activity取同一个Context
    Context getContext();

}

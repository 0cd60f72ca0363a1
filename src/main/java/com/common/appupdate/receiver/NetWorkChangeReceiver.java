/*
 * Turns connectivity broadcasts into a single callback that carries two booleans: whether Wi-Fi is
 * connected and whether mobile data is connected. onReceive asks ConnectivityManager about each
 * network type separately and passes both results to the listener set through
 * setINetWorKChangeListener. Without a listener, a broadcast is only logged.
 */
package com.common.appupdate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.appupdate.listener.INetWorKChangeListener;
import com.weltaria.common.utils.DBTLogger;

/**
 * 描述：监听网络连接变化广播接收器
 */

public class NetWorkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "NetWorkChangeReceiver";

    private INetWorKChangeListener mINetWorKChangeListener;

    public INetWorKChangeListener getINetWorKChangeListener() {
        return mINetWorKChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both flags start false, so a missing NetworkInfo for a type counts as disconnected.
        boolean wifiState = false;
        boolean mobileDataState = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            wifiState = true;
            DBTLogger.LogI(TAG, "WIFI已连接");
        }
        NetworkInfo dataInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (dataInfo != null && dataInfo.isConnected()) {
            mobileDataState = true;
            DBTLogger.LogI(TAG, "数据流量已连接");
        }

        // When no listener has been set, the computed states are dropped.
        if (mINetWorKChangeListener != null)
            mINetWorKChangeListener.onNetWorkChange(wifiState, mobileDataState);
    }

    public void setINetWorKChangeListener(INetWorKChangeListener listener) {
        mINetWorKChangeListener = listener;
    }
}

/*
 * Receives the current Wi-Fi and mobile-data states whenever the network changes.
 */
package com.common.appupdate.listener;

public interface INetWorKChangeListener {
    void onNetWorkChange(boolean wifiState, boolean mobileDataState);
}

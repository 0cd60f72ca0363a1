/*
 * Logs each getWZChannel call with a test- prefix and returns an empty, non-null channel string.
 */
package com.weltaria.common.managers;

import androidx.annotation.Keep;

import com.weltaria.common.utils.DBTLogger;

@Keep
public class WangZhuanChannelManagerTest implements WangZhuanChannelManager{

    private void log(String msg) {
        DBTLogger.LogD(TAG,"test-" + msg);
    }

    @Override
    public String getWZChannel() {
        log("getWZChannel");
        return "";
    }
}

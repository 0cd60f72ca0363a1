/*
 * Interface with one getter returning a channel string, plus a log TAG.
 */
package com.weltaria.common.managers;

import androidx.annotation.Keep;

@Keep
public interface WangZhuanChannelManager {
    public static final String TAG = "DBT-WangZhuanChannelManager";

    public String getWZChannel();
}

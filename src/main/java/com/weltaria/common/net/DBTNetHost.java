package com.weltaria.common.net;

import com.weltaria.common.ContantReader;

/**
 * The hosts of the app's servers; each business is a path under the host that the setting
 * ServerHost names.
 */
public class DBTNetHost {
    private static final DBTNetHost sInstance = new DBTNetHost();
    private String mHost;

    public static DBTNetHost getInstance() {
        return sInstance;
    }

    public void initHost() {
        // An absent setting gives "", and every business path then starts at "/".
        mHost = ContantReader.getAdsContantValueString("ServerHost", "");
    }

    /**
     * Host "H" and biz "config" give "H/config"; the host is read on first use.
     */
    public String getBizHost(String biz) {
        if (mHost == null) initHost();
        return mHost + "/" + biz;
    }
}

package com.jh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.onlinetime.DBTOnlineTimeAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's counts of ad requests (0), fills (1), shows (2), clicks (3) and completed videos (16),
 * checked against the positions' and platforms' daily limits "requests,fills,shows,clicks".
 */
public class NumUtil {
    private static final NumUtil sInstance = new NumUtil();

    public static NumUtil getInstance() {
        return sInstance;
    }

    private SharedPreferences getSp() {
        // The file name carries today's date as yyyyMMdd, so counts start at zero each day. Files
        // for earlier days are left as they are.
        return UserAppHelper.curApp().getSharedPreferences("DAU_num_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), Context.MODE_PRIVATE);
    }

    public void setNumCount(String key) {
        // Reads, then writes, and is not atomic: two threads counting at once can lose one count.
        getSp().edit().putInt(key, getNumCount(key) + 1).apply();
    }

    public int getNumCount(String key) {
        return getSp().getInt(key, 0);
    }

    /**
     * Whether none of today's counts prefix + type has reached its limit in timesLimit.
     */
    private boolean underLimits(String timesLimit, String prefix) {
        // A position or platform with no limits string is never limited.
        if (timesLimit == null) return true;
        // Each entry's place is its count type. For example, "5,0,3" limits requests to 5 and
        // shows to 3. A limit of 0 or less means no limit; a blank or non-number entry throws.
        String[] limits = timesLimit.split(",");
        for (int type = 0; type < limits.length; type++) {
            int limit = Integer.parseInt(limits[type].trim());
            if (limit > 0 && getNumCount(prefix + type) >= limit) return false;
        }
        return true;
    }

    /**
     * Whether the platform may be asked again today, by its limits.
     */
    public boolean canReqMaxNum(DAUAdPlatDistribConfig platConfig, int adzType) {
        // The first position of this type that lists the platform decides. Its count keys read
        // "adzId_platId_type".
        for (DAUAdzBaseConfig adz : DAUAdzManager.getInstance().adzConfigs.values()) {
            if (adz.adzType == adzType && adz.adPlatDistribConfigs != null && adz.adPlatDistribConfigs.contains(platConfig)) {
                return underLimits(platConfig.timesLimit, adz.adzId + "_" + platConfig.platId + "_");
            }
        }
        // A platform in no position of this type has no limit.
        return true;
    }

    /**
     * Whether the position may show again today, by its limits; true without a position.
     */
    public boolean canBaseConfigReqMaxNum(DAUAdzBaseConfig config) {
        // Count keys read "adzType_adzId_all_type"; type 1, position 3, shows gives "1_3_all_2".
        return config == null || underLimits(config.timesLimit, config.adzType + "_" + config.adzId + "_all_");
    }

    /**
     * Seconds played today.
     */
    public int getSavePlayTime() {
        return DBTOnlineTimeAgent.instance().getTodayLiveTime();
    }
}

package com.wedobest.common.statistic;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the statistics SDK's event filter (not part of this build): ad events all pass,
 * with no extra game properties.
 */
public class StatisticFilter {
    private static final StatisticFilter sInstance = new StatisticFilter();

    public static StatisticFilter getInstance() {
        return sInstance;
    }

    public boolean AdReportFilter() {
        return true;
    }

    public Map<String, Object> getGameProperties() {
        return new HashMap<>();
    }
}

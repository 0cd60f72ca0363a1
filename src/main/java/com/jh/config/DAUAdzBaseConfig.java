package com.jh.config;

import java.util.List;

/**
 * One ad position: its kind (adzType), ids, limits and pacing, and the platforms that fill it.
 */
public class DAUAdzBaseConfig {
    /**
     * The values are the ADS_TYPE constants of DAULocalConfig.
     */
    public int adzType;
    public int adzUnionType;
    public String adzId;
    public String adzCode;
    public String setId;
    public String flowGroupId;
    public String rotaId;
    public String adzReserved;
    public String setReserved;
    public String flowGroupReserved;
    public String rotaReserved;
    /** Daily limits of requests, fills, shows and clicks, "0,0,0,0" for none. */
    public String timesLimit;
    /** Minutes of play, in all and today, before the position shows. */
    public double delayTime;
    public double dayDelayTime;
    /** Seconds between two shows. */
    public double spaceTime;
    /**
     * Only the first entry is used by DAUAdapterFactory; null or empty means no adapter is
     * created.
     */
    public List<DAUAdPlatDistribConfig> adPlatDistribConfigs;
}

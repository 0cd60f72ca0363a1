package com.jh.config;

/**
 * One platform of an ad position: its ids there ("appId,posId"), share, timeouts and limits.
 */
public class DAUAdPlatDistribConfig {
    /**
     * DAUAdapterFactory matches this against each adapter class's ADPLAT_ID.
     */
    public int platId;
    public String adIdVals;
    public int priority;
    public double percent;
    public double price;
    /** Seconds a request may take. */
    public int rotaTimeout;
    public int groupId;
    /** Seconds a banner shows before it is refreshed. */
    public double banShowTime;
    /** Seconds between two requests. */
    public double reqInter;
    public double maxReqFailTimes;
    /** Daily limits of requests, fills, shows and clicks, "0,0,0,0" for none. */
    public String timesLimit;
    public int clsbtnPosition;
    public String clsbtnSize;
}

package com.jh.configmanager;

/**
 * The kinds of ad position, as adzType gives them.
 */
public class DAULocalConfig {
    /**
     * Config adzType values must equal these numbers.
     */
    public static final int ADS_TYPE_BANNER = 0;
    public static final int ADS_TYPE_INTERS = 1;
    public static final int ADS_TYPE_NATIVE = 2;
    public static final int ADS_TYPE_SPLASH = 3;
    public static final int ADS_TYPE_VIDEO = 4;
}

package com.jh.config;

/**
 * A banner position adds close and refresh times to the base.
 */
public class DAUBannerConfig extends DAUAdzBaseConfig {
    /** Seconds a closed banner stays away. */
    public double banCloseTime;
    /** Seconds before a banner is requested again. */
    public double banRefreshTime;
}

package com.jh.config;

/**
 * An interstitial position adds its own pacing to the base.
 */
public class DAUInterstitialConfig extends DAUAdzBaseConfig {
    public int homeinters;
    public double countDown;
    /** Seconds between an interstitial and another kind of interstitial. */
    public double interOtherItst;
}

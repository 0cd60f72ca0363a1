package com.jh.config;

/**
 * A splash position adds its show time and skip button.
 */
public class DAUSplashConfig extends DAUAdzBaseConfig {
    /** Seconds the splash shows at most. */
    public double showMaxTime;
    /** 1: the splash shows a skip button with its countdown. */
    public int skipBtn;
}

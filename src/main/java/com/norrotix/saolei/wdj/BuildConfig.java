package com.norrotix.saolei.wdj;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.norrotix.saolei.wdj";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.39";
    public static final int VERSION_CODE = 239;
}

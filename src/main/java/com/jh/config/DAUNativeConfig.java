/*
 * A native ad position, with only the fields that every ad position has.
 */
package com.jh.config;

public class DAUNativeConfig extends DAUAdzBaseConfig {
}

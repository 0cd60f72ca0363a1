/*
 * A video ad position, with only the fields that every position has.
 */
package com.jh.config;

public class DAUVideoConfig extends DAUAdzBaseConfig {
}

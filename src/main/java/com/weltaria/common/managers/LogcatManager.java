/*
 * Declares a single call, initPing, which takes no arguments and returns nothing.
 */
package com.weltaria.common.managers;

public interface LogcatManager {
    void initPing();
}

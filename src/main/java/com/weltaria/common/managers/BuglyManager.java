/*
 * Declares a single call that hands a caught Throwable to the implementation.
 */
package com.weltaria.common.managers;

public interface BuglyManager {
    void postCatchedException(Throwable throwable);
}

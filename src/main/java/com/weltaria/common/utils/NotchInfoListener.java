/*
 * Receives the notch height in pixels, or 0 when the device reports none.
 */
package com.weltaria.common.utils;

public interface NotchInfoListener {
    void onComplete(int height);
}

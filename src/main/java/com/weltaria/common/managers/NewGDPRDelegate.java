/*
 * A callback that receives a status, a code and a message when the GDPR flow completes.
 */
package com.weltaria.common.managers;

public interface NewGDPRDelegate {
    void onComplete(int status, int code, String msg);
}

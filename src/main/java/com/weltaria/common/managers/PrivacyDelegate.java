package com.weltaria.common.managers;

/**
 * Code 0: refused, the app exits; -1: skipped by frequency control; 11: the quit alert was left;
 * other codes: agreed.
 */
public interface PrivacyDelegate {
    /**
     * Called once the user leaves the privacy flow.
     */
    void onComplete(int code, String msg);
}

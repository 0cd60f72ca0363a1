package com.weltaria.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the vendor's native app environment (its JNI library, which can't be had here):
 * jniCall "3" encodes a request's JSON for the app's servers, here as Base64 in place of the
 * library's own encoding (the stand-in server reads it back); other calls answer "".
 */
public class UserAppEnv {
    private static final UserAppEnv sAppEnv = new UserAppEnv();

    public static UserAppEnv getAppEnv() {
        return sAppEnv;
    }

    public Object jniCall(String op, String json) {
        if (!"3".equals(op)) return "";
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

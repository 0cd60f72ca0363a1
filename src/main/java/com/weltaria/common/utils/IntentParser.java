package com.weltaria.common.utils;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the app was opened from: the launcher, or the link or notification named in the intent.
 */
public class IntentParser {

    public static Map<String, String> getOpenSource(Intent intent) {
        Map<String, String> data = new HashMap<>();
        // A null intent gives an empty map, never null.
        if (intent == null) return data;
        Uri uri = intent.getData();
        if (uri != null) {
            data.put("open_source", "uri");
            data.put("open_uri", uri.toString());
        } else if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            data.put("open_source", "launcher");
        }
        return data;
    }
}

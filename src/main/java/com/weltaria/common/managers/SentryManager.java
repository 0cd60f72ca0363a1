/*
 * Declares a single init call that takes a Context and a DSN string.
 */
package com.weltaria.common.managers;

import android.content.Context;

public interface SentryManager {
    void init(Context context, String dsn);
}

/*
 * Declares a single call that handles a File with a Context and returns an int.
 */
package com.weltaria.common.managers;

import android.content.Context;

import java.io.File;

public interface SetupManager {
    int setupFile(Context context, File file);
}

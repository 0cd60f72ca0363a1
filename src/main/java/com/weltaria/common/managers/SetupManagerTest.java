/*
 * SetupManager that only logs the file's absolute path and reports 0 without touching the file.
 */
package com.weltaria.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

import com.weltaria.common.utils.DBTLogger;

import java.io.File;

@Keep
public class SetupManagerTest implements SetupManager {

    @Override
    public int setupFile(Context context, File file) {
        // A null file throws NullPointerException here.
        DBTLogger.LogD("DBT-SetupManager","setup file:" + file.getAbsolutePath());
        return 0;
    }
}

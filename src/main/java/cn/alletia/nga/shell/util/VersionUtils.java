/*
 * Reads the plug-in version from a version file, either in a folder on disk or in the app's
 * assets, checks a folder for .apk packages, and orders dotted version strings numerically. Each
 * reader yields an empty string when the file is missing, unreadable or empty, and compare treats
 * that empty string as older than any version, so callers need no null checks.
 */
package cn.alletia.nga.shell.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The plug-ins' version: a dotted number in the file "version" beside them, in a plug-in folder
 * or in the assets' plug-in folder.
 */
public class VersionUtils {
    private static final String VERSION_FILE = "version";

    public static boolean hasPlugin(Context context, String dir) {
        String[] names = new File(dir).list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(".apk")) return true;
            }
        }
        return false;
    }

    public static String getAssetVersion(Context context, String assetDir) {
        // FilePath adds a leading slash, which is cut off because asset paths are relative to the
        // assets root: nga_plugins gives nga_plugins/version.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(new FilePath(assetDir).append(VERSION_FILE).getPath().substring(1))))) {
            return reader.readLine().trim();
        } catch (IOException | NullPointerException e) {
            return "";
        }
    }

    public static String getPluginVersion(Context context, String baseDir, String patch) {
        return getDirVersion(context, baseDir + File.separator + patch);
    }

    public static String getDirVersion(Context context, String dir) {
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(dir, VERSION_FILE)))) {
            // readLine returns null on an empty file, and the NullPointerException from trim is
            // caught so that case also yields "".
            return reader.readLine().trim();
        } catch (IOException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Below 0 when a is older than b; an empty version is older than any.
     */
    public static int compare(String a, String b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() ? (b.isEmpty() ? 0 : -1) : 1;
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            // Missing segments count as zero, so "1.2" equals "1.2.0", and "1.10" is newer than
            // "1.9" because parts compare as ints; a non-numeric part throws
            // NumberFormatException.
            int diff = Integer.compare(i < partsA.length ? Integer.parseInt(partsA[i]) : 0,
                    i < partsB.length ? Integer.parseInt(partsB[i]) : 0);
            if (diff != 0) return diff;
        }
        return 0;
    }
}

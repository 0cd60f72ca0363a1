package cn.alletia.nga.shell.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Folders, files and symbolic links of the plug-in partitions.
 */
public class FileUtils {

    /**
     * Makes the folder; over a link whose folder is gone, makes that folder.
     */
    public static boolean ensureDir(FilePath dir) {
        Path path = Paths.get(dir.getPath());
        try {
            if (Files.isSymbolicLink(path)) {
                // Files.createDirectories fails on a link whose folder is gone, since the link
                // itself exists; so the folder it names is made instead.
                Files.createDirectories(Files.readSymbolicLink(path));
            } else {
                Files.createDirectories(path);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void makeDirs(String dir) {
        new File(dir).mkdirs();
    }

    /**
     * Removes a link, also one whose target is gone.
     */
    public static void removeLink(String link) {
        Path path = Paths.get(link);
        try {
            // isSymbolicLink doesn't follow the link, so a dangling link is still found; a path
            // that is no link is left alone.
            if (Files.isSymbolicLink(path)) Files.delete(path);
        } catch (IOException ignored) {
        }
    }

    public static boolean createLink(String target, String link) {
        try {
            // Fails when anything already exists at link; the target need not exist.
            Files.createSymbolicLink(Paths.get(link), Paths.get(target));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes the file or folder at the path, with what it holds; for a link, the folder it points
     * to, leaving the link. True when something was there and is gone.
     */
    public static boolean deletePath(String path) {
        Path p = Paths.get(path);
        try {
            if (Files.isSymbolicLink(p)) {
                // The link itself stays; only what it points to is deleted.
                return deleteDir(Files.readSymbolicLink(p).toFile());
            }
        } catch (IOException e) {
            return false;
        }
        return deleteDir(p.toFile());
    }

    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * Deletes the folder and what it holds; the links in it, not their targets.
     */
    public static boolean deleteDir(File dir) {
        // File.exists follows links and is false for a dangling one, so the link check lets such a
        // link still be removed.
        if (!dir.exists() && !Files.isSymbolicLink(dir.toPath())) return false;
        // A link is never listed, so the recursion stops at it and keeps its target; listFiles
        // gives null for a plain file.
        File[] children = Files.isSymbolicLink(dir.toPath()) ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // Only this last delete decides the result; it fails on a folder that a child left
        // non-empty.
        return dir.delete();
    }

    /**
     * When the file was last changed, 0 when there is none.
     */
    public static long lastModified(String path) {
        return new File(path).lastModified();
    }

    /**
     * The path with its links resolved.
     */
    public static String getRealPath(String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            // The links stay unresolved here, but the path is still absolute.
            return new File(path).getAbsolutePath();
        }
    }
}

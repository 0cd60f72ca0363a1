/*
 * Computes a SHA-256 fingerprint over the .apk files in one folder and keeps it in a hidden stamp
 * file there, so a later check can tell whether the packages changed. writeVerifyStamp must run
 * with a fresh checksum before verifyApk can succeed; verifyApk recomputes the checksum and
 * compares it with the stamp.
 */
package cn.alletia.nga.shell.verify;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Checks a plug-in folder: the SHA-256 of its plug-in files, in name order, against the stamp
 * written when the folder was known good.
 */
public class ApkVerifier {
    private static final String STAMP = ".verify";
    private final File mDir;

    public ApkVerifier(String dir) {
        mDir = new File(dir);
    }

    /**
     * The folder's checksum, "" when it holds no plug-in.
     */
    public String getApkChecksum() {
        File[] apks = mDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".apk");
            }
        });
        if (apks == null || apks.length == 0) return "";
        // Sorting makes the digest independent of listing order, which File.listFiles does not
        // guarantee.
        Arrays.sort(apks);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            for (File apk : apks) {
                // Hashing each name before its bytes means renaming a package changes the checksum
                // even when its contents stay the same.
                digest.update(apk.getName().getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(apk)) {
                    for (int n; (n = in.read(buffer)) > 0; ) digest.update(buffer, 0, n);
                }
            }
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, giving a 64-character string.
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    public boolean writeVerifyStamp(String checksum) {
        if (checksum == null || checksum.isEmpty()) return false;
        try (OutputStream out = new FileOutputStream(new File(mDir, STAMP))) {
            out.write(checksum.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True when the folder holds plug-ins whose checksum matches its stamp.
     */
    public boolean verifyApk(Context context) {
        try {
            String stamp = new String(Files.readAllBytes(new File(mDir, STAMP).toPath()), StandardCharsets.UTF_8);
            // A missing stamp throws and yields false; an empty stamp is refused, so a folder with
            // no packages, whose checksum is also empty, never passes.
            return !stamp.isEmpty() && stamp.equals(getApkChecksum());
        } catch (IOException e) {
            return false;
        }
    }
}

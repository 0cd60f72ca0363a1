package cn.alletia.nga.shell.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileCopier {

    /**
     * Copies a file: 1 copied, 2 left as it was (it exists and overwrite is off), 0 failed.
     */
    public static int copy(String src, String dst, boolean overwrite) {
        // The existence check comes first, so REPLACE_EXISTING only takes effect when overwrite is
        // on.
        if (!overwrite && new File(dst).exists()) return 2;
        try {
            Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 1;
        } catch (IOException e) {
            return 0;
        }
    }
}

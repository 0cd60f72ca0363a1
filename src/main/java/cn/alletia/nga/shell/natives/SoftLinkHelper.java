package cn.alletia.nga.shell.natives;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads symbolic links.
 */
public class SoftLinkHelper {
    /**
     * One shared instance; it holds no state.
     */
    private static final SoftLinkHelper sInstance = new SoftLinkHelper();

    public static SoftLinkHelper getInstance() {
        return sInstance;
    }

    /**
     * The link's target, "" when the path is no link.
     */
    public String readLink(String link) {
        // A path that is no link, or any IO failure, gives "" rather than an exception.
        try {
            return Files.readSymbolicLink(Paths.get(link)).toString();
        } catch (IOException | UnsupportedOperationException e) {
            return "";
        }
    }
}

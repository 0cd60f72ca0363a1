package cn.alletia.nga.shell.util;

/**
 * A path that always starts with a separator and gets one separator per appended segment; used
 * for asset paths ("/dir/file") and file paths alike.
 */
public class FilePath implements Cloneable {
    private String path;

    public FilePath(String path) {
        this.path = path.startsWith("/") ? path : "/" + path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Changes this path in place and returns it; clone first to keep the original.
     */
    public FilePath append(String segment) {
        // Exactly one separator joins the parts: "/a" + "b", "/a/" + "b" and "/a" + "/b" all give
        // "/a/b".
        path = (path.endsWith("/") ? path : path + "/") + (segment.startsWith("/") ? segment.substring(1) : segment);
        return this;
    }

    @Override
    public FilePath clone() {
        try {
            // The only field is an immutable String, so the shallow copy is independent of this
            // path.
            return (FilePath) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return path;
    }
}

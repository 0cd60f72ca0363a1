/*
 * Lists the ways a plug-in update can fail, each with a numeric code and a readable message; the
 * codes run 1 to 4 in declaration order.
 */
package cn.alletia.nga.shell.update.report;

/**
 * Why an update failed.
 */
public enum UpdateResult {
    PARSE_UPDATE_FAIL(1, "update.ini could not be read"),
    CH_ST_LINK_FAIL(2, "stable could not be linked to the new plug-ins"),
    UP_VERIFY_FAIL(3, "the stamp of stable could not be written"),
    CH_UP_LINK_FAIL(4, "updates could not be linked to the patch");

    private final int code;
    private final String msg;

    UpdateResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

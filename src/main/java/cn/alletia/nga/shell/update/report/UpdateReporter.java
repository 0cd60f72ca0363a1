package cn.alletia.nga.shell.update.report;

import cn.alletia.nga.shell.log.ShellLogger;

import java.util.Map;

/**
 * Reports the plug-in updates; the statistics server is not reachable from this build, so the
 * reports go to the log.
 */
public class UpdateReporter {

    public static void reportStart() {
        ShellLogger.info("report: update started");
    }

    /**
     * startMs is a System.currentTimeMillis value; start 1000 and now 1250 log 250 ms.
     */
    public static void reportSuccess(long startMs, Map<?, ?> params) {
        ShellLogger.info("report: update succeeded in " + (System.currentTimeMillis() - startMs) + " ms " + params);
    }

    public static void reportFailure(long startMs, Map<?, ?> params) {
        ShellLogger.info("report: update failed in " + (System.currentTimeMillis() - startMs) + " ms " + params);
    }
}

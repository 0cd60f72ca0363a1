/*
 * Sends each update event to the analytics as one action under the single event name app_update,
 * so the report methods differ only in their action string.
 */
package com.common.appupdate.utils;

import com.weltaria.common.utils.StatisticUtils;

/**
 * The update's events, reported to the analytics.
 */
public class UpdateStatisticUtil {
    private static final String EVENT = "app_update";

    /**
     * Every report passes through here, so changing the event name or the call changes it for all
     * actions.
     */
    private static void report(String action) {
        StatisticUtils.onEvent(EVENT, action);
    }

    public static void reportWifiDownloadSuccess() {
        report("wifi_download_success");
    }

    public static void reportNormalDownloadSuccess() {
        report("normal_download_success");
    }

    public static void reportClickStopDownload() {
        report("click_stop_download");
    }

    public static void reportClickExitGame() {
        report("click_exit_game");
    }

    public static void reportClickGiveUpUpdate() {
        report("click_give_up_update");
    }

    public static void reportClickWifiAutoDownload() {
        report("click_wifi_auto_download");
    }

    public static void reportClickNotRemindToday() {
        report("click_not_remind_today");
    }

    public static void reportClickDownload() {
        report("click_download");
    }
}

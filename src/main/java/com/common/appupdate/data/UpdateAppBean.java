package com.common.appupdate.data;

import com.common.appupdate.utils.UpdateSpUtil;

import java.io.Serializable;

/**
 * The update strategy as the server sends it: the top-level fields of UpdateApp, the texts the
 * dialog shows (info) and the silent download's control.
 */
public class UpdateAppBean extends UpdateApp {
    private Info info;
    private Control control;

    public Info getInfo() {
        return info;
    }

    public Control getControl() {
        return control;
    }

    @Override
    public String getNewVersion() {
        // Null when the strategy has no info.
        return info == null ? null : info.app_version;
    }

    /**
     * The silent attempts left: control's silent_download less the attempts skipped for want of
     * Wi-Fi, so that once they are used up the dialog shows instead.
     */
    @Override
    public int getIsSilentDownload() {
        // Example: silent_download 3 with 1 skipped launch leaves 2. With no control, 0 means no
        // silent download; the result can fall below 0.
        return control == null ? 0 : control.silent_download - UpdateSpUtil.getCurSilentDownloadCount();
    }

    public static class Info implements Serializable {
        private String app_update_title;
        private String app_update_info;
        private String app_update_time;
        private String app_version;
        private String file_size;
        /** 0 the red default style, 1 the blue style with the large title. */
        private int alert_style;
        private String app_update_bg_url;

        public String getApp_update_title() {
            return app_update_title;
        }

        public String getApp_update_info() {
            return app_update_info;
        }

        public String getApp_update_time() {
            return app_update_time;
        }

        public String getApp_version() {
            return app_version;
        }

        public String getFile_size() {
            return file_size;
        }

        public int getAlert_style() {
            return alert_style;
        }

        public String getApp_update_bg_url() {
            return app_update_bg_url;
        }
    }

    public static class Control implements Serializable {
        /** The launches without Wi-Fi on which a Wi-Fi-only silent download is skipped. */
        private int silent_download;

        public int isSilent_download() {
            return silent_download;
        }
    }
}

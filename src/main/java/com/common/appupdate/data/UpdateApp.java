package com.common.appupdate.data;

import com.common.appupdate.listener.HttpManager;

import java.io.Serializable;

/**
 * An update strategy of the update server: whether there is a newer version, how it is offered
 * and where its package is; with where it is downloaded to and the HttpManager that does it.
 */
public abstract class UpdateApp implements Serializable {
    private boolean update;
    private String strategyID;
    /** 0 forced, 1 optional with "not remind today", else optional with a second confirmation. */
    private int constraint;
    /** 1: the update is taken from the channel's app market. */
    private int updateStore;
    private boolean onlyWifi;
    private boolean dismissNotificationProgress;
    private String apkFileUrl;
    private int alertType;
    private boolean showIgnoreVersion;
    private String targetPath;
    /**
     * Transient: not serialized with the strategy, so a deserialized copy has no HttpManager until
     * setHttpManager.
     */
    private transient HttpManager httpManager;

    public abstract String getNewVersion();

    /** Above 0, the update downloads silently. */
    public abstract int getIsSilentDownload();

    public boolean isUpdate() {
        return update;
    }

    public String getStrategyID() {
        return strategyID;
    }

    /**
     * An int, not a flag; 0 means the update is forced.
     */
    public int isConstraint() {
        return constraint;
    }

    public int getUpdateStore() {
        return updateStore;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public boolean isDismissNotificationProgress() {
        return dismissNotificationProgress;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public int getAlertType() {
        return alertType;
    }

    public boolean isShowIgnoreVersion() {
        return showIgnoreVersion;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }

    public void setHttpManager(HttpManager httpManager) {
        this.httpManager = httpManager;
    }
}

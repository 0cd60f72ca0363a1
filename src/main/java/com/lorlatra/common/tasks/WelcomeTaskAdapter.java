/*
 * An eagerly created singleton that holds one PermissionHelper; only classes in this package can
 * set it, and getPermissionHelper returns null until one does.
 */
package com.lorlatra.common.tasks;

import com.weltaria.common.permission.PermissionHelper;

public class WelcomeTaskAdapter {
    private static final WelcomeTaskAdapter ourInstance = new WelcomeTaskAdapter();

    public static WelcomeTaskAdapter getInstance() {
        return ourInstance;
    }

    private WelcomeTaskAdapter() {
    }

    private PermissionHelper permissionHelper;

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    void setPermissionHelper(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }
}

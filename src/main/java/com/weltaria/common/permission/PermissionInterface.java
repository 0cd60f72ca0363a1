/*
 * Supplies the permissions and the request code to PermissionHelper and receives its success or
 * failure.
 */
package com.weltaria.common.permission;

public interface PermissionInterface {
    String[] getPermissions();

    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}

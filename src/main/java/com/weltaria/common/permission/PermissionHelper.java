/*
 * Requests only the listed permissions that are not yet granted, and calls
 * requestPermissionsSuccess at once when none are missing. Otherwise the result, which the
 * activity passes in, ends in success only when every entry is granted and in
 * requestPermissionsFail when any is not.
 */
package com.weltaria.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for the permissions not granted yet and reports whether all were granted; the
 * activity hands its permission result to onRequestPermissionsResult.
 */
public class PermissionHelper {
    private final Activity mActivity;
    private final PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissionInterface.getPermissions()) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            // The interface's request code lets onRequestPermissionsResult ignore results of other
            // requests.
            mActivity.requestPermissions(missing.toArray(new String[0]), mPermissionInterface.getPermissionsRequestCode());
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For a different request code, neither callback runs.
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) return;
        // An empty grantResults array contains no denial, so it reports success.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mPermissionInterface.requestPermissionsFail();
                return;
            }
        }
        mPermissionInterface.requestPermissionsSuccess();
    }
}

package com.common.appupdate.data;

/**
 * Keys of the update dialogs' theme bundle.
 */
public class UPConstant {
    /** 0 the dialog offers the update, 1 the package is downloaded and it offers the install. */
    public static final String FUNCTION_KEY = "update_function";
    /** The update strategy the dialog shows. */
    public static final String INTENT_KEY = "update_app";
}

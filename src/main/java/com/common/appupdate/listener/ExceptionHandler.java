/*
 * Callback contract that receives an exception through one method.
 */
package com.common.appupdate.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}

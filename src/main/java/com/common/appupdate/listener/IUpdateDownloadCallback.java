/*
 * Receives the lifecycle events of an update download: size, start, progress, error and
 * completion.
 */
package com.common.appupdate.listener;

import java.io.File;

public interface IUpdateDownloadCallback {
	void onSetDownloadMax(long max);
	void onDownloadStart();
	void onDownloadProgress(float progress, long max);
	void onDownloadError(String error);
	void onDownloadFinish(File file);
}

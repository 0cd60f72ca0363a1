/*
 * Drives the package download by binding to DownloadService and, once connected, starting it on
 * the binder with an internal callback. That callback forwards start, size and progress to an
 * optional dialog callback, unbinds on finish or error, and passes the finished file to the
 * required finish listener before the dialog. The error counter resets on success and grows on
 * each error not preceded by stopDownload.
 */
package com.common.appupdate.managers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.appupdate.data.UpdateApp;
import com.common.appupdate.listener.IUpdateDownloadCallback;
import com.common.appupdate.service.DownloadService;
import com.weltaria.common.UserAppHelper;

import java.io.File;

/**
 * Runs the package download in DownloadService while bound to it; hands its progress to the
 * dialog that shows it and the finished file to its listener, and counts the failed downloads
 * since the last success (a stop by the user is not one).
 */
public class DownloadManager {
    private final OnDownloadFinishListener mFinishListener;
    private IUpdateDownloadCallback mDialogCallback;
    private ServiceConnection mConnection;
    private DownloadService.DownloadBinder mBinder;
    private UpdateApp mUpdateApp;
    private int mErrorCount;
    private boolean isStopped;

    public DownloadManager(OnDownloadFinishListener listener) {
        mFinishListener = listener;
    }

    public void setDownloadCallbackByDialog(IUpdateDownloadCallback callback) {
        mDialogCallback = callback;
    }

    public boolean isDownloading() {
        return mBinder != null && mBinder.isDownloading;
    }

    public int getCurDownloadErrorCount() {
        return mErrorCount;
    }

    public void download(final UpdateApp app) {
        // A running download is kept rather than restarted; otherwise any stale connection is
        // released before the new bind.
        if (isDownloading()) return;
        unbind();
        mUpdateApp = app;
        isStopped = false;
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mBinder = (DownloadService.DownloadBinder) service;
                // The download starts only once the bind completes, so the binder is null between
                // download() and this callback and isDownloading reports false meanwhile.
                mBinder.start(app, mCallback);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mBinder = null;
            }
        };
        DownloadService.bindService(UserAppHelper.curApp(), mConnection);
    }

    public void stopDownload() {
        // Set before stopping so an error reported after the stop is not counted as a failure.
        isStopped = true;
        if (mBinder != null) mBinder.stop(mUpdateApp);
        unbind();
    }

    private void unbind() {
        if (mConnection != null) {
            // Unbinding clears both fields, so isDownloading turns false and a later download()
            // binds afresh.
            UserAppHelper.curApp().unbindService(mConnection);
            mConnection = null;
            mBinder = null;
        }
    }

    private final DownloadService.DownloadCallback mCallback = new DownloadService.DownloadCallback() {
        @Override
        public void onStart() {
            if (mDialogCallback != null) mDialogCallback.onDownloadStart();
        }

        @Override
        public void onProgress(float progress, long totalSize) {
            if (mDialogCallback != null) mDialogCallback.onDownloadProgress(progress, totalSize);
        }

        @Override
        public void setMax(long totalSize) {
            if (mDialogCallback != null) mDialogCallback.onSetDownloadMax(totalSize);
        }

        @Override
        public boolean onFinish(File file) {
            mErrorCount = 0;
            unbind();
            // The finish listener always runs, and before the dialog callback, which is optional.
            mFinishListener.onDownloadFinish(file);
            if (mDialogCallback != null) mDialogCallback.onDownloadFinish(file);
            return true;
        }

        @Override
        public void onError(String msg) {
            if (!isStopped) mErrorCount++;
            unbind();
            if (mDialogCallback != null) mDialogCallback.onDownloadError(msg);
        }
    };

    public interface OnDownloadFinishListener {
        void onDownloadFinish(File file);
    }
}

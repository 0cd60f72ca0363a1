/*
 * A bound service that downloads an update APK through the UpdateApp's own HttpManager and shows
 * progress in a notification. Clients call bindService, get a DownloadBinder and call start or
 * stop on it. FileDownloadCallBack passes each HttpManager event on to the caller's
 * DownloadCallback and keeps the notification in step: it posts one when the download begins,
 * updates it at a limited rate, posts a separate notification with an install intent when done,
 * and cancels it on error. The static isRunning flag and binder.isDownloading record the state,
 * and close stops the service and clears both.
 */
package com.common.appupdate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.common.appupdate.R;
import com.common.appupdate.data.UpdateApp;
import com.common.appupdate.listener.HttpManager;
import com.common.appupdate.utils.UpdateCommonUtils;
import com.weltaria.common.utils.DBTLogger;

import java.io.File;

public class DownloadService extends Service {

    private static final String TAG = "Com-DoConfig" + "-" + DownloadService.class.getSimpleName();
    private static final String CHANNEL_ID = "app_update_id";
    private static final CharSequence CHANNEL_NAME = "app_update_channel";
    /**
     * Progress and the finished download use different IDs, so cancelling the progress
     * notification leaves the finish notification in place.
     */
    private static final int NOTIFY_ID = 0;
    private static final int FINISH_NOTIFY_ID = 1;
    private NotificationManager mNotificationManager;
    private final DownloadBinder binder = new DownloadBinder();
    /**
     * Copied from the UpdateApp at each start; when it is true, setUpNotification posts nothing
     * and builds no new builder.
     */
    private boolean mDismissNotificationProgress = false;

    public DownloadService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DBTLogger.LogI(TAG,"onCreate");
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        DBTLogger.LogI(TAG,"onDestroy");
        mNotificationManager.cancel(NOTIFY_ID);
        mNotificationManager = null;
        super.onDestroy();
    }

    /**
     * Stops the service and clears both the static and the binder download flags.
     */
    private void close() {
        stopSelf();
        isRunning = false;
        binder.isDownloading = false;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DBTLogger.LogI(TAG,"onUnbind");
        isRunning = false;
        removeCurNotification();
        return super.onUnbind(intent);
    }

    /**
     * A builder exists only if setUpNotification has posted a progress notification, so the cancel
     * is skipped otherwise.
     */
    private void removeCurNotification(){
        if (mBuilder != null){
            mNotificationManager.cancel(NOTIFY_ID);
        }
    }

    class FileDownloadCallBack implements HttpManager.FileCallback {

        private final DownloadCallback mCallBack;

        public FileDownloadCallBack(@Nullable DownloadCallback callBack) {
            mCallBack = callBack;
        }

        /**
         * Throttle state for one download: the last percent shown and the time it was shown.
         * currentTime starts at 0, so the first change of percent always passes.
         */
        int oldRate = 0;
        long currentTime = 0;

        @Override
        public void onBefore() {
            setUpNotification();
            if (mCallBack != null) {
                mCallBack.onStart();
            }
        }

        @Override
        public void onError(String errorMessage) {
            DBTLogger.LogE(TAG," 更新新版本出错 onError:" + errorMessage);
            if (mCallBack != null) {
                mCallBack.onError(errorMessage);
            }

            try {
                removeCurNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onProgress(float progress, long total) {
            // Progress is rounded to a whole percent, e.g. 42.6 becomes 43. An update goes out
            // only when the percent changes and more than 100 ms have passed. Example: 43 at
            // t=1000 is shown, 44 at t=1050 is skipped and oldRate stays 43, then 44 at t=1150 is
            // shown.
            int rate = Math.round(progress);
            if (oldRate != rate) {
                long mDownTime = (System.currentTimeMillis() - currentTime);
                DBTLogger.LogI(TAG,"currentTimeMillis - currentTime :" + mDownTime);
                if (mDownTime > 100) {
                    if (mCallBack != null) {
                        mCallBack.setMax(total);
                        mCallBack.onProgress(progress, total);
                    }
                    if (mBuilder != null && mNotificationManager != null) {
                        DBTLogger.LogI(TAG,"rate :" + rate);
                        mBuilder.setContentTitle(getString(R.string.notify_downloading) + "：" + UpdateCommonUtils.getAppName(DownloadService.this))
                                .setContentText(rate + "%")
                                .setProgress(100, rate, false)
                                .setWhen(System.currentTimeMillis());
                        Notification notify = mBuilder.build();
                        // FLAG_ONLY_ALERT_ONCE keeps the frequent progress updates from alerting
                        // again each time.
                        notify.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;

                        mNotificationManager.notify(NOTIFY_ID, notify);
                    }
                    currentTime = System.currentTimeMillis();
                    oldRate = rate;
                }
            }else {
                DBTLogger.LogI(TAG,"oldRate == rate");
            }
        }

        @Override
        public void onResponse(File file) {
            DBTLogger.LogI(TAG,"onResponse");
            if (mCallBack != null) {
                mCallBack.onFinish(file);
            }
            try {
                Intent intent =  UpdateCommonUtils.getInstallAppIntent(DownloadService.this, file);

                // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
                // FLAG_UPDATE_CURRENT refreshes the extras of an intent that already exists.
                PendingIntent pendingIntent = PendingIntent.getActivity(DownloadService.this, 0, intent, PendingIntent
                        .FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                mBuilder.setContentIntent(pendingIntent)
                        .setContentTitle(UpdateCommonUtils.getAppName(DownloadService.this))
                        .setContentText(getString(R.string.download_success_click_install))
                        .setProgress(0, 0, false)
                        .setDefaults(Notification.DEFAULT_ALL);

                Notification notification = mBuilder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify(FINISH_NOTIFY_ID, notification);
                DBTLogger.LogI(TAG,"应用更新下载完成");
                close();

            } catch (Exception e) {
                DBTLogger.LogE(TAG,"update notify exception..>" + e.getMessage());
                e.printStackTrace();
            } finally {
                // The finally block makes sure the service closes even if building the finish
                // notification throws.
                close();
            }
        }
    }

    public class DownloadBinder extends Binder {

        /**
         * Set true in startDownload and cleared by close.
         */
        public boolean isDownloading;

        public void start(UpdateApp updateApp, DownloadCallback callback) {
            startDownload(updateApp, callback);
        }

        public void stop(UpdateApp updateApp){
            stopDownload(updateApp);
        }
    }

    /**
     * Static: bindService sets it true, and onUnbind or close set it false.
     */
    public static boolean isRunning = false;

    public static void bindService(Context context, ServiceConnection serviceConnection) {
        DBTLogger.LogI(TAG,"bindService");
        Intent intent = new Intent(context, DownloadService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        isRunning = true;
    }


    private NotificationCompat.Builder mBuilder;

    private void setUpNotification() {
        if (mDismissNotificationProgress){
            return;
        }

        // Notification channels exist only from API 26; creating a channel that already exists
        // with the same ID does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(false);
            channel.enableLights(false);
            mNotificationManager.createNotificationChannel(channel);
        }
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        mBuilder.setContentTitle(getString(R.string.start_download))
                .setContentText(getString(R.string.downloading))
                .setSmallIcon(R.mipmap.do_config_app_update_icon)
                .setLargeIcon(UpdateCommonUtils.getAppIcon())
                .setOngoing(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
    }


    private void startDownload(UpdateApp updateApp, DownloadCallback callback) {
        mDismissNotificationProgress = updateApp.isDismissNotificationProgress();
        String apkUrl = updateApp.getApkFileUrl();
        // An empty or null URL cancels the download and closes the service without starting
        // anything.
        if (TextUtils.isEmpty(apkUrl)) {
            stopDownload(updateApp);
            return;
        }
        String appName = UpdateCommonUtils.getApkName(updateApp);
        File appDir = new File(updateApp.getTargetPath());
        // The result of mkdirs is not checked; the download is started either way.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        binder.isDownloading = true;
        updateApp.getHttpManager()
                .download(apkUrl, updateApp.getTargetPath(), appName, new FileDownloadCallBack(callback));
    }

    private void stopDownload(UpdateApp updateApp){
        updateApp.getHttpManager().cancelDownload();
        close();
        //Remove the current notification
        removeCurNotification();
    }

    /**
     * Receives download events from FileDownloadCallBack; the value onFinish returns is not used
     * by this service.
     */
    public interface DownloadCallback {

        void onStart();

        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        boolean onFinish(File file);

        void onError(String msg);

    }
}

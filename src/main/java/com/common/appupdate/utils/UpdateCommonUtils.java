package com.common.appupdate.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.appupdate.data.UpdateApp;
import com.common.appupdate.service.DownloadService;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;

import java.io.File;

/**
 * The update's helpers: the package file, the network, the installer and the app's name and icon.
 */
public class UpdateCommonUtils {

    /**
     * The file name is the app's package name, an underscore and the new version, e.g.
     * "com.example.game" at "2.1" gives "com.example.game_2.1.apk". A new version therefore gets a
     * new file.
     */
    public static String getApkName(UpdateApp app) {
        return UserApp.getAppPkgName(UserAppHelper.curApp()) + "_" + app.getNewVersion() + ".apk";
    }

    /**
     * The package is downloaded when its file stands in the target folder (a download writes it
     * under another name until it is complete).
     */
    public static boolean appIsDownloaded(UpdateApp app) {
        return app != null && app.getTargetPath() != null && new File(app.getTargetPath(), getApkName(app)).isFile();
    }

    /**
     * This is true only for a connected Wi-Fi network. There is false when there is no active
     * network, or when it is mobile or any other type.
     */
    public static boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) UserAppHelper.curApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean checkDownloadServiceIsRunning() {
        return DownloadService.isRunning;
    }

    /**
     * The system installer for the package, with read access to it through the update's provider.
     */
    public static Intent getInstallAppIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UpdateFileProvider.getUri(context, file), "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK is needed because
        // installApp starts the activity from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void installApp(File file) {
        Context context = UserAppHelper.curApp();
        context.startActivity(getInstallAppIntent(context, file));
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info.loadLabel(context.getPackageManager()).toString();
    }

    public static Bitmap getAppIcon() {
        Context context = UserAppHelper.curApp();
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // Each side is at least 1 px, because createBitmap throws on a zero or negative size.
        // Drawables without an intrinsic size, such as a plain color, report -1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}

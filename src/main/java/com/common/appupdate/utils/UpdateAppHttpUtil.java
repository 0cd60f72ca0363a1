/*
 * Implements the update's HTTP with plain HttpURLConnection: each GET, POST or download runs on a
 * new thread and posts its result or error to the main looper. Parameters are URL-encoded into a
 * query string, sent in the URL for GET and as a form body for POST. Downloads stream into a .part
 * file, report progress as a percentage, stop early when cancelDownload sets the shared flag, and
 * rename the file only when it is complete.
 */
package com.common.appupdate.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.common.appupdate.listener.HttpManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The update's HTTP: requests on their own thread, answered on the main thread; the package
 * download with its progress in percent, cancelled on request.
 */
public class UpdateAppHttpUtil implements HttpManager {
    /**
     * Volatile because cancelDownload runs on a different thread from the copy loop that reads it;
     * one flag serves every download of this instance, and each new download clears it.
     */
    private transient volatile boolean mCancelled;

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack) {
        request(url + "?" + query(params), null, callBack);
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack) {
        request(url, query(params), callBack);
    }

    private static String query(Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        String query = builder.build().getEncodedQuery();
        // getEncodedQuery is null when no parameter was added, so an empty map gives an empty
        // string rather than null.
        return query == null ? "" : query;
    }

    private void request(final String url, final String body, final Callback callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // Any status other than 200, including 204 and other 2xx codes, is treated as
                    // an error whose message carries the status.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + connection.getResponseCode());
                    }
                    ByteArrayOutputStream result = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        copy(in, result, -1, null);
                    }
                    // The whole body is buffered in memory and decoded as UTF-8, whatever charset
                    // the response declares.
                    final String text = result.toString("UTF-8");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(text);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // valueOf turns a null message into the text "null", so onError always
                            // gets a string.
                            callBack.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Writes the file under a temporary name and gives it its own name once it is complete.
     */
    @Override
    public void download(@NonNull final String url, @NonNull final String path, @NonNull final String fileName, @NonNull final FileCallback callback) {
        // Cleared first so a cancel from an earlier download does not stop this one; a cancel made
        // before this line is lost.
        mCancelled = false;
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onBefore();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(path, fileName + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + connection.getResponseCode());
                    }
                    // This is -1 when the server sends no length, and then no progress is
                    // reported.
                    final long total = connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        copy(in, out, total, callback);
                    }
                    // A cancelled copy ends early without an exception, so the flag is checked
                    // here to keep the partial file from being renamed.
                    if (mCancelled) throw new Exception("download cancelled");
                    final File file = new File(path, fileName);
                    // If the rename fails, the catch deletes the part file and reports the error.
                    if (!part.renameTo(file)) throw new Exception("can't write " + file);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (final Exception e) {
                    // Every failure, cancellation included, removes the partial file so a later
                    // attempt starts fresh.
                    part.delete();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private void copy(InputStream in, OutputStream out, long total, FileCallback callback) throws Exception {
        byte[] buffer = new byte[8192];
        long done = 0;
        // The cancel flag applies only when there is a callback, so plain requests are never cut
        // short. Progress is reported on this worker thread, not the main thread: for example,
        // 4096 of 8192 bytes reports 50.0.
        for (int read; (callback == null || !mCancelled) && (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
            done += read;
            if (callback != null && total > 0) callback.onProgress(done * 100f / total, total);
        }
    }

    @Override
    public void cancelDownload() {
        mCancelled = true;
    }
}

/*
 * startRecord launches a "logcat -v brief" process and a daemon thread that reads its output line
 * by line. The thread keeps each line that parses, reaches the chosen level and has a tag
 * containing the chosen text, adding it to mRecorded and passing it to the listener. stopRecord
 * destroys the process, which ends the reader's stream. shareLog sends the recorded lines through
 * a share chooser. setLevel and setTag affect lines read after the call, even during a running
 * recording.
 */
package com.weltaria.common.utils.logcat;

import android.content.Context;
import android.content.Intent;

import com.weltaria.common.utils.DBTLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the app's log from logcat while recording, keeping the lines at or above the chosen level
 * whose tag contains the chosen text; the recorded lines can be shared.
 */
public class LogcatFileHelper {
    private static final String TAG = "DBT-LogcatFile";
    /**
     * A letter's position in this string is its rank, from V at 0 to A at 5; a line is kept when
     * its rank is at least mLevel.
     */
    private static final String LEVELS = "VDIWEA";
    /**
     * Brief lines look like "D/Tag( 1234): message". Group 1 is the level letter, group 2 the tag
     * up to "(" or ":", group 3 the optional pid and group 4 the message; "D/DBT( 1234): hi" gives
     * D, "DBT" and "hi".
     */
    private static final Pattern LINE = Pattern.compile("^([VDIWEAF])/([^:(]*)(\\(\\s*\\d+\\))?: (.*)$");
    private static LogcatFileHelper sInstance;

    private final Context mContext;
    private final List<String> mRecorded = new ArrayList<>();
    /**
     * The default of 0 keeps lines from Verbose up.
     */
    private int mLevel;
    private String mTag = "";
    private Process mLogcat;

    public interface LogUpdateListener {
        void onLogUpdate(String msg);
    }

    private LogcatFileHelper(Context context) {
        // The application context is kept so the singleton doesn't hold an activity; shareLog
        // needs it to start the chooser.
        mContext = context.getApplicationContext();
    }

    public static synchronized LogcatFileHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LogcatFileHelper(context);
        }
        return sInstance;
    }

    /**
     * "Verbose", "Debug", "Info", "Warn" or "Error".
     */
    public void setLevel(String level) {
        // Only the first letter counts: "Warn" gives 'W' at index 3, so W, E and A lines pass. An
        // empty string throws, and a letter not in LEVELS, such as lowercase "w", gives -1, which
        // lets every line through.
        mLevel = LEVELS.indexOf(level.charAt(0));
    }

    /**
     * Text the tag of a kept line contains; "" keeps every tag.
     */
    public void setTag(String tag) {
        mTag = tag;
    }

    public synchronized void startRecord(final LogUpdateListener listener) {
        // Stopping first leaves only one process feeding mRecorded, and clearing means shareLog
        // covers only this recording.
        stopRecord();
        mRecorded.clear();
        try {
            // Merging stderr puts logcat's own error text on the same stream; those lines are kept
            // only if they match LINE.
            final Process logcat = new ProcessBuilder("logcat", "-v", "brief").redirectErrorStream(true).start();
            // The thread reads from the local logcat, not mLogcat, so it stays tied to its own
            // process after a later recording replaces the field.
            mLogcat = logcat;
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream(), "UTF-8"))) {
                        for (String line; (line = reader.readLine()) != null; ) {
                            Matcher matcher = LINE.matcher(line);
                            // The same level order applies to each line: with mLevel 3, an "I"
                            // line (rank 2) is dropped and an "E" line (rank 4) kept, provided its
                            // tag contains mTag.
                            if (matcher.matches() && LEVELS.indexOf(matcher.group(1)) >= mLevel && matcher.group(2).contains(mTag)) {
                                // Adding under the instance lock, which startRecord and shareLog
                                // also hold, keeps the list from changing while it is cleared or
                                // joined; the listener then runs on this reader thread, not the
                                // main thread.
                                synchronized (LogcatFileHelper.this) {
                                    mRecorded.add(line);
                                }
                                listener.onLogUpdate(line);
                            }
                        }
                    } catch (IOException e) {
                        // When the process is destroyed, readLine returns null or throws; either
                        // way the thread ends.
                        DBTLogger.LogD(TAG, "logcat ended: " + e);
                    }
                }
            }, "logcat-reader");
            // As a daemon, the reader doesn't keep the process alive on its own.
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            DBTLogger.LogE(TAG, "logcat not started: " + e);
        }
    }

    public synchronized void stopRecord() {
        if (mLogcat != null) {
            mLogcat.destroy();
            mLogcat = null;
        }
    }

    /**
     * Shares the lines of the last recording as text.
     */
    public synchronized void shareLog() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, String.join("\n", mRecorded));
        // NEW_TASK is required because the stored context is the application, not an activity.
        mContext.startActivity(Intent.createChooser(send, "log").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

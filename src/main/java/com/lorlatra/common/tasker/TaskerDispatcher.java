/*
 * Runs tasks strictly one after another, because each task's finish callback starts the next
 * index, so a task that waits for notifyWaitFinish holds up the rest of the chain.
 * SecondaryThreadTask instances run on one shared worker thread. Any other task runs on the main
 * thread: inline when dispatched from there, posted to it otherwise.
 */
package com.lorlatra.common.tasker;

import android.os.Handler;
import android.os.Looper;

import com.weltaria.common.utils.DBTLogger;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a chain of tasks one after another: each starts when the one before it has finished.
 */
public class TaskerDispatcher {
    private static final String TAG = "TaskerDispatcher";
    /**
     * One thread, so secondary tasks from every chain run in the order they were submitted.
     */
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor();

    public static void run(Task... tasks) {
        next(Arrays.asList(tasks), 0);
    }

    static void log(String msg) {
        DBTLogger.LogD(TAG, msg);
    }

    private static void next(final List<Task> tasks, final int index) {
        // Past the last index the chain ends; a call with no tasks ends at once.
        if (index >= tasks.size()) return;
        final Task task = tasks.get(index);
        final Runnable step = new Runnable() {
            @Override
            public void run() {
                task.execute(new Runnable() {
                    @Override
                    public void run() {
                        next(tasks, index + 1);
                    }
                });
            }
        };
        if (task instanceof SecondaryThreadTask) {
            sWorker.execute(step);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            step.run();
        } else {
            new Handler(Looper.getMainLooper()).post(step);
        }
    }
}

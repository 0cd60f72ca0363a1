package com.lorlatra.common.tasker;

/**
 * One step of a start chain. The dispatcher runs it when its predecessor has finished; it is
 * finished once run returns, or, when waitForNotifyFinish says so, once notifyWaitFinish is called.
 */
public abstract class Task {
    protected String mName = getClass().getSimpleName();

    /**
     * These three flags are read and written only under this task's monitor, because
     * notifyWaitFinish may come from another thread.
     */
    private boolean isRunReturned;
    private boolean isNotified;
    private boolean isFinished;
    private Runnable mOnFinish;

    public abstract void run();

    protected boolean getCanRunCondition() {
        return true;
    }

    protected void notifyNotRunConditionMakeEffect() {
    }

    protected boolean waitForNotifyFinish() {
        return false;
    }

    /**
     * Releases a waiting task; it may come before run returns or from another thread.
     */
    protected void notifyWaitFinish() {
        synchronized (this) {
            isNotified = true;
            // If run has not returned yet, execute calls finish once it does.
            if (!isRunReturned) return;
        }
        finish();
    }

    void execute(Runnable onFinish) {
        mOnFinish = onFinish;
        // A task whose condition fails still counts as finished, so the chain goes on to the next
        // task.
        if (!getCanRunCondition()) {
            notifyNotRunConditionMakeEffect();
            finish();
            return;
        }
        TaskerDispatcher.log("run task 【" + mName + "】");
        run();
        boolean wait = waitForNotifyFinish();
        synchronized (this) {
            isRunReturned = true;
            // A waiting task stays unfinished until notifyWaitFinish. If that call came during
            // run, the task finishes here.
            if (wait && !isNotified) return;
        }
        finish();
    }

    private void finish() {
        synchronized (this) {
            // Both execute and notifyWaitFinish can reach this method, and the flag lets onFinish
            // run only once.
            if (isFinished) return;
            isFinished = true;
        }
        // Called outside the lock, so the next task does not start while holding this task's
        // monitor.
        mOnFinish.run();
    }
}

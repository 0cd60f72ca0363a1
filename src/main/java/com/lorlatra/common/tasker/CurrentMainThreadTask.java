package com.lorlatra.common.tasker;

/**
 * A task that runs on the main thread, inline when it is dispatched from there.
 */
public class CurrentMainThreadTask extends Task {
    /**
     * Does nothing, so unless a subclass waits, the task finishes as soon as it is executed.
     */
    @Override
    public void run() {
    }
}

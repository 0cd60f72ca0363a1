package com.lorlatra.common.tasker;

/**
 * A task that runs on the dispatcher's worker thread.
 */
public abstract class SecondaryThreadTask extends Task {
}

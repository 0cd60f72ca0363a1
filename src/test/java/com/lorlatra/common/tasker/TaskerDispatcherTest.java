/*
 * Checks how TaskerDispatcher.run sequences tasks: their order, skipping a task whose condition
 * fails, holding successors while a task waits for notifyWaitFinish, and the thread each task runs
 * on. Step adds its name to ran when it runs, or "skip " plus its name when it is skipped. Its
 * flags switch each behaviour per test.
 */
package com.lorlatra.common.tasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskerDispatcherTest {
    private final List<String> ran = new ArrayList<>();

    /**
     * canRun feeds the run condition. wait makes the dispatcher hold until notifyWaitFinish is
     * called, and notifyInRun sends that notify from inside run.
     */
    private class Step extends CurrentMainThreadTask {
        final String name;
        boolean canRun = true;
        boolean wait;
        boolean notifyInRun;

        Step(String name) {
            this.name = name;
        }

        @Override
        public void run() {
            ran.add(name);
            // This notify comes before run returns, and the dispatcher must still finish the task
            // and go on.
            if (notifyInRun) notifyWaitFinish();
        }

        @Override
        protected boolean getCanRunCondition() {
            return canRun;
        }

        @Override
        protected void notifyNotRunConditionMakeEffect() {
            // Called in place of run when the condition is false.
            ran.add("skip " + name);
        }

        @Override
        protected boolean waitForNotifyFinish() {
            return wait;
        }
    }

    @Test
    public void runsInOrderAndSkipsTasksWhoseConditionFails() {
        Step b = new Step("b");
        b.canRun = false;
        TaskerDispatcher.run(new Step("a"), b, new Step("c"));

        // A failed condition skips only that task, and c still runs.
        assertEquals(Arrays.asList("a", "skip b", "c"), ran);
    }

    @Test
    public void waitingTaskHoldsItsSuccessorsUntilNotifiedOnce() {
        Step a = new Step("a");
        a.wait = true;
        TaskerDispatcher.run(a, new Step("b"));
        assertEquals(Arrays.asList("a"), ran);

        a.notifyWaitFinish();
        // The repeated notify must not run b a second time.
        a.notifyWaitFinish();
        assertEquals(Arrays.asList("a", "b"), ran);
    }

    @Test
    public void notifyBeforeRunReturnsFinishesTheTask() {
        Step a = new Step("a");
        a.wait = true;
        a.notifyInRun = true;
        TaskerDispatcher.run(a, new Step("b"));

        assertEquals(Arrays.asList("a", "b"), ran);
    }

    @Test
    public void notifyFromAnotherThreadContinuesOnTheMainThread() throws Exception {
        final Step a = new Step("a");
        a.wait = true;
        final Thread[] ranOn = new Thread[1];
        Step b = new Step("b") {
            @Override
            public void run() {
                super.run();
                ranOn[0] = Thread.currentThread();
            }
        };
        TaskerDispatcher.run(a, b);
        // Notifying from a worker thread posts b to the main looper, so b runs only once the
        // looper is idled.
        Thread worker = new Thread(a::notifyWaitFinish);
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("a", "b"), ran);
        assertEquals(Looper.getMainLooper().getThread(), ranOn[0]);
    }

    @Test
    public void secondaryTaskRunsOnAWorkerThread() throws Exception {
        final Thread[] ranOn = new Thread[1];
        TaskerDispatcher.run(new SecondaryThreadTask() {
            @Override
            public void run() {
                ranOn[0] = Thread.currentThread();
            }
        }, new Step("after"));
        // About 10 s at most, idling so the successor posted back to the main thread can run after
        // the worker is done.
        for (int i = 0; i < 1000 && ran.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Arrays.asList("after"), ran);
        // The secondary task must have run, and on a thread other than the main one.
        assertTrue(ranOn[0] != null && ranOn[0] != Looper.getMainLooper().getThread());
    }
}

// Stand-in for com.ahmedbadereldin.videotrimmer (no registry serves it), written from this app's callers.
package com.ahmedbadereldin.videotrimmer.customVideoViews;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs tasks off the main thread, one at a time, each after its delay. */
public class BackgroundTask {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    public static void execute(final Task task) {
        EXECUTOR.schedule(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        }, task.delay, TimeUnit.MILLISECONDS);
    }

    /** A unit of work; id and serial name it, delay (ms) postpones it. */
    public abstract static class Task {
        final long delay;

        public Task(String id, long delay, String serial) {
            this.delay = delay;
        }

        public abstract void execute();
    }
}

/*
 * Runs tasks on a shared cached pool. Delayed tasks wait on one scheduler thread and are then
 * handed to that pool, so a long task never holds up later timers.
 */
package com.syvetor.basis.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks off the main thread, at once or after a delay.
 */
public class BackgroundTaskRunner {

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    private static final ThreadFactory THREAD_FACTORY = runnable -> {
        // Both executors share the counter, so the threads are numbered background-task-1, -2, and
        // so on.
        Thread thread = new Thread(runnable, "background-task-" + THREAD_COUNT.incrementAndGet());
        // Daemon threads do not keep the JVM alive.
        thread.setDaemon(true);
        return thread;
    };

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(THREAD_FACTORY);

    private static final ScheduledExecutorService SCHEDULER =
            Executors.newSingleThreadScheduledExecutor(THREAD_FACTORY);

    private BackgroundTaskRunner() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        SCHEDULER.schedule(() -> execute(task), delayMillis, TimeUnit.MILLISECONDS);
    }
}

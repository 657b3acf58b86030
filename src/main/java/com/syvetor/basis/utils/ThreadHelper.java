package com.syvetor.basis.utils;

public final class ThreadHelper {

    private ThreadHelper() {
    }

    /**
     * The same runner as {@link com.syvetor.basis.utils.thread.BackgroundTaskRunner}
     * (execute and runDelayed are inherited from it).
     */
    public static final class BackgroundTaskRunner extends com.syvetor.basis.utils.thread.BackgroundTaskRunner {

        private BackgroundTaskRunner() {
        }

        public static void runTask(Runnable task) {
            execute(task);
        }
    }
}

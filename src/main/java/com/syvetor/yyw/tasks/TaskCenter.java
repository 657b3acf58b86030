package com.syvetor.yyw.tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in: the task center belongs to the reward service, which is not part of this project. Its
 * executor only records which task ids were asked to run; nothing is rewarded.
 */
public final class TaskCenter {

    public static final TaskCenter INSTANCE = new TaskCenter();

    private final Executor executor = new Executor();

    private TaskCenter() {
    }

    public Executor getExecutor() {
        return executor;
    }

    public static final class Executor {
        /** Task ids asked to run, oldest first. */
        public final List<Integer> executed = Collections.synchronizedList(new ArrayList<>());

        public void execute(int taskId) {
            executed.add(taskId);
        }
    }
}

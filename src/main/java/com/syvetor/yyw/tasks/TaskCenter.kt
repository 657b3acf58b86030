package com.syvetor.yyw.tasks

/**
 * Stand-in: the task center belongs to the reward service, which is not part of this project. Its
 * executor only records which task ids were asked to run; nothing is rewarded.
 */
object TaskCenter {

    val executor = Executor()

    class Executor {
        /** Task ids asked to run, oldest first. */
        val executed: MutableList<Int> = java.util.Collections.synchronizedList(ArrayList())

        fun execute(taskId: Int) {
            executed.add(taskId)
        }
    }
}

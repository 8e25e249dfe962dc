/*
 * A fixed-size pool where core and maximum size are both the threads argument and the keep-alive
 * time is 0. Waiting work sits in a PriorityBlockingQueue ordered by compareTo.
 */
package app.executor;

import app.savedstate.PlaceholderTask;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool(int threads, PriorityThreadFactory threadFactory) {
        super(threads, threads, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>(), threadFactory);
    }

    @Override
    public final Future<?> submit(final Runnable task) {
        // The argument must be a PlaceholderTask, or this cast throws ClassCastException before
        // anything is queued.
        final PriorityTask priorityTask = new PriorityTask((PlaceholderTask) task);
        execute(priorityTask);
        return priorityTask;
    }

}

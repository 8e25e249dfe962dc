/*
 * Wraps a PlaceholderTask as a FutureTask with a null result so it can go into a
 * PriorityBlockingQueue, which needs Comparable elements.
 */
package app.executor;

import app.savedstate.PlaceholderTask;

import java.util.concurrent.FutureTask;

public final class PriorityTask extends FutureTask<PlaceholderTask> implements Comparable {
    public final PlaceholderTask task;

    public PriorityTask(final PlaceholderTask task) {
        super(task, null);
        this.task = task;
    }

    @Override
    public final int compareTo(final Object other) {
        // All tasks compare as equal.
        return 0;
    }

}

/*
 * Each TaskHost builds its own TaskExecutor, and the static instance field provides a slot for
 * sharing one host.
 */
package app.executor;

public final class TaskHost {
    public TaskHost() {
    }

    public static TaskHost instance;
    public final TaskExecutor taskExecutor = new TaskExecutor();

}

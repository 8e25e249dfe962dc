/*
 * Makes plain threads that drop their own priority to the background level before running the
 * given task.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {

    public PriorityThreadFactory() {}

    private static final int threadPriority = android.os.Process.THREAD_PRIORITY_BACKGROUND;

    @Override
    public final Thread newThread(final Runnable runnable) {
        final Runnable target = new Runnable() {
            @Override
            public final void run() {
                try {
                    // The single-argument setThreadPriority changes the calling thread, so it has
                    // to run inside the new thread's run method, not in newThread.
                    android.os.Process.setThreadPriority(threadPriority);
                } catch (Throwable ignored) {}
                runnable.run();
            }
        };
        return new Thread(target);
    }

}

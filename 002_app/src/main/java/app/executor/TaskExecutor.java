package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    public final ExecutorService executor;
    /**
     * Pool size is twice the core count plus one. For example, 4 cores give 4 * 2 + 1 = 9 threads.
     */
    public static final int threadCount = Runtime.getRuntime().availableProcessors() * 2 + 1;

    public TaskExecutor() {
        PriorityThreadFactory factory = new PriorityThreadFactory();
        // the pool is built but not kept; tasks go to the single-thread executor below
        new PriorityThreadPool(threadCount, factory);
        // Tasks submitted here run one at a time, in the order they were submitted.
        executor = Executors.newSingleThreadExecutor();
        new Handler(Looper.getMainLooper()); // uses the main looper as the looper
    }
}

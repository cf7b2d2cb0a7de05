package exec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A thread pool of its own for one run, so stopping the run can shut down exactly its threads.
 */
public final class ExecutorHolder {
    public final ExecutorService executor;

    public ExecutorHolder(int threadCount) {
        executor = Executors.newFixedThreadPool(threadCount);
    }
}

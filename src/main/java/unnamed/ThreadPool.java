/*
 * Runs background tasks on one shared cached thread pool whose threads are daemons named pool-1,
 * pool-2 and so on, since the counter starts at 0.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background pool.
 */
public class ThreadPool {

    private static final AtomicInteger COUNT = new AtomicInteger();

    public static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "pool-" + COUNT.incrementAndGet());
            // Daemon threads do not keep the JVM from exiting.
            t.setDaemon(true);
            return t;
        }
    });

    public static void execute(Runnable r) {
        executor.execute(r);
    }
}

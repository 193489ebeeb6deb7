/*
 * Runs short jobs on one shared cached pool, reusing idle threads and creating new ones on demand,
 * with no upper limit. Threads are daemon threads named "work-1", "work-2" and so on, from a
 * shared counter.
 */
package com.brivovo.mammoth.m_common.workthread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs short background jobs (file copies, cache reads) off the main thread on a shared pool.
 */
public class ThreadUtils {

    /**
     * Only used to number thread names; it is atomic because the factory may be called from
     * several threads at once.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "work-" + COUNT.incrementAndGet());
            // Daemon threads never keep the process alive on their own.
            t.setDaemon(true);
            return t;
        }
    });

    private ThreadUtils() {
    }

    public static void start(Runnable runnable) {
        // The job runs asynchronously; an exception thrown by it goes to that worker thread's
        // uncaught exception handler.
        POOL.execute(runnable);
    }
}

// Stands in for the missing OptimizelyThreadPoolExecutor of the A/B-testing SDK: the shared pool
// of the SDK's background work (daemon threads).
package com.optimizely.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class OptimizelyThreadPoolExecutor extends ThreadPoolExecutor {
    // the main thread waits on pool tasks during start, while other tasks may hold threads
    private static final int THREADS = 4;
    private static OptimizelyThreadPoolExecutor instance;

    private OptimizelyThreadPoolExecutor() {
        super(THREADS, THREADS, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "Optimizely-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        allowCoreThreadTimeOut(true);
    }

    public static synchronized Executor instance() {
        if (instance == null) {
            instance = new OptimizelyThreadPoolExecutor();
        }
        return instance;
    }
}

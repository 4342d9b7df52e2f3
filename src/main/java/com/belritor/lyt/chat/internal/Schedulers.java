/*
 * Provides one shared IO scheduler backed by a cached thread pool.
 */
package com.belritor.lyt.chat.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Schedulers {
    private static final Scheduler IO = new IoScheduler();

    private Schedulers() {
    }

    /**
     * 网络与数据库任务的线程池
     */
    public static Scheduler io() {
        return IO;
    }

    static final class IoScheduler extends Scheduler {
        /**
         * A cached pool reuses idle threads and creates new ones without a limit. Daemon threads
         * mean queued or running work does not keep the JVM alive.
         */
        private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "lyt-io");
            thread.setDaemon(true);
            return thread;
        });

        @Override
        public Worker createWorker() {
            // Each call returns a new Worker, but all Workers share one executor, so tasks from
            // the same worker can run at the same time and in any order.
            return new Worker() {
                @Override
                public void schedule(Runnable run) {
                    executor.execute(run);
                }
            };
        }
    }
}

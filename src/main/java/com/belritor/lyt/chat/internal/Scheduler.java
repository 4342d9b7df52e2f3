/*
 * Minimal scheduler abstraction: callers get a Worker and hand it Runnables to run.
 */
package com.belritor.lyt.chat.internal;

/**
 * 调度器：createWorker 得到的 Worker 在其线程上执行任务
 */
public abstract class Scheduler {

    public abstract Worker createWorker();

    public abstract static class Worker {

        public abstract void schedule(Runnable run);
    }
}

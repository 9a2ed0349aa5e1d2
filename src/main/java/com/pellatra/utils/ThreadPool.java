/*
 * A lazily created singleton holding one single-thread executor, so added tasks never overlap and
 * run in the order they were queued; the executor is never shut down here.
 */
package com.pellatra.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide worker: serial tasks run one at a time in the order they were added.
 */
public class ThreadPool {
    private static ThreadPool instance;
    private final ExecutorService serial = Executors.newSingleThreadExecutor();

    private ThreadPool() {
    }

    public static synchronized ThreadPool getInstantiation() {
        if (instance == null) instance = new ThreadPool();
        return instance;
    }

    public void addSerialTask(Runnable task) {
        // A task that throws does not stop later tasks, since the single-thread executor replaces
        // its worker thread.
        serial.execute(task);
    }
}

/*
 * Runs work on one worker thread. The executor is static, so every instance shares the same thread
 * and queue, and tasks run one at a time in submit order.
 */
package app.exec.impl;

import app.exec.api.TaskExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 子线程, 回调于子线程
 */
public class SingleThreadExecutor implements TaskExecutor {

    public static ExecutorService executor;

    @Override
    public void prepare() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public void submit(Runnable runnable) {
        executor.submit(runnable);
    }
}

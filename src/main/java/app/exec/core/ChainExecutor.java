/*
 * Runs a callback chain. setThreadMode picks where the result callback runs; execute stores the
 * Chain listener, prepares a callback executor, wraps itself in an AdListener handle and passes
 * that handle to the result callback. The handle is passed directly on the calling thread when no
 * background executor is set, and through that executor otherwise. Events the handle emits later
 * are posted through callbackExecutor to the listener.
 */
package app.exec.core;

import android.util.AndroidRuntimeException;

import app.exec.api.AdCallback;
import app.exec.api.Chain;
import app.exec.api.ChainCallback;
import app.exec.api.TaskExecutor;
import app.exec.impl.CurrentThreadExecutor;
import app.exec.impl.MainThreadExecutor;
import app.exec.impl.SingleThreadExecutor;

public class ChainExecutor {

    public TaskExecutor backgroundExecutor;
    public TaskExecutor callbackExecutor;

    public Chain listener;
    public ChainCallback resultListener;

    public ChainExecutor(ChainCallback callback) {
        this.resultListener = callback;
    }


    // 1: 主线程, 2: 子线程, 其它: 当前线程
    public ChainExecutor setThreadMode(int mode) {
        switch (mode) {
            case 2:
                this.backgroundExecutor = new SingleThreadExecutor();
                break;
            case 1:
                this.backgroundExecutor = new MainThreadExecutor();
                break;
            default:
                this.backgroundExecutor = new CurrentThreadExecutor();
                break;
        }
        return this;
    }

    public void execute(Chain listener) {
        this.listener = listener;
        // Building with a null callback makes every execute throw here, after the listener is
        // already stored.
        if (resultListener == null) {
            throw new AndroidRuntimeException("invalid action!");
        }
        // callback thread
        if (callbackExecutor == null) {
            // This default posts events back to the thread calling execute, which therefore needs
            // a Looper.
            callbackExecutor = new CurrentThreadExecutor();
        }
        callbackExecutor.prepare();

        AdCallback task = new AdListener(this);
        // thread task
        if (backgroundExecutor == null) {
            // Null represent that current thread to callBack
            resultListener.onResult(task);
        } else {
            // Background thread
            backgroundExecutor.prepare();
            // DeliverRunnable calls resultListener.onResult with the handle on the background
            // executor's thread.
            backgroundExecutor.submit(new DeliverRunnable(this, task));
        }
    }
}

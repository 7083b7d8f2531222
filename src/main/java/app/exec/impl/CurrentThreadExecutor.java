/*
 * Posts work to the Looper of the thread that first calls prepare; later prepare calls keep that
 * first handler.
 */
package app.exec.impl;

import android.os.Handler;
import android.os.Looper;

import app.exec.api.TaskExecutor;

/**
 * 回调给请求线程
 */
public class CurrentThreadExecutor implements TaskExecutor {

    public Handler handler;

    @Override
    public void prepare() {
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
    }

    @Override
    public void submit(Runnable runnable) {
        handler.post(runnable);
    }
}

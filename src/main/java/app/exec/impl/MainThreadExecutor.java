/*
 * Posts submitted work to the main thread through a Handler that prepare creates once, so work is
 * queued and never runs inline.
 */
package app.exec.impl;

import android.os.Handler;
import android.os.Looper;

import app.exec.api.TaskExecutor;

/**
 * 主线程回调
 */
public class MainThreadExecutor implements TaskExecutor {

    public Handler handler;

    @Override
    public void prepare() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public void submit(Runnable runnable) {
        handler.post(runnable);
    }
}

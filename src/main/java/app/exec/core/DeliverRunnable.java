/*
 * A Runnable that delivers the AdCallback handle to the executor's result callback when the
 * background executor runs it.
 */
package app.exec.core;

import app.exec.api.AdCallback;

public class DeliverRunnable implements Runnable {

    public final ChainExecutor dispatcher;
    public final AdCallback task;

    public DeliverRunnable(ChainExecutor dispatcher, AdCallback task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public void run() {
        dispatcher.resultListener.onResult(task);
    }

}

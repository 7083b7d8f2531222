/*
 * The handle passed to the result callback. emit posts an event through the executor's
 * callbackExecutor to its Chain listener, and drops the event when no listener is set.
 */
package app.exec.core;

import app.exec.api.AdCallback;

public class AdListener implements AdCallback {

    public final ChainExecutor dispatcher;

    public AdListener(ChainExecutor dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void emit(String evt, final Object payload) {
        if (dispatcher.listener != null) {
            dispatcher.callbackExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    dispatcher.listener.onEvent(evt, payload);
                }
            });
        }
    }

}

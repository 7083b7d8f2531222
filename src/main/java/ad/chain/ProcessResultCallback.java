/*
 * Ties a chain step to an executor: when onResult is called, the held step processes the given
 * AdCallback.
 */
package ad.chain;

import app.exec.api.AdCallback;
import app.exec.api.ChainCallback;
import app.request.ProcessStep;

public class ProcessResultCallback implements ChainCallback {
    public final ProcessStep process;

    public ProcessResultCallback(ProcessChain chain, ProcessStep process) {
        this.process = process;
    }

    @Override
    public void onResult(AdCallback callback) {
        process.process(callback);
    }
}

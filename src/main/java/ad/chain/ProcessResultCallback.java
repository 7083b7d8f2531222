package ad.chain;

import ad.sdk.process.step.ProcessStep;
import ad.sdk.task.callback.AdCallback;
import ad.sdk.task.callback.ChainCallback;

/**
 * Passes an executor's result to the step it was made for. The chain argument is not kept.
 */
public class ProcessResultCallback implements ChainCallback {
    public final ProcessStep process;

    public ProcessResultCallback(ProcessChain chain, ProcessStep process) {
        this.process = process;
    }

    @Override
    public void onResult(AdCallback callback) {
        process.handle(callback);
    }
}

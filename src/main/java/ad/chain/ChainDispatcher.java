/*
 * Turns events from a running chain step into chain moves: "next" starts the chain's following
 * step, and "skip_current_level" pulls steps until one at a different level appears and runs that
 * one. Either way, the step this dispatcher was made for goes back to the pool afterwards.
 */
package ad.chain;

import android.util.AndroidRuntimeException;

import app.exec.api.Chain;
import app.exec.core.ChainExecutor;
import app.request.ProcessStep;

public class ChainDispatcher implements Chain {
    public final ProcessStep initialProcess;
    public final ProcessChain chain;

    public ChainDispatcher(ProcessChain chain, ProcessStep process) {
        this.chain = chain;
        this.initialProcess = process;
    }

    @Override
    public void onEvent(String message, Object data) {
        // Any other message throws, so senders must use exactly these two strings.
        switch (message) {
            case "skip_current_level":
                skipCurrentLevel(data);
                break;
            case "next":
                chain.runNext();
                chain.release(initialProcess);
                break;
            default:
                throw new AndroidRuntimeException("chain has no this message " + message);
        }
    }

    private void skipCurrentLevel(Object data) {
        if (!(data instanceof Integer)) {
            throw new AndroidRuntimeException("data must be process level!");
        }
        int level = ((Integer) data).intValue();
        ProcessStep nextProcess = null;
        boolean searching = true;
        // Each pulled step whose level equals the given one is released on the next pass. With
        // levels 2, 2, 3, the loop releases both level-2 steps and runs the level-3 one. If the
        // chain runs out first, no step runs.
        while (searching) {
            if (nextProcess != null) {
                chain.release(nextProcess);
            }
            nextProcess = chain.nextProcess();
            if (nextProcess == null) {
                chain.release(initialProcess);
                return;
            }
            searching = nextProcess.getLevel() == level;
        }
        final ProcessResultCallback callback = new ProcessResultCallback(chain, nextProcess);
        new ChainExecutor(callback).execute(new ChainDispatcher(chain, nextProcess));
        chain.release(initialProcess);
    }
}

/*
 * Supplies and runs the steps of a request chain. nextProcess reuses a pooled step for the chain's
 * type and level, or builds one from the registered class, then feeds it input chosen by a
 * per-chain state counter. runNext wraps that step in a callback and a dispatcher and hands it to
 * an executor. release returns finished steps to the shared pool.
 */
package ad.chain;

import ad.request.model.AdItemList;
import ad.request.model.AdLoadRequest;
import ad.request.model.AdResponse;
import app.exec.core.ChainExecutor;
import app.request.ProcessStep;

abstract public class ProcessChain {
    public final ProcessStep nextProcess() {
        final ProcessCache processCache = ProcessCache.instance;
        ProcessStep process;
        synchronized (processCache) {
            // The pool is locked around acquire and release only. The key comes from the chain's
            // own type and level, not from any step.
            process = processCache.cache.acquire(new ProcessKey(getType(), getLevel()));
        }
        if (process == null) {
            final ProcessRegistry registry = ProcessRegistry.instance;
            final ProcessKey key = new ProcessKey(getType(), getLevel());
            Class<? extends ProcessStep> processClass = null;
            if (registry.processes != null) {
                processClass = registry.processes.get(key);
            }
            if (processClass != null) {
                // A class that cannot be instantiated reflectively leaves the step null, so the
                // chain reports no next step.
                try {
                    process = processClass.newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    process = null;
                }
            }
        }
        if (process == null) return null;
        // the first step gets the item list, the next ones one item each, the last one the collected result
        final ad.loader.ProcessChain requestChain = (ad.loader.ProcessChain) this;
        // With two items the counter gives: 0 the whole list, 1 item 0, 2 item 1, 3 an AdResponse.
        // The counter advances on every returned step.
        if (requestChain.state == 0) {
            final AdItemList itemList = requestChain.levels;
            itemList.adType = requestChain.family;
            process.setInput(itemList);
        } else if (requestChain.state <= requestChain.levels.size()) {
            process.setInput(new AdLoadRequest(requestChain.activityRef, requestChain.levels.getItem(requestChain.state - 1),
                    requestChain.family, requestChain.levels.level, requestChain.enabled));
        } else if (requestChain.state == requestChain.levels.size() + 1) {
            process.setInput(new AdResponse(requestChain.levels, requestChain.node));
        }
        requestChain.state++;
        return process;
    }

    public abstract int getLevel();

    public abstract String getType();

    public final void runNext() {
        final ProcessStep nextProcess = nextProcess();
        if (nextProcess == null) return;
        final ProcessResultCallback callback = new ProcessResultCallback(this, nextProcess);
        final ChainDispatcher dispatcher = new ChainDispatcher(this, nextProcess);
        new ChainExecutor(callback).execute(dispatcher);
    }

    public final void release(ProcessStep currentProcess) {
        final ProcessCache processCache = ProcessCache.instance;
        synchronized (processCache) {
            if (currentProcess != null) {
                // The key is the step's own type and level, so a released step is reused only when
                // these match the chain's values.
                processCache.cache.release(new ProcessKey(currentProcess.getType(), currentProcess.getLevel()), currentProcess);
            }
        }
    }
}

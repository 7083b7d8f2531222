package ad.chain;

import ad.request.model.AdItemList;
import ad.sdk.core.model.AdItemRequest;
import ad.sdk.core.model.AdListResult;
import ad.sdk.core.request.AdRequestChain;
import ad.sdk.process.step.ProcessStep;
import ad.sdk.task.executor.ChainExecutor;

abstract public class ProcessChain {
    /**
     * A cached step is reused first. Otherwise a new one is made from the registered class. A
     * failed instantiation counts as no step.
     */
    public final ProcessStep nextProcess() {
        final ProcessCache processCache = ProcessCache.instance;
        ProcessStep process;
        synchronized (processCache) {
            // The lookup key uses this chain's current type and level, not the step counter.
            process = processCache.cache.get(new ProcessKey(getType(), getLevel()));
        }
        if (process == null) {
            final ProcessRegistry registry = ProcessRegistry.instance;
            final ProcessKey key = new ProcessKey(getType(), getLevel());
            Class<? extends ProcessStep> processClass = null;
            if (registry.processes != null) {
                processClass = registry.processes.get(key);
            }
            if (processClass != null) {
                try {
                    process = processClass.newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    process = null;
                }
            }
        }
        if (process == null) return null;
        // the first step gets the item list, the next ones one item each, the last one the collected result
        final AdRequestChain requestChain = (AdRequestChain) this;
        if (requestChain.step == 0) {
            final AdItemList itemList = requestChain.itemList;
            itemList.listener = requestChain.listener;
            process.setInput(itemList);
        } else if (requestChain.step <= requestChain.itemList.size()) {
            process.setInput(new AdItemRequest(requestChain.adContext, requestChain.itemList.get(requestChain.step - 1),
                    requestChain.listener, requestChain.itemList.config, requestChain.extras));
        } else if (requestChain.step == requestChain.itemList.size() + 1) {
            process.setInput(new AdListResult(requestChain.itemList, requestChain.resultListener));
        }
        // The counter also advances past size+1, where the step gets no new input.
        requestChain.step++;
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

    /**
     * Steps are cached by their own type and level. A later release with the same key replaces the
     * earlier step.
     */
    public final void release(ProcessStep currentProcess) {
        final ProcessCache processCache = ProcessCache.instance;
        synchronized (processCache) {
            if (currentProcess != null) {
                processCache.cache.put(new ProcessKey(currentProcess.getType(), currentProcess.getLevel()), currentProcess);
            }
        }
    }
}

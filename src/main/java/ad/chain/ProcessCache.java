package ad.chain;

import ad.sdk.process.step.ProcessStep;
import ad.sdk.util.LruCache;

public class ProcessCache {
    public static final ProcessCache instance = new ProcessCache();
    /**
     * Holds at most three step instances. When it is full, the least recently used one is dropped.
     */
    public LruCache<ProcessKey, ProcessStep> cache = new LruCache<>(3);
}

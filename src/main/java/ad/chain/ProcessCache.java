package ad.chain;

import app.pool.LruCache;
import app.request.ProcessStep;

public class ProcessCache {
    public static final ProcessCache instance = new ProcessCache();
    /**
     * Holds at most three step instances. When it is full, the least recently used one is dropped.
     */
    public LruCache<ProcessKey, ProcessStep> cache = new LruCache<>(3);
}

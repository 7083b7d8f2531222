package ad.chain;

import app.pool.ObjectPool;
import app.request.ProcessStep;

public class ProcessCache {
    public static final ProcessCache instance = new ProcessCache();
    /**
     * Holds at most three step instances per key. A step released to a full key is dropped.
     */
    public ObjectPool<ProcessKey, ProcessStep> cache = new ObjectPool<>(3);
}

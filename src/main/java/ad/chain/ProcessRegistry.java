/*
 * Maps a type and level to the step class that ProcessChain instantiates when the pool has none.
 * Registering the same pair again replaces the class.
 */
package ad.chain;

import java.util.HashMap;

import app.request.ProcessStep;

public class ProcessRegistry {
    public HashMap<ProcessKey, Class<? extends ProcessStep>> processes;
    public static final ProcessRegistry instance = new ProcessRegistry();

    public ProcessRegistry register(String type, int level, Class<? extends ProcessStep> cls) {
        final ProcessKey key = new ProcessKey(type, level);
        if (processes == null) {
            processes = new HashMap<>();
        }
        processes.put(key, cls);
        return this;
    }
}

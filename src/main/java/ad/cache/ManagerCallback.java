/*
 * Listener that only keeps a reference to the config cache it is given.
 */
package ad.cache;

import ad.request.config.ConfigHolder;

public class ManagerCallback implements ConfigHolder.Listener {

    public final ConfigCache manager;

    public ManagerCallback(ConfigCache manager) {
        this.manager = manager;
    }
}

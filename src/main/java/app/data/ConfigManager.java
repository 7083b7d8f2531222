/*
 * Lazily creates a shared ConfigManager. getInstance also reads the held config's data whenever
 * ConfigHolder has one, but it returns only the singleton and keeps nothing from that read.
 */
package app.data;

import com.norvenor.live.wallpapers.network.entity.ConfigBean;

public class ConfigManager {

    public static ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        ConfigBean config = ConfigHolder.instance.config;
        if (config != null) {
            config.getData().getConfig();
        }
        return instance;
    }

}

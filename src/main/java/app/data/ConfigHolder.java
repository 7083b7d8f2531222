/*
 * Process-wide holder for the last accepted ConfigBean; config stays null until ConfigCallback
 * accepts a response.
 */
package app.data;

import com.norvenor.live.wallpapers.network.entity.ConfigBean;

public class ConfigHolder {

    public static final ConfigHolder instance = new ConfigHolder();

    public ConfigBean config;
}

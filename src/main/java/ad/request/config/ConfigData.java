/*
 * Holds configuration values as a map from string keys to objects.
 */
package ad.request.config;

import java.util.HashMap;

public class ConfigData {
    public HashMap<String, Object> values;
}

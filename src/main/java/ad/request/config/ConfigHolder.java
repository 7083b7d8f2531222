/*
 * Declares an empty nested Listener interface; the class has no other members.
 */
package ad.request.config;

public class ConfigHolder {
    public interface Listener {
    }
}

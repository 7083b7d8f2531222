/*
 * Holds ad components in a string-keyed map that starts empty at construction.
 */
package ad.component;

import java.util.HashMap;

public class ComponentHolder {

    public ComponentHolder(){
        components = new HashMap<>();
    }

    public HashMap<String, AdComponent> components;

}

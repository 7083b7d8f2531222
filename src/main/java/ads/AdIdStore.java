/*
 * Holds a set of ad ID strings; the field starts null.
 */
package ads;

import java.util.HashSet;

public class AdIdStore {

    public HashSet<String> adIds;

    public AdIdStore() {
    }
}

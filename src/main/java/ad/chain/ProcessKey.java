/*
 * Pool and registry key that matches on level plus type, with a null-safe type comparison.
 */
package ad.chain;

import android.text.TextUtils;

public class ProcessKey {
    public String type;
    public int level;

    public ProcessKey(String type, int level) {
        this.type = type;
        this.level = level;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProcessKey)) return false;
        final ProcessKey key = (ProcessKey) obj;
        return level == key.level && TextUtils.equals(type, key.type);
    }

    @Override
    public int hashCode() {
        // Null and empty types both hash to the level alone, so level 2 gives 2.
        int hashCode = level;
        if (!TextUtils.isEmpty(type)) {
            hashCode = hashCode + type.hashCode() * 31;
        }
        return hashCode;
    }
}

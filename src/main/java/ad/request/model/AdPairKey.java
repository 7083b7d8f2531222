/*
 * Key with value equality over a name string and a value string, both of which may be null.
 */
package ad.request.model;

import android.text.TextUtils;

public class AdPairKey {
    public String name;
    public String value;

    public AdPairKey(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AdPairKey)) {
            return false;
        }
        AdPairKey key = (AdPairKey) obj;
        return TextUtils.equals(this.name, key.name) && TextUtils.equals(this.value, key.value);
    }

    @Override
    public int hashCode() {
        // When value is non-null the hash is value.hashCode()*31 alone, otherwise the name's hash,
        // otherwise 0; equal keys still hash equally.
        int result = 0;
        if (name != null) {
            result = name.hashCode();
        }
        if (value != null) {
            result = value.hashCode() * 31;
        }
        return result;
    }
}

package ad.request.model;

/**
 * Cache key over target, type and slot; all three must be non-null or hashCode and equals throw.
 */
public class AdCacheKey {
    public Object target;
    public String type;
    public String slot;

    public AdCacheKey(Object target, String type, String slot) {
        this.target = target;
        this.type = type;
        this.slot = slot;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (AdCacheKey.class != obj.getClass())
            return false;
        AdCacheKey other = (AdCacheKey) obj;
        return type.equals(other.type) && slot.equals(other.slot) && target.equals(other.target);
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + slot.hashCode();
        return (31 * result) + target.hashCode();
    }
}

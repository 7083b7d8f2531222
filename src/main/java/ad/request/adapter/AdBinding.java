package ad.request.adapter;

import ad.api.AdStrategy;
import ad.api.MediaSizeAdapter;

/**
 * Holds the bound data and a size adapter; adView is never set here.
 */
public abstract class AdBinding<T, V> implements AdStrategy {
    public T data;
    public V adView;
    public MediaSizeAdapter sizeAdapter;

    public AdBinding() {
    }

    @Override
    public AdStrategy bindData(Object data, MediaSizeAdapter sizeAdapter) {
        this.data = (T) data;
        // A null size adapter falls back to a new SizeAdapter, so sizeAdapter is always non-null
        // after bind.
        if (sizeAdapter != null) {
            this.sizeAdapter = sizeAdapter;
        } else {
            this.sizeAdapter = new SizeAdapter();
        }
        return this;
    }
}

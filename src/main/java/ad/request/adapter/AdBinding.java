package ad.request.adapter;

import ad.api.AdStrategy;
import ad.api.MediaSizeAdapter;

/**
 * Holds the bound data and a size adapter; extra is never set here.
 */
public abstract class AdBinding<T, V> implements AdStrategy {
    public T data;
    public V extra;
    public MediaSizeAdapter helper;

    public AdBinding() {
    }

    @Override
    public AdStrategy bindData(Object data, MediaSizeAdapter helper) {
        this.data = (T) data;
        // A null helper falls back to a new SizeAdapter, so helper is always non-null after bind.
        if (helper != null) {
            this.helper = helper;
        } else {
            this.helper = new SizeAdapter();
        }
        return this;
    }
}

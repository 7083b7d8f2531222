/*
 * Wraps a loader callback so that a successful load binds its first ad into the owning view before
 * the wrapped callback hears of it.
 */
package ad.sdk.core.view;

import ad.request.AdController;
import ad.request.model.AdCacheKey;

import java.util.ArrayList;

public class LoaderDelegate extends AdController.AdLoaderCallback {
    public final NativeAdLoaderView owner;
    public final AdController.AdLoaderCallback delegate;

    public LoaderDelegate(NativeAdLoaderView owner, AdController.AdLoaderCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onFail() {
        if (delegate != null) {
            delegate.onFail();
        }
    }

    @Override
    public void onSuccess(ArrayList<AdCacheKey> cache) {
        // Expects a non-empty list: get(0) throws on an empty one, and the delegate is then not
        // called.
        owner.bindAd(cache.get(0), owner.mediaSizeAdapter);
        if (delegate != null) {
            delegate.onSuccess(cache);
        }
    }

}

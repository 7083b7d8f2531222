/*
 * Base native ad view. inflateAndBind inflates a layout and finds its parts by id. bindAd then
 * picks a display strategy for the ad's type and hands that strategy those views. Strategy
 * instances are shared per type through ComponentRegistry and reused via reset(). Touches go to
 * dispatchTouch and interceptTouch, which subclasses supply, and an up event removes the bound ad
 * from AdCache's pending list.
 */
package ad.sdk.core.view;

import ad.mobo.base.view.ContentLayout;
import ad.request.util.AdRequestUtil;
import ad.api.AdStrategy;
import ad.api.MediaSizeAdapter;
import ad.api.TouchHandler;
import ad.api.TouchInterceptor;
import ad.cache.AdCache;
import ad.factory.ComponentRegistry;
import ad.request.model.AdCacheKey;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractNativeAdView extends FrameLayout implements TouchHandler, TouchInterceptor {
    public ViewGroup rootView;
    public TextView titleView;
    public TextView desView;
    public ContentLayout iconContainer;
    public ImageView tagView;
    public TextView ctaView;
    public FrameLayout choiceContainer;
    public ContentLayout contentContainer;
    public AdCacheKey adInfo;
    public MediaSizeAdapter mediaSizeAdapter;
    public interface ViewIds{}
    public AdStrategy viewAdapter;

    public AbstractNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflateAndBind(int layoutResId, ViewIds viewIds) {
        // Inflating with no parent leaves the root detached from this view; bindAd later passes it
        // to the strategy's attach together with this view.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // Only a ViewIdHolder is accepted; any other ViewIds implementation fails the cast.
        final ViewIdHolder idHolder = (ViewIdHolder) viewIds;
        titleView = rootView.findViewById(idHolder.titleId);
        desView = rootView.findViewById(idHolder.desId);
        iconContainer = rootView.findViewById(idHolder.iconId);
        tagView = rootView.findViewById(0);
        ctaView = rootView.findViewById(idHolder.ctaId);
        choiceContainer = rootView.findViewById(idHolder.choiceId);
        contentContainer = rootView.findViewById(idHolder.contentId);
    }

    public void bindAd(AdCacheKey ad, MediaSizeAdapter mediaSizeAdapter) {
        // A null ad leaves the previous binding, strategy and media adapter untouched.
        if (ad == null) {
            AdRequestUtil.logDebug("AbsNativeDisplayView", "not valid ad info");
            return;
        }

        setMediaSizeAdapter(mediaSizeAdapter);
        adInfo = ad;

        AdRequestUtil.logDebug("AbsNativeDisplayView",  "ad type " + ad.type);
        final ComponentRegistry registry = ComponentRegistry.INSTANCE;
        final String type = ad.type;
        AdStrategy adapter = null;
        if (TextUtils.isEmpty(type)) {
            AdRequestUtil.logError("view-adapter-factory", "ad platform tag no valid!");
        } else {
            // a cached prototype creates the adapter; otherwise the registered class is instantiated and cached
            AdStrategy prototype = null;
            // The first ad of a type instantiates its registered class once and keeps that
            // instance as the prototype. Later ads only call reset() on it.
            if (registry.instances != null) {
                prototype = registry.instances.get(type);
            }
            if (prototype != null) {
                adapter = prototype.reset();
            } else {
                final HashMap<String, Class<? extends AdStrategy>> adapterClasses = registry.strategies;
                // A type with no registered class leaves the adapter null, which is logged below.
                if (adapterClasses != null && adapterClasses.get(type) != null) {
                    // Reflection failures are logged with the class's simple name and leave the
                    // adapter null.
                    try {
                        final AdStrategy instance = adapterClasses.get(type).newInstance();
                        if (instance != null) {
                            if (registry.instances == null) {
                                registry.instances = new HashMap<>();
                            }
                            registry.instances.put(type, instance);
                        }
                        adapter = instance.reset();
                    } catch (IllegalAccessException | InstantiationException e) {
                        AdRequestUtil.logError("ViewAdapterFactory",
                                "create view adapter failed: " + registry.strategies.get(type).getSimpleName());
                    }
                }
            }
        }
        // The field is replaced even when no strategy was found, so a failed bind drops the
        // previous strategy and a later detach in subclasses has nothing to act on.
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.bindData(ad.target, mediaSizeAdapter);
            // Passes each found view through chained bind calls, ending with attach given the
            // inflated root and this view.
            viewAdapter.bindFrame(choiceContainer).bindBody(titleView).bindSubtitle(desView).bindAction(iconContainer).bindTitle(ctaView)
                    .bindContent(contentContainer).attach(rootView, this);
        } else {
            AdRequestUtil.logError("AbsNativeDisplayView", "view can not load native!");
        }
    }

    /**
     * Left empty so that requests from children never stop this view's onInterceptTouchEvent from
     * running, and those requests are not forwarded to parents.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public ViewGroup getChoiceContainer() {
        return choiceContainer;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public TextView getCtaView() {
        return ctaView;
    }

    public TextView getDesView() {
        return desView;
    }

    public ViewGroup getIconContainer() {
        return iconContainer;
    }

    public AdCacheKey getInfo() {
        return adInfo;
    }

    public ImageView getTagView() {
        return tagView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event is handed to dispatchTouch first, whatever interception decides.
        dispatchTouch(ev);
        // A down event is never intercepted here: interceptTouch still sees it, but its answer is
        // ignored, so children get the start of the gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            interceptTouch(ev);
        } else if (interceptTouch(ev)) {
            return true;
        }
        // An up event that reaches here removes this ad from the pending list for its type, under
        // the AdCache lock. A missing map, list or ad does nothing.
        if (MotionEvent.ACTION_UP == ev.getActionMasked()) {
            synchronized (AdCache.instance) {
                if (AdCache.instance.pending != null && adInfo != null) {
                    final ArrayList<AdCacheKey> ads = AdCache.instance.pending.get(adInfo.type);
                    if (ads != null) {
                        ads.remove(adInfo);
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setMediaSizeAdapter(MediaSizeAdapter mediaSizeAdapter) {
        this.mediaSizeAdapter = mediaSizeAdapter;
    }

    /**
     * Rebinds using the media adapter already set, so setMediaSizeAdapter must be called first to
     * change it.
     */
    public void setNativeResponseInfo(AdCacheKey adInfo) {
        bindAd(adInfo, mediaSizeAdapter);
    }
}

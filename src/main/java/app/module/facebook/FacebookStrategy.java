/*
 * Binds a loaded Audience Network native ad or native banner into the app's ad layout and
 * registers it with the SDK. The bind methods fill the text views, adding the call-to-action and
 * headline views to clickableViews. They also hide the frame, add a MediaView only for a full
 * NativeAd, and create the icon view. attach then puts the target into parent and registers
 * target, media, icon and clickable views, so bindContent and bindAction must run first to set
 * adView and iconView. detach destroys the ad.
 */
package app.module.facebook;

import ad.api.AdStrategy;
import ad.mobo.base.view.ContentLayout;
import ad.request.adapter.AdBinding;
import ad.request.adapter.SizeAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

/**
 * Audience Network twin of ads.NativeAdViewController: binds a native ad or a native banner
 * (which has no main image) and registers the views on attach.
 */
public class FacebookStrategy extends AdBinding<NativeAdBase, MediaView> {
    public ImageView iconView;
    /**
     * Filled by bindTitle and bindBody, then handed to registerViewForInteraction in attach.
     */
    public ArrayList<View> clickableViews = new ArrayList<>();

    @Override
    public AdStrategy reset() {
        // Returns a new binder, so its clickableViews list starts empty instead of carrying this
        // one's views.
        return new FacebookStrategy();
    }

    @Override
    public AdStrategy bindFrame(FrameLayout frameLayout) {
        if (null != frameLayout) {
            frameLayout.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public AdStrategy bindTitle(TextView textView) {
        if (null != textView) {
            // The call-to-action text, as in the AdMob twin.
            textView.setText(data.getAdCallToAction());
            clickableViews.add(textView);
        }
        return this;
    }

    @Override
    public AdStrategy bindBody(TextView textView) {
        if (null != textView) {
            textView.setText(data.getAdHeadline());
            clickableViews.add(textView);
        }
        return this;
    }

    @Override
    public AdStrategy bindSubtitle(TextView subtitle) {
        if (null != subtitle) {
            subtitle.setText(data.getAdBodyText());
        }
        return this;
    }

    @Override
    public AdStrategy bindContent(ContentLayout contentLayout) {
        if (null == contentLayout) {
            return this;
        }
        contentLayout.removeAllViews();
        // Only a full NativeAd has main media; for a banner the content area is hidden and no
        // adView is created here.
        if (data instanceof NativeAd) {
            adView = new MediaView(contentLayout.getContext());
            adView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            contentLayout.addView(adView);
            ((SizeAdapter) sizeAdapter).adjustHeight(contentLayout, adView);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public AdStrategy bindAction(ContentLayout actionLayout) {
        if (null != actionLayout) {
            iconView = new ImageView(actionLayout.getContext());
            actionLayout.removeAllViews();
            actionLayout.addView(iconView);
        }
        return this;
    }

    @Override
    public void attach(ViewGroup target, ViewGroup parent) {
        parent.removeAllViews();
        // Clears the target's former parent so the target can be added again; that parent's other
        // children are removed with it.
        if (target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).removeAllViews();
        }
        parent.addView(target, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A banner registers without a media view, matching bindContent.
        if (data instanceof NativeAd) {
            ((NativeAd) data).registerViewForInteraction(target, adView, iconView, clickableViews);
        } else {
            ((NativeBannerAd) data).registerViewForInteraction(target, iconView, clickableViews);
        }
    }

    @Override
    public void detach() {
        // Frees the ad itself; the bound views are left in place.
        data.destroy();
    }
}

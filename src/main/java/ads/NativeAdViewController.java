/*
 * Binds one loaded UnifiedNativeAd (data) into a UnifiedNativeAdView (adView) by mapping
 * caller-supplied views onto the SDK's asset slots. Each bind method skips a null view and creates
 * adView on first use from that view's context. It then fills the view from the ad, registers it
 * with adView and returns this for chaining. bindTitle takes the call-to-action, bindBody the
 * headline, bindSubtitle the body, bindAction the icon and bindContent a media view. attach wraps
 * the target layout in adView, places adView in the parent and hands it the ad; detach destroys
 * the ad.
 */
package ads;

import ad.api.AdStrategy;
import ad.mobo.base.view.ContentLayout;
import ad.request.adapter.AdBinding;
import ad.request.adapter.SizeAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdViewController extends AdBinding<UnifiedNativeAd,UnifiedNativeAdView> {

    @Override
    public AdStrategy reset() {
        // Returns a fresh instance instead of clearing fields, so no adView or data carries over.
        return new NativeAdViewController();
    }

    @Override
    public AdStrategy bindFrame(FrameLayout frameLayout) {
        if (null == frameLayout) {
            return this;
        }
        // Hides the frame; this binding puts nothing into it.
        frameLayout.setVisibility(View.GONE);
        return this;
    }

    @Override
    public AdStrategy bindTitle(TextView textView) {
        if (null == textView) {
            return this;
        }
        // This must run first, because adView stays null until ensureAdView creates it.
        ensureAdView(textView.getContext());
        // The title view shows the call-to-action text, not the headline, and is registered as the
        // call-to-action asset.
        textView.setText(data.getCallToAction());
        adView.setCallToActionView(textView);
        return this;
    }

    @Override
    public AdStrategy bindContent(ContentLayout contentLayout) {
        if (null == contentLayout) {
            return this;
        }
        ensureAdView(contentLayout.getContext());
        MediaView mediaViewContainer = new MediaView(contentLayout.getContext());
        mediaViewContainer.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE); //自适应
        // Clears earlier content, so a reused layout holds only the new media view.
        contentLayout.removeAllViews();
        contentLayout.addView(mediaViewContainer);
        adView.setMediaView(mediaViewContainer);
        ((SizeAdapter)sizeAdapter).adjustHeight(contentLayout,mediaViewContainer);

        return this;
    }

    @Override
    public AdStrategy bindBody(TextView textView) {
        if (null == textView) {
            return this;
        }
        ensureAdView(textView.getContext());
        textView.setText(data.getHeadline());
        adView.setHeadlineView(textView);
        return this;
    }

    @Override
    public AdStrategy bindAction(ContentLayout actionLayout) {
        if (null == actionLayout) {
            return this;
        }
        ensureAdView(actionLayout.getContext());
        ImageView imageView = new ImageView(actionLayout.getContext());
        // With no icon, the ImageView stays empty but is still registered as the icon view.
        if(data.getIcon()!=null){
            imageView.setImageDrawable(data.getIcon().getDrawable());
        }
        actionLayout.removeAllViews();
        actionLayout.addView(imageView);
        adView.setIconView(imageView);
        return this;
    }

    @Override
    public void attach(ViewGroup target, ViewGroup parent) {
        ensureAdView(parent.getContext());
        // The parent is emptied and the target is taken out of any old parent, because Android
        // throws IllegalStateException when a view that already has a parent is added again.
        parent.removeAllViews();
        if(target.getParent() instanceof  ViewGroup){
            ((ViewGroup)target.getParent()).removeAllViews();
        }
        data.getMediaContent().hasVideoContent();
        adView.addView(target, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Comes last, after every asset view is registered and adView sits in the parent.
        adView.setNativeAd(data);
    }


    @Override
    public AdStrategy bindSubtitle(TextView subtitle) {
        if (null == subtitle) {
            return this;
        }
        ensureAdView(subtitle.getContext());
        subtitle.setText(data.getBody());
        adView.setBodyView(subtitle);
        return this;
    }

    @Override
    public void detach() {
        // Destroys only the ad; adView and the bound views are left as they are.
        data.destroy();
    }

    public void ensureAdView(Context context){
        // Keeps the first adView created; a null context creates nothing.
        if(adView==null&&context!=null){
            adView = new UnifiedNativeAdView(context);
        }
    }
}

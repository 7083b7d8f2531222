/*
 * Stand-in for the Audience Network SDK (not served here): a plain native ad with a headline, a
 * body, a call to action and a solid-colour icon. Registering its view logs the impression and
 * makes the clickable views report clicks.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public abstract class NativeAdBase extends BaseAd {

    NativeAdBase(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public String getAdHeadline() {
        return "Test ad";
    }

    public String getAdBodyText() {
        return "A plain native ad for " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    void register(View view, ImageView icon, List<View> clickableViews) {
        if (icon != null) {
            icon.setImageDrawable(new ColorDrawable(0xff3b5998));
        }
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAdBase.this);
                }
            });
        }
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(NativeAdBase.this);
            }
        });
    }
}

/*
 * Binds one MoboAdItem, held in the inherited data field, to an ad layout. The frame is hidden and
 * the content area gets a centred banner image. The title, subtitle and body show the action
 * label, the detail description and the app name, and the action area gets the icon at full size.
 * Each bind method skips a null view and returns this, so calls can be chained. attach moves the
 * ad view into parent and then registers it with the item.
 */
package mobo.ads;

import ad.mobo.base.view.ContentLayout;
import ad.request.util.AdRequestUtil;
import ad.request.adapter.AdBinding;
import ad.api.AdStrategy;
import ad.sdk.core.view.MeasureImageView;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.mobo.MoboAdItem;

public class MoboAdRenderer extends AdBinding<MoboAdItem, Object> {

    @Override
    public AdStrategy bindFrame(FrameLayout fl) {
        if (null != fl)
            fl.setVisibility(View.GONE);
        return this;
    }

    @Override
    public AdStrategy bindContent(ContentLayout cl) {
        if (null != cl) {
            cl.maxHeight = -1;
            MeasureImageView mediaView = new MeasureImageView(cl.getContext());
            // Old children are removed first, so a reused layout shows only this banner.
            cl.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            cl.addView(mediaView, layoutParams);
            AdRequestUtil.loadImage(mediaView, data.banner_url);
        }

        return this;
    }

    @Override
    public AdStrategy bindTitle(TextView tv) {
        if (null != tv)
            tv.setText(data.action);
        return this;
    }

    @Override
    public AdStrategy bindSubtitle(TextView tv) {
        if (null != tv)
            tv.setText(data.app_detail_desc);
        return this;
    }

    @Override
    public AdStrategy bindBody(TextView tv) {
        if (null != tv)
            tv.setText(data.app_name);
        return this;
    }

    @Override
    public AdStrategy bindAction(ContentLayout cl) {
        if (null != cl) {
            ImageView iv = new ImageView(cl.getContext());
            // Clears earlier content so that repeated binding never stacks icons.
            cl.removeAllViews();
            cl.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            AdRequestUtil.loadImage(iv, data.icon_url);
        }
        return this;
    }

    @Override
    public AdStrategy reset() {
        // Returns a fresh renderer with no data; it does not clear this one.
        return new MoboAdRenderer();
    }

    @Override
    public void attach(ViewGroup av, ViewGroup parent) {
        parent.removeAllViews();
        // Android refuses to add a view that already has a parent, so the old parent is emptied
        // first. This also removes any other children that parent had.
        if (av.getParent() instanceof ViewGroup) {
            ((ViewGroup) av.getParent()).removeAllViews();
        }
        parent.addView(av, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        data.registerView(av);
    }

    @Override
    public void detach() {
    }
}

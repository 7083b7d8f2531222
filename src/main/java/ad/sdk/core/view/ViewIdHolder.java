/*
 * Layout resource ids that inflateAndBind looks up in the inflated root.
 */
package ad.sdk.core.view;

public class ViewIdHolder implements AbstractNativeAdView.ViewIds {
    public int contentId;
    public int choiceId;
    public int iconId;
    public int titleId;
    public int ctaId;
    public int desId;
}

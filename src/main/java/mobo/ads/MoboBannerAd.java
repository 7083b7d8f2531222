/*
 * Ad target typed on MoboAdItem; it adds nothing to AdTarget.
 */
package mobo.ads;

import ad.request.adapter.AdTarget;

import com.taldatec.mobo.MoboAdItem;

public class MoboBannerAd extends AdTarget<MoboAdItem> {

}

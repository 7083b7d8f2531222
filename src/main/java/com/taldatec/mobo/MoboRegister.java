/*
 * Registers the moboapps network: a renderer and a banner class in ComponentRegistry, plus one
 * loader for the native format in PullFactory. addTestId and initAd are empty, so no test ids are
 * cached and no SDK is started.
 */
package com.taldatec.mobo;

import ad.component.AdComponent;
import ad.factory.ComponentRegistry;
import ad.factory.PullFactory;
import ad.request.model.AdPairKey;

import android.content.Context;

import mobo.ads.MoboAdLoader;
import mobo.ads.MoboAdRenderer;
import mobo.ads.MoboBannerAd;

public class MoboRegister implements AdComponent{
    @Override
    public void registerComponent() {
        ComponentRegistry registry = ComponentRegistry.INSTANCE;
        registry.registerStrategy("moboapps", MoboAdRenderer.class);
        registry.registerClass("moboapps", MoboBannerAd.class);

        PullFactory pullFactory = PullFactory.INSTANCE;
        pullFactory.register(new AdPairKey("moboapps","native"),MoboAdLoader.class);
    }

    @Override
    public void addTestId() {

    }

    @Override
    public void initAd(Context context) {

    }
}

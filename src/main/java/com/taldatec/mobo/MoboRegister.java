package com.taldatec.mobo;

import ad.component.AdComponent;
import ad.factory.ComponentRegistry;
import ad.factory.PullFactory;
import ad.request.model.AdPairKey;

import android.content.Context;

import app.module.house.HouseAdLoader;
import app.module.house.HouseAdStrategy;
import app.module.house.HouseNativeAd;

/**
 * Registers the house-ad source under the key moboapps; it supports only the native format.
 */
public class MoboRegister implements AdComponent{
    @Override
    public void registerComponent() {
        ComponentRegistry registry = ComponentRegistry.INSTANCE;
        registry.registerStrategy("moboapps", HouseAdStrategy.class);
        registry.registerClass("moboapps", HouseAdLoader.class);

        PullFactory pullFactory = PullFactory.INSTANCE;
        pullFactory.register(new AdPairKey("moboapps","native"),HouseNativeAd.class);
    }

    /**
     * House ads have no test ids and no SDK to initialise, so both hooks do nothing.
     */
    @Override
    public void addTestId() {

    }

    @Override
    public void initAd(Context context) {

    }
}

/*
 * Defines the app's ad slots and builds the request configs that AdController consumes. Each
 * AdSlot pairs a placement code with string-array resources that hold AdMob and Facebook unit ids.
 * resolveFirstId reads the AdMob array through MyApp.instance resources. buildRequest wraps that
 * single id in an AdItemList, which InterstitialAdController uses. loadAd builds a three-source
 * list for native ads, attaches a new controller to the given NativeAdLoaderView and starts the
 * load. All slots are static and built once, when the class is first loaded.
 */
package app.ads;

import ad.request.AdController;
import ad.request.model.AdItemList;
import ad.request.model.TypeValue;
import ad.sdk.core.view.LoaderDelegate;
import ad.sdk.core.view.NativeAdLoaderView;
import ad.sdk.core.view.ViewIdHolder;

import android.app.Activity;

import com.background.android.pictures.R;
import com.google.android.gms.common.util.CollectionUtils;
import com.norvenor.live.wallpapers.MyApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 广告管理工具类：用于请求广告
 */
public class AdManager {

    /***  广告 sdk 联盟商   *****/
    public static final String ADMOB = "admob";
    /**
     * Source keys used as the first argument of each TypeValue, so they must match what
     * AdController expects for each network.
     */
    public static final String FB = "facebook";
    public static final String MOBO = "moboapps";

    /**
     * 原生广告
     */
    //设置
    public static final AdSlot NATIVE_SETTING;

    //3D
    public static final AdSlot NATIVE_3D;

    //4K
    public static final AdSlot NATIVE_4K;

    //Live
    public static final AdSlot NATIVE_LIVE;

    /**
     * 插页广告
     */
    //3D
    public static final AdSlot INSERT_3D;
    public static final AdSlot INSERT_3D_PREVIEW;
    public static final AdSlot INSERT_3D_REWARD;
    //4K
    public static final AdSlot INSERT_4K;
    public static final AdSlot INSERT_4K_PREVIEW;
    public static final AdSlot INSERT_4K_REWARD;
    //Live
    public static final AdSlot INSERT_LIVE;
    public static final AdSlot INSERT_LIVE_PREVIEW;
    public static final AdSlot INSERT_LIVE_REWARD;

    /**
     * 激励视频广告
     */
    public static final AdSlot REWARD_3D;
    public static final AdSlot REWARD_LIVE;
    public static final AdSlot REWARD_4K;

    //clock
    public static final AdSlot REWARD_CLOCK;

    public static final AdSlot NATIVE_CLOCK;
    public static final AdSlot INSERT_CLOCK;
    public static final AdSlot INSERT_INTERRUPT_REWARD;
    public static final AdSlot INSERT_CLOCK_PREVIEW;

    static {
        // Only slots built with type "NATIVE" keep their code. Interstitial and reward slots get
        // an empty placementId, so codes such as the 1012 used by both INSERT_CLOCK and
        // INSERT_INTERRUPT_REWARD are never sent. Reward slots never set fbArrayResId, so it stays
        // 0.
        NATIVE_SETTING = new AdSlot("NATIVE", "1001", R.array.gms_native_setting);
        NATIVE_SETTING.fbArrayResId = R.array.fb_native_setting;
        NATIVE_3D = new AdSlot("NATIVE", "1002", R.array.gms_native_3d);
        NATIVE_3D.fbArrayResId = R.array.fb_native_3d;
        NATIVE_4K = new AdSlot("NATIVE", "1003", R.array.gms_native_4k);
        NATIVE_4K.fbArrayResId = R.array.fb_native_4k;
        NATIVE_LIVE = new AdSlot("NATIVE", "1008", R.array.gms_native_live);
        NATIVE_LIVE.fbArrayResId = R.array.fb_native_setting;
        INSERT_3D = new AdSlot("INTERSTITIAL", "1004", R.array.gms_insert_3d);
        INSERT_3D.fbArrayResId = R.array.fb_insert_3d;
        INSERT_3D_PREVIEW = new AdSlot("INTERSTITIAL", "1014", R.array.gms_insert_3d_preview);
        INSERT_3D_PREVIEW.fbArrayResId = R.array.fb_insert_3d;
        INSERT_3D_REWARD = new AdSlot("INTERSTITIAL", "1024", R.array.gms_insert_3d_reward);
        INSERT_3D_REWARD.fbArrayResId = R.array.fb_insert_3d;
        INSERT_4K = new AdSlot("INTERSTITIAL", "1005", R.array.gms_insert_4K);
        INSERT_4K.fbArrayResId = R.array.fb_insert_4K;
        INSERT_4K_PREVIEW = new AdSlot("INTERSTITIAL", "1015", R.array.gms_insert_4k_preview);
        INSERT_4K_PREVIEW.fbArrayResId = R.array.fb_insert_4K;
        INSERT_4K_REWARD = new AdSlot("INTERSTITIAL", "1025", R.array.gms_insert_4K_reward);
        INSERT_4K_REWARD.fbArrayResId = R.array.fb_insert_4K;
        INSERT_LIVE = new AdSlot("INTERSTITIAL", "1009", R.array.gms_insert_live);
        INSERT_LIVE.fbArrayResId = R.array.fb_insert_4K;
        INSERT_LIVE_PREVIEW = new AdSlot("INTERSTITIAL", "1019", R.array.gms_insert_live_preview);
        INSERT_LIVE_PREVIEW.fbArrayResId = R.array.fb_insert_4K;
        INSERT_LIVE_REWARD = new AdSlot("INTERSTITIAL", "1029", R.array.gms_insert_live_reward);
        INSERT_LIVE_REWARD.fbArrayResId = R.array.fb_insert_4K;
        REWARD_3D = new AdSlot("REWARD", "1006", R.array.gms_reward_3d);
        REWARD_LIVE = new AdSlot("REWARD", "1016", R.array.gms_reward_live);
        REWARD_4K = new AdSlot("REWARD", "1026", R.array.gms_reward_4k);
        REWARD_CLOCK = new AdSlot("REWARD", "1010", R.array.gms_reward_clock);
        NATIVE_CLOCK = new AdSlot("NATIVE", "1011", R.array.gms_native_clock);
        NATIVE_CLOCK.fbArrayResId = R.array.fb_native_clock;
        INSERT_CLOCK = new AdSlot("INTERSTITIAL", "1012", R.array.gms_insert_clock);
        INSERT_CLOCK.fbArrayResId = R.array.fb_insert_clock;
        INSERT_INTERRUPT_REWARD = new AdSlot("INTERSTITIAL", "1012", R.array.gms_insert_interrupt_reward);
        INSERT_INTERRUPT_REWARD.fbArrayResId = R.array.fb_insert_interrupt_reward;
        INSERT_CLOCK_PREVIEW = new AdSlot("INTERSTITIAL", "1013", R.array.gms_insert_clock_preview);
        INSERT_CLOCK_PREVIEW.fbArrayResId = R.array.fb_insert_clock_preview;
    }

    /**
     * Mutable holder. fbArrayResId is set after construction. When it is left at 0, the lookup in
     * loadAd throws inside its try block and the Facebook id becomes "".
     */
    public static class AdSlot {
        public String placementId;
        public int gmsArrayResId;
        public int fbArrayResId;

        /**
         * Type must equal "NATIVE" exactly. Any other value, including null, yields placementId
         * "".
         */
        public AdSlot(String type, String placementId, int gmsArrayResId) {
            this.gmsArrayResId = gmsArrayResId;
            if ("NATIVE".equals(type)) {
                this.placementId = placementId;
            } else {
                this.placementId = "";
            }
        }

        /**
         * Returns the first AdMob id, or "" when the array can't be read or has no entries. For
         * example, an array {"a", "b"} gives "a".
         */
        public String resolveFirstId() {
            List<String> gmsAdIdList = null;
            String[] gmsAdIds = null;
            try {
                // The catch also covers a null MyApp.instance and a missing resource id; in both
                // cases gmsAdIds stays null.
                gmsAdIds = MyApp.instance.getResources().getStringArray(gmsArrayResId);
            } catch (Exception e) {
            }
            if (gmsAdIds != null && gmsAdIds.length != 0) {
                gmsAdIdList = Arrays.asList(gmsAdIds);
            }
            // CollectionUtils.isEmpty treats null as empty, so a missing or zero-length array
            // reaches this return.
            if (CollectionUtils.isEmpty(gmsAdIdList)) {
                return "";
            }
            return gmsAdIdList.get(0);
        }

    }


    /**
     * 获取请求参数
     *
     * @param adSlot 广告位类型
     * @return AdItemList
     */
    public static AdItemList buildRequest(AdSlot adSlot) {
        // Request with only an AdMob entry at level 1. For non-native slots the placement is "".
        List<TypeValue> typeValueList = new ArrayList<>();
        String placementId = adSlot.placementId;
        String admobFirstId = adSlot.resolveFirstId();
        typeValueList.add(new TypeValue(ADMOB, admobFirstId));
        AdItemList adItemList = new AdItemList();
        adItemList.level = 1;
        adItemList.placement = placementId;
        adItemList.items = typeValueList;

        return adItemList;
    }

    /**
     * Maps each native ad part to a view id. The native ad layout must contain all six ids.
     */
    public static ViewIdHolder buildNativeViewIds() {
        ViewIdHolder idHolder = new ViewIdHolder();
        idHolder.iconId = R.id.iv_icon;
        idHolder.choiceId = R.id.ic_choice;
        idHolder.titleId = R.id.tv_title;
        idHolder.desId = R.id.tv_content;
        idHolder.contentId = R.id.ad_media;
        idHolder.ctaId = R.id.tv_action;

        return idHolder;
    }

    /**
     * Loads a native ad into adLoaderView with three sources in order: AdMob, Facebook, house ads.
     * Either ID may be "" when its array is missing or empty. A null view makes this a no-op and
     * the callback is never called.
     */
    public static void loadAd(final Activity context, NativeAdLoaderView adLoaderView, AdSlot adSlot, AdController.AdLoaderCallback callback) {
        if (adLoaderView == null) {
            return;
        }
        List<TypeValue> typeValueList = new ArrayList<>();
        // "" for any non-native slot, and this same value becomes the house-ad entry below.
        String placementId = adSlot.placementId;
        String admobFirstId = adSlot.resolveFirstId();
        typeValueList.add(new TypeValue(ADMOB, admobFirstId));

        // Same read-first-or-empty rule as resolveFirstId, applied to the Facebook array. An unset
        // fbArrayResId ends up as "".
        String[] fbAdIds = null;
        try {
            fbAdIds = MyApp.instance.getResources().getStringArray(adSlot.fbArrayResId);
        } catch (Exception e) {
        }
        List<String> fbAdIdList;
        if (fbAdIds != null && fbAdIds.length != 0) {
            fbAdIdList = Arrays.asList(fbAdIds);
        } else {
            fbAdIdList = null;
        }

        String fbFirstId = CollectionUtils.isEmpty(fbAdIdList) ? "" : fbAdIdList.get(0);
        typeValueList.add(new TypeValue(FB, fbFirstId));
        // House ads come last; their position id is the slot's placement id.
        typeValueList.add(new TypeValue(MOBO, placementId));

        AdItemList adItemList = new AdItemList();
        adItemList.level = 1;
        adItemList.placement = placementId;
        adItemList.items = typeValueList;

        // A new controller is made on every call and stored in the view's loader field, replacing
        // whatever controller the view held before. LoaderDelegate passes the results to both the
        // view and the caller's callback.
        AdController adController = new AdController();
        adController.adConfig = adItemList;
        adController.listener = new LoaderDelegate(adLoaderView, callback);
        adLoaderView.loader = adController;
        adController.loadAd(context);
    }
}

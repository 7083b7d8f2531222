/*
 * Applies a server list of feature flags to static fields of GrayStatus. Each item's tag picks the
 * field, and its status becomes that field's new value. Flags that are missing from the response
 * keep whatever value they had before. Every item is written to the debug log first, so unmatched
 * tags still show up there.
 */
package app.data;

import android.util.Log;

import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.entity.GrayItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

public class GrayStatusCallback extends CommonCallback {

    /**
     * The LogTag argument is not stored; all logging uses the static LogTag.TAG.
     */
    public GrayStatusCallback(LogTag logTag) {
    }

    @Override
    public void onFailure(Throwable t, boolean netWorkError) {
        Log.d(LogTag.TAG, "onFailure");
    }

    @Override
    public void onResponse(Object response) {
        GrayItem grayItem = (GrayItem) response;
        // A null data list changes no flag at all.
        if (grayItem.getData() != null) {
            // Items are applied in order, so a tag that appears twice ends with the status of its
            // last occurrence.
            for (GrayItem.DataBean item : grayItem.getData()) {
                Log.d(LogTag.TAG, item.getTag() + ":" + item.isStatus());
                // A String switch throws NullPointerException on a null tag, which stops the loop
                // and leaves the later items unapplied; an unknown tag matches no case and changes
                // nothing.
                switch (item.getTag()) {

                    case "push_H5":
                        GrayStatus.push_H5 = item.isStatus();
                        break;
                    case "camera_page_app_recommend_control":
                        GrayStatus.camera_page_app_recommend_control = item.isStatus();
                        break;
                    case "camera_ads_page_close_control":
                        GrayStatus.camera_ads_page_close_control = item.isStatus();
                        break;
                    case "camera_return_homepage_control":
                        GrayStatus.camera_return_homepage_control = item.isStatus();
                        break;
                    case "incentive_ad_watching_quit":
                        GrayStatus.incentive_ad_watching_quit = item.isStatus();
                        break;
                    case "incentive_ad_watching_quit_control":
                        GrayStatus.incentive_ad_watching_quit_control = item.isStatus();
                        break;
                    case "incentive_ad_show_quit":
                        GrayStatus.incentive_ad_show_quit = item.isStatus();
                        break;
                    // Tags starting with "4dwb" map to fields spelled fourdwb_, because a Java
                    // identifier cannot begin with a digit.
                    case "4dwb_open_ads":
                        GrayStatus.fourdwb_open_ads = item.isStatus();
                        break;
                    case "4dwb_reward_ads":
                        GrayStatus.fourdwb_reward_ads = item.isStatus();
                        break;
                    case "4dwb_interstitial_ads":
                        GrayStatus.fourdwb_interstitial_ads = item.isStatus();
                        break;
                    case "4dwb_native_ads":
                        GrayStatus.fourdwb_native_ads = item.isStatus();
                        break;
                    case "tip_banner_show_control":
                        GrayStatus.tip_banner_show_control = item.isStatus();
                        break;
                    case "wallpaper_detail_back_control":
                        GrayStatus.wallpaper_detail_back_control = item.isStatus();
                        break;
                    case "wallpaper_detail_back":
                        GrayStatus.wallpaper_detail_back = item.isStatus();
                        break;
                    case "wallpaper_3d_list_return_ads":
                        GrayStatus.wallpaper_3d_list_return_ads = item.isStatus();
                        break;
                    case "wallpaper_4k_list_return_ads":
                        GrayStatus.wallpaper_4k_list_return_ads = item.isStatus();
                        break;
                    case "wallpaper_lighting_list_return_ads":
                        GrayStatus.wallpaper_lighting_list_return_ads = item.isStatus();
                        break;
                    case "wallpaper_4k_detail_back":
                        GrayStatus.wallpaper_4k_detail_back = item.isStatus();
                        break;
                    case "wallpaper_lighting_preview_back":
                        GrayStatus.wallpaper_lighting_preview_back = item.isStatus();
                        break;
                    // ad_on is set like every other flag; nothing here reads it to decide which of
                    // the other flags to apply.
                    case "ad_on":
                        GrayStatus.ad_on = item.isStatus();
                        break;
                    case "game_detail_return_ads_control":
                        GrayStatus.game_detail_return_ads_control = item.isStatus();
                        break;
                    case "game_tab":
                        GrayStatus.game_tab = item.isStatus();
                        break;
                    case "rate_us_page_show_control":
                        GrayStatus.rate_us_page_show_control = item.isStatus();
                        break;

                }
            }

        }
    }
}

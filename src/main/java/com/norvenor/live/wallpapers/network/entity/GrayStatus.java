/*
 * Process-wide switches, one public static boolean per feature or ad placement, which any code can
 * read or overwrite at run time; 19 start true and 4 start false.
 */
package com.norvenor.live.wallpapers.network.entity;

/**
 * Holds no instance state; every field is static and not final, so a write replaces the value for
 * the whole process until the next write or a restart.
 */
public class GrayStatus {

    public static boolean fourdwb_interstitial_ads = true;
    public static boolean wallpaper_lighting_list_return_ads = true;
    public static boolean wallpaper_lighting_preview_back = true;
    public static boolean wallpaper_3d_list_return_ads = true;
    public static boolean wallpaper_detail_back = true;
    public static boolean wallpaper_4k_list_return_ads = true;
    public static boolean wallpaper_4k_detail_back = true;
    public static boolean fourdwb_open_ads = true;
    public static boolean fourdwb_native_ads = true;
    public static boolean game_tab = true;
    public static boolean fourdwb_reward_ads = true;
    public static boolean wallpaper_detail_back_control = true;
    public static boolean rate_us_page_show_control = true;
    public static boolean game_detail_return_ads_control = true;
    public static boolean ad_on = true;
    public static boolean incentive_ad_watching_quit_control = true;
    public static boolean camera_return_homepage_control = true;
    /**
     * These four are the only switches that start off.
     */
    public static boolean incentive_ad_watching_quit = false;
    public static boolean incentive_ad_show_quit = false;
    public static boolean camera_ads_page_close_control = false;
    public static boolean camera_page_app_recommend_control = false;
    public static boolean tip_banner_show_control = true;
    public static boolean push_H5 = true;
}

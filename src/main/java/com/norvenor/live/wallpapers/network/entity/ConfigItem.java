/*
 * Holds display settings for game entries: a link and an icon each for a wallpaper game and a
 * category game, plus a title, link and icon for each of three recommended games. The constructor
 * gives the two main links one fixed default address and the six recommended titles and links
 * empty strings, while all five icon fields stay null. Every accessor reads or writes one field
 * directly with no checks, so a setter can put null or any string in place of a default.
 */
package com.norvenor.live.wallpapers.network.entity;

/**
 * Mutable and unsynchronized, so an instance shared across threads needs outside coordination.
 */
public class ConfigItem {
    /**
     * The first four fields form two slots of link plus icon; the nine after them form three
     * recommended slots of title, link and icon.
     */
    private String wallpaper_game_link;
    private String wallpaper_game_icon;
    private String category_game_link;
    private String category_game_icon;
    private String recommend_game_1_title;
    private String recommend_game_1_link;
    private String recommend_game_1_icon;
    private String recommend_game_2_title;
    private String recommend_game_2_link;
    private String recommend_game_2_icon;
    private String recommend_game_3_title;
    private String recommend_game_3_link;
    private String recommend_game_3_icon;

    /**
     * Icons get no default, so every icon getter returns null until its setter runs, while the
     * recommended title and link getters return empty strings.
     */
    public ConfigItem() {
        // Both main links start equal; they differ only after one of them is replaced through its
        // setter.
        wallpaper_game_link = "https://www.games.example/";
        category_game_link = "https://www.games.example/";
        // An empty recommended title or link, not null, is the no-data state here.
        recommend_game_1_title = "";
        recommend_game_1_link = "";
        recommend_game_2_title = "";
        recommend_game_2_link = "";
        recommend_game_3_title = "";
        recommend_game_3_link = "";
    }

    public String getCategory_game_icon() {
        return category_game_icon;
    }

    public String getCategory_game_link() {
        return category_game_link;
    }

    public String getRecommend_game_1_icon() {
        return recommend_game_1_icon;
    }

    public String getRecommend_game_1_link() {
        return recommend_game_1_link;
    }

    public String getRecommend_game_1_title() {
        return recommend_game_1_title;
    }

    public String getRecommend_game_2_icon() {
        return recommend_game_2_icon;
    }

    public String getRecommend_game_2_link() {
        return recommend_game_2_link;
    }

    public String getRecommend_game_2_title() {
        return recommend_game_2_title;
    }

    public String getRecommend_game_3_icon() {
        return recommend_game_3_icon;
    }

    public String getRecommend_game_3_link() {
        return recommend_game_3_link;
    }

    public String getRecommend_game_3_title() {
        return recommend_game_3_title;
    }

    public String getWallpaper_game_icon() {
        return wallpaper_game_icon;
    }

    public String getWallpaper_game_link() {
        return wallpaper_game_link;
    }

    /**
     * Setters store the argument as given, null included; nothing checks that a link or icon
     * string is well formed.
     */
    public void setCategory_game_icon(String category_game_icon) {
        this.category_game_icon = category_game_icon;
    }

    public void setCategory_game_link(String category_game_link) {
        this.category_game_link = category_game_link;
    }

    public void setRecommend_game_1_icon(String recommend_game_1_icon) {
        this.recommend_game_1_icon = recommend_game_1_icon;
    }

    public void setRecommend_game_1_link(String recommend_game_1_link) {
        this.recommend_game_1_link = recommend_game_1_link;
    }

    public void setRecommend_game_1_title(String recommend_game_1_title) {
        this.recommend_game_1_title = recommend_game_1_title;
    }

    public void setRecommend_game_2_icon(String recommend_game_2_icon) {
        this.recommend_game_2_icon = recommend_game_2_icon;
    }

    public void setRecommend_game_2_link(String recommend_game_2_link) {
        this.recommend_game_2_link = recommend_game_2_link;
    }

    public void setRecommend_game_2_title(String recommend_game_2_title) {
        this.recommend_game_2_title = recommend_game_2_title;
    }

    public void setRecommend_game_3_icon(String recommend_game_3_icon) {
        this.recommend_game_3_icon = recommend_game_3_icon;
    }

    public void setRecommend_game_3_link(String recommend_game_3_link) {
        this.recommend_game_3_link = recommend_game_3_link;
    }

    public void setRecommend_game_3_title(String recommend_game_3_title) {
        this.recommend_game_3_title = recommend_game_3_title;
    }

    public void setWallpaper_game_icon(String wallpaper_game_icon) {
        this.wallpaper_game_icon = wallpaper_game_icon;
    }

    public void setWallpaper_game_link(String wallpaper_game_link) {
        this.wallpaper_game_link = wallpaper_game_link;
    }
}

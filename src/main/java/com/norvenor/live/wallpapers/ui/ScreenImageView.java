/*
 * Behaves as a plain AppCompatImageView; its only constructor is the two-argument one that layout
 * inflation calls.
 */
package com.norvenor.live.wallpapers.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the category thumbnails (item_category_wallpaper).
 */
public class ScreenImageView extends AppCompatImageView {

    public ScreenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

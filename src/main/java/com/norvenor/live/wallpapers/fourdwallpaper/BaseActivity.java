package com.norvenor.live.wallpapers.fourdwallpaper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's plain screens (splash, main screen, fragment host).
 */
public class BaseActivity extends AppCompatActivity {
}

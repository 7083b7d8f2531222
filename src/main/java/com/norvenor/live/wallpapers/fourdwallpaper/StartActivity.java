/*
 * Splash screen shown at launch. When MyApp.initialized is already true it opens FourDActivity at
 * once and closes; otherwise it shows the app name and version and posts StartActivityRunnable to
 * run after 3000 ms. Each resume connects the Tenjin SDK with its opt-in parameters.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.tracking.EventTracker;
import app.ui.listener.StartActivityRunnable;
import app.util.AppUtils;

import com.background.android.pictures.R;
import com.norvenor.live.wallpapers.MyApp;
import com.tenjin.android.TenjinSDK;

public class StartActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An already initialized app skips the layout, the first-open event and the delayed
        // runnable entirely.
        if (MyApp.initialized) {
            startActivity(new Intent(this, FourDActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_start);
        EventTracker.getInstance().trackEvent("first_open_page_show");
        ((TextView) findViewById(R.id.tv_version)).setText(getResources().getText(R.string.app_name) + " V" + AppUtils.getVersionName(this));
        // Posting on the decor view delays the runnable by 3000 ms; it is built with this
        // activity.
        getWindow().getDecorView().postDelayed(new StartActivityRunnable(this), 3000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the SDK is fetched and connect is called again each time the
        // splash returns to the foreground.
        TenjinSDK tenjin = TenjinSDK.getInstance(StartActivity.this, StartActivity.this.getResources().getString(R.string.tenjin_id));
        tenjin.optInParams(new String[]{"ip_address", "advertising_id", "limit_ad_tracking", "referrer"});
        tenjin.connect();
        EventTracker.getInstance().trackEvent("splash_page_resume");
    }
}

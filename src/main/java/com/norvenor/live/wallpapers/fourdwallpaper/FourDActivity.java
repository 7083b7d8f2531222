/*
 * Hosts the main screen: a ViewPager of list fragments with a scrollable tab strip, built in
 * onCreate from the tab_main_icons resource array. isTabVisible drops the game tab while
 * GrayStatus.game_tab is false. The icons, titles and fragments lists are built in the same order,
 * so index i in each describes the same page. Push-notification intents, from onCreate or
 * onNewIntent, store a page index in pendingTab, which onResume applies and then clears. The
 * activity also keeps launch counters in AppPrefs, offers the rating dialog after an activity
 * result, and may post a sensor-error feedback report.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.background.android.pictures.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import app.adapter.FragmentTabAdapter;
import app.rating.RatingDialog;
import app.ui.listener.FourDResponseCallback;
import app.ui.listener.NoOpClickListener;
import app.ui.listener.FourDPageListener;
import app.ui.listener.FourDSettingsClickListener;
import app.ui.listener.TabClickListener;
import app.lighting.BaseListFragment;
import app.lighting.CategoryFragment;
import app.lighting.ClockFragment;
import app.lighting.FourKFragment;
import app.lighting.LightingFragment;
import app.lighting.SettingsFragment;
import app.lighting.ThreeDFragment;
import app.data.AppPrefs;
import app.tracking.EventTracker;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FourDActivity extends BaseActivity {

    public ViewPager viewPager;
    public FloatingActionButton floatButton;
    public TextView titleView;
    public FrameLayout itemContainer;
    public ImageView settingButton;
    public ImageView settingBackButton;
    public ThreeDFragment tab3dFragment;
    public LightingFragment liveFragment;
    public FourKFragment fourKFragment;
    /**
     * Page to open on the next onResume; -1 means none. Values 1..3 are pager positions, so they
     * match the 3D, live and 4K tabs only while tab_main_icons keeps that order.
     */
    public int pendingTab = -1;
    public RatingDialog ratingDialog;
    public List<BaseListFragment> fragments;

    public final void handlePushIntent(Intent intent) {
        if (intent != null) {
            // Only intents carrying the push flag are handled; any other intent leaves pendingTab
            // unchanged.
            if (intent.getBooleanExtra("remote_fcm_push_enter", false)) {
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel("fcm", 1025);
                String eventName = intent.getStringExtra("remote_fcm_push_item_postion");
                if (eventName != null) {
                    // Every event name is tracked, including names that match no tab.
                    EventTracker.getInstance().trackEvent(eventName);
                    if ("push_3d_click".equals(eventName)) {
                        pendingTab = 1;
                    } else if ("push_live_click".equals(eventName)) {
                        pendingTab = 2;
                    } else if ("push_4k_click".equals(eventName)) {
                        pendingTab = 3;
                    }
                }
            }
        }
    }

    /**
     * Only the game tab can be hidden; every other icon, including unknown ones, is shown.
     */
    public final boolean isTabVisible(int tabImg) {
        if (R.drawable.tab_game_selector == tabImg) {
            return GrayStatus.game_tab;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApp.initialized = true;
        handlePushIntent(getIntent());
        ratingDialog = new RatingDialog(this);
        itemContainer = findViewById(R.id.fl_item);
        // initTitle
        titleView = findViewById(R.id.tv_item_title);
        titleView.setText(getString(R.string.all));
        // initSettingButton
        settingButton = findViewById(R.id.iv_item_setting);
        settingBackButton = findViewById(R.id.iv_setting_back);
        // initFloatButton
        floatButton = findViewById(R.id.float_button);
        floatButton.setOnClickListener(NoOpClickListener.instance);
        settingButton.setOnClickListener(new FourDSettingsClickListener(this));
        // initBottomBar
        final TypedArray iconIdArray = getResources().obtainTypedArray(R.array.tab_main_icons);
        ArrayList<Integer> icons = new ArrayList<>();
        // An entry that is not a resource yields the default 0. Zero is not the game icon, so it
        // is kept and later gets the setting title, a SettingsFragment and an empty icon.
        for (int i = 0; i < iconIdArray.length(); i++) {
            int iconId = iconIdArray.getResourceId(i, 0);
            if (isTabVisible(iconId)) {
                icons.add(iconId);
            }
        }
        // The TypedArray goes back to its pool here and must not be read afterwards.
        iconIdArray.recycle();
        ArrayList<Integer> titles = new ArrayList<>();
        // isTabVisible is checked again in this loop and the next. It gives the same result as in
        // the first loop unless GrayStatus.game_tab changes in between, so titles and fragments
        // stay parallel to icons.
        for (int icon : icons) {
            if (isTabVisible(icon)) {
                int title;
                switch (icon) {
                    case R.drawable.tab_3d_selector:
                        title = R.string.tab_3D;
                        break;
                    case R.drawable.tab_4k_selector:
                        title = R.string.tab_4K;
                        break;
                    case R.drawable.tab_clock_selector:
                        title = R.string.tab_clock;
                        break;
                    case R.drawable.tab_category_selector:
                        title = R.string.tab_category;
                        break;
                    case R.drawable.tab_game_selector:
                        title = R.string.tab_game;
                        break;
                    case R.drawable.tab_live_selector:
                        title = R.string.tab_live;
                        break;
                    default:
                        // Any icon not listed here gets the setting title, in step with the
                        // SettingsFragment default below.
                        title = R.string.tab_setting;
                }
                titles.add(title);

            }
        }
        ArrayList<BaseListFragment> fragments = new ArrayList<>();
        for (int icon : icons) {
            if (isTabVisible(icon)) {
                BaseListFragment fragment;
                switch (icon) {
                    case R.drawable.tab_3d_selector:
                        // The 3D, 4K and live fragments are also kept in fields so that other code
                        // in the activity can reach them.
                        ThreeDFragment tab3dFragment = new ThreeDFragment();
                        fragment = tab3dFragment;
                        this.tab3dFragment = tab3dFragment;
                        break;
                    case R.drawable.tab_clock_selector:
                        fragment = new ClockFragment();
                        break;
                    case R.drawable.tab_category_selector:
                        fragment = new CategoryFragment();
                        break;
                    case R.drawable.tab_4k_selector:
                        FourKFragment fourKFragment = new FourKFragment();
                        fragment = fourKFragment;
                        this.fourKFragment = fourKFragment;
                        break;
                    case R.drawable.tab_live_selector:
                        LightingFragment liveFragment = new LightingFragment();
                        fragment = liveFragment;
                        this.liveFragment = liveFragment;
                        break;
                    default:
                        fragment = new SettingsFragment();
                }
                Bundle bundle = new Bundle();
                // Every fragment receives is_vip_user set to false.
                bundle.putBoolean("is_vip_user", false);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        this.fragments = fragments;
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps every page's fragment alive once created, instead
        // of destroying pages that scroll out of view.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
        // Page 1, the second tab, is the start page, and it is also where onBackPressed returns.
        viewPager.setCurrentItem(1);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // The view is inflated with no parent and becomes the tab's custom view. It is
                // tagged with its index, and its clicks go to a TabClickListener for that tab.
                View view = LayoutInflater.from(this).inflate(R.layout.item_main_tab, null);
                TextView textView = view.findViewById(R.id.tv_title);
                textView.setText(titles.get(i));
                ImageView iconView = view.findViewById(R.id.iv_icon);
                iconView.setImageResource(icons.get(i));
                view.setTag(i);
                view.setOnClickListener(new TabClickListener(tab));
                tab.setCustomView(view);
            }
        }
        itemContainer.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(new FourDPageListener(this));
        EventTracker.getInstance().trackEvent("all_launch");
        // new_launch fires only on the first create while has_first_enter is unset, because the
        // flag is stored as true right after.
        if (!AppPrefs.getInstance().preferences.getBoolean("has_first_enter", false)) {
            EventTracker.getInstance().trackEvent("new_launch");
            AppPrefs.getInstance().preferences.edit().putBoolean("has_first_enter", true).apply();
        }
        // With force false, the report is sent only while has_push_sensor_error is not set.
        reportSensorError(false);
        EventTracker.getInstance().trackEvent("main_page_create");
    }

    /**
     * Without a rotation sensor, posts "Phone Sensor Error" feedback. Unless forced (the user's
     * "contact us"), it is sent only while the has_push_sensor_error preference is not set.
     */
    public void reportSensorError(boolean force) {
        if (!AppUtils.hasRotationSensor() && (force || !AppPrefs.getInstance().preferences.getBoolean("has_push_sensor_error", false))) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            String content = "country:" + AppUtils.getCountryCode() + ", " +
                    "brand:" + Build.BRAND + ", " +
                    "model:" + Build.MODEL + ", " +
                    "version:" + Build.VERSION.RELEASE + ", " +
                    "total_memory:" + memoryInfo.totalMem / 1024 / 1024 + "M";
            // LinkedHashMap keeps the parameters in insertion order.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("pkgname", this.getPackageName());
            params.put("version", AppUtils.getVersionName(this));
            params.put("vercode", AppUtils.getVersionCode(this));
            params.put("did", AppUtils.md5Hex(AppUtils.getAndroidId(this)));
            params.put("deviceModel", Build.MODEL);
            params.put("os", Build.VERSION.RELEASE);
            params.put("language", Locale.getDefault().getLanguage());
            params.put("country", AppUtils.getCountryCode());
            params.put("channelId", AppUtils.getChannel(this));
            params.put("cpu", Build.BOARD);
            // The email field carries the fixed label that marks this kind of report.
            params.put("email", "Phone Sensor Error");
            params.put("message", content);
            // The request is asynchronous and FourDResponseCallback handles its outcome. Nothing
            // in this method sets has_push_sensor_error.
            RetrofitNetwork.INSTANCE.getRequest().postFeedBack(params).enqueue(new FourDResponseCallback(this));
        }
    }

    @Override
    public void onDestroy() {
        // MyApp.initialized is set true in onCreate and cleared here, before the base class
        // teardown.
        MyApp.initialized = false;
        super.onDestroy();
        Log.w("FourDActivity", "onDestroy: ");
    }

    public static final int defaultTab;

    static {
        defaultTab = 0;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // pendingTab is set here and applied in the onResume that follows.
        handlePushIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingTab > -1) {
            // Passing false jumps to the page without a scroll animation. Resetting pendingTab to
            // -1 makes the jump happen only once.
            viewPager.setCurrentItem(pendingTab, false);
            pendingTab = -1;
        }
        // track
        AppPrefs prefs = AppPrefs.getInstance();
        // Counts resumes. The stored value is read before it is incremented, so tenjin_init is
        // tracked only on the resume that found the count at 0.
        int launchTimes = prefs.preferences.getInt("tenjin_init", 0);
        prefs.preferences.edit().putInt("tenjin_init", launchTimes + 1).apply();
        if (launchTimes < 1) {
            EventTracker.getInstance().trackEvent("tenjin_init");
        }
        EventTracker.getInstance().trackEvent("main_page_resume");
    }

    /**
     * Counts an applied wallpaper for the rating prompt (RATING_KEY).
     */
    public static void notifyWallpaperApplied() {
        // Read, increment, write: a stored 4 becomes 5, which onActivityResult treats as a point
        // to offer the rating dialog.
        int ratingKeyVal = AppPrefs.getInstance().preferences.getInt("RATING_KEY", 0);
        int ratingCount = ratingKeyVal + 1;
        AppPrefs.getInstance().preferences.edit().putInt("RATING_KEY", ratingCount).apply();
    }

    public void showRatingDialog(boolean isRedClick) {
        if (!ratingDialog.isShowing()) {
            if (ratingDialog != null) {
                ratingDialog.show();
                if (isRedClick) {
                    ratingDialog.showRatingStage(0.0F);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode, so any activity that returns 101 triggers
        // the check.
        switch (resultCode) {
            case 101:
                boolean isRate = AppPrefs.getInstance().preferences.getBoolean("RATING_VALUE", false);
                // All three must hold: not yet rated (RATING_VALUE false), the
                // rate_us_page_show_control flag on, and a rotation sensor present.
                if (!isRate && GrayStatus.rate_us_page_show_control && AppUtils.hasRotationSensor()) {
                    int ratingCount = AppPrefs.getInstance().preferences.getInt("RATING_KEY", 0);
                    // The rating dialog is offered only when the stored count is exactly 2, 5 or
                    // 8. This method does not change the count; notifyWallpaperApplied does.
                    if (2 == ratingCount || 5 == ratingCount || 8 == ratingCount) {
                        showRatingDialog(false);
                    }

                    Log.d("FourDActivity", "onActivityResult: " + ratingCount);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Any page other than 1 first returns to page 1 and resets the title and the setting
        // buttons; back leaves only from page 1.
        if (viewPager.getCurrentItem() != 1) {
            settingButton.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.all));
            settingBackButton.setVisibility(View.GONE);
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // Opens the home screen without finishing this activity. If no home activity can
                // be started, the default back handling runs instead.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Throwable th) {
                super.onBackPressed();
            }
        }
    }
}

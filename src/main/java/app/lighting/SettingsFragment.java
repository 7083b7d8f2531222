/*
 * Settings screen with the moving range and speed sliders plus rating, camera preview and
 * privacy-policy entries. onActivityCreated finds the views, wires clicks and an optional native
 * ad, then loads both values from AppPrefs into the sliders and labels. Only after that does it
 * attach the two seek listeners, which write changes back to the same preference keys. The rating,
 * camera and privacy rows are handled by onClick, while the host activity's back arrow has its own
 * listener.
 */
package app.lighting;

import ad.mobo.base.view.NativeNoControllView;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.background.android.pictures.R;
import com.norvenor.live.wallpapers.fourdwallpaper.CameraPreviewActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.SettingActivity;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import app.ads.AdManager;
import app.data.AppPrefs;
import app.rating.RatingDialog;
import app.tracking.EventTracker;
import app.util.AppUtils;

/**
 * 设置界面
 */
public class SettingsFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Read by RangeSeekListener and SpeedSeekListener on every user change; assigned in
     * onActivityCreated.
     */
    public AppPrefs settingsStore;
    public NativeNoControllView nativeAdContainer;
    public TextView versionText;
    public TextView privacyText;
    public FrameLayout ratingLayout;
    public SeekBar rangeBar;
    public SeekBar speedBar;
    public TextView rangeText;
    public TextView speedText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EventTracker.getInstance().trackEvent("setting_page_show");

        Bundle bundle = getArguments();
        if (null != bundle) {
            boolean isVip = bundle.getBoolean("is_vip_user");
        }

        rangeBar = findView(R.id.sb_range);
        speedBar = findView(R.id.sb_speed);
        rangeText = findView(R.id.tv_range);
        speedText = findView(R.id.tv_speed);
        versionText = findView(R.id.tv_version);
        privacyText = findView(R.id.tv_privacy);

        ratingLayout = findView(R.id.rating_layout);
        ratingLayout.setOnClickListener(this);
        //相机入口
        findView(R.id.camera_layout).setOnClickListener(this);
        // The back arrow belongs to the host activity's layout, not this fragment's, so it is
        // looked up through getActivity().
        getActivity().findViewById(R.id.iv_setting_back).setOnClickListener(new BackClickListener(this));
        if (!AppUtils.hasRotationSensor()) {
            ratingLayout.setVisibility(View.GONE);
        }

        //native banner
        if (GrayStatus.ad_on && GrayStatus.fourdwb_native_ads) {
            // The container is looked up only when both ad flags are on, so nativeAdContainer
            // stays null otherwise.
            nativeAdContainer = this.findView(R.id.fl_native_ad_container);
            nativeAdContainer
                    .inflateAndBind(R.layout.layout_native_ad_setting, AdManager.buildNativeViewIds());
            //ad manager
            AdManager.loadAd(getActivity(), nativeAdContainer,
                    AdManager.NATIVE_SETTING, null);
            EventTracker.getInstance().trackEvent("wallpapersetting_native_ads_show");
        }

        // Must be set before the seek listeners are attached below, because they read
        // settingsStore whenever the user moves a slider.
        settingsStore = AppPrefs.getInstance();

        // For example, app name "Wallpapers" with version name "2.1" shows as "Wallpapers V2.1".
        versionText.setText(getText(R.string.app_name) + " V" + AppUtils.getVersionName(getContext()));

        privacyText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText.setOnClickListener(this);

        // Both values default to 10 when nothing has been saved. These are the same keys the seek
        // listeners write.
        int movingRange = settingsStore.preferences.getInt("moving_range", 10);
        int movingSpeed = settingsStore.preferences.getInt("moving_speed", 10);
        rangeBar.setProgress(movingRange);
        speedBar.setProgress(movingSpeed);
        rangeText.setText(String.valueOf(movingRange));
        speedText.setText(String.valueOf(movingSpeed));
        // Attached after the initial setProgress calls; the listeners also ignore changes not made
        // by the user, so loading neither rewrites preferences nor logs events.
        rangeBar.setOnSeekBarChangeListener(new RangeSeekListener(this));
        speedBar.setOnSeekBarChangeListener(new SpeedSeekListener(this));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.rating_layout:
                EventTracker.getInstance().trackEvent("setting_page_rate_us_cilck");
                // Either host holds a rating dialog: the settings screen its ratingDialog, the main
                // screen its own.
                if (getActivity() instanceof FourDActivity) {
                    ((FourDActivity) getActivity()).showRatingDialog(false);
                } else {
                    // Any host other than FourDActivity must be a SettingActivity, or this cast
                    // throws. The isShowing check avoids calling show on a dialog that is already
                    // open.
                    RatingDialog dialog = ((SettingActivity) getActivity()).ratingDialog;
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
                break;
            case R.id.camera_layout:
                startActivity(new Intent(getActivity(), CameraPreviewActivity.class));
                break;
            case R.id.tv_privacy:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Opens the privacy URL in whatever app handles ACTION_VIEW. If no such app
                // exists, the exception is only printed and the click has no effect.
                Uri content_url = Uri.parse(getString(R.string.privacy_url));
                intent.setData(content_url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Offers the user a rewarded ad in return for unlocking content, and runs that ad's load and show
 * cycle. requestAd builds a fresh AdController wired to adCallback. A tap on confirm either shows
 * an ad that is already ready and dismisses, or disables the button under a loading label. That
 * disabled state tells the callbacks the user is waiting: onSuccess then shows the ad at once,
 * while onFail re-enables the button as a reload and sets adLoadFailed so the next tap requests
 * again. Reward and close events go to adListener, and dialogType and adType choose the analytics
 * events.
 */
package app.rating;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.background.android.pictures.R;

import ad.request.AdController;
import app.analytics.Analytics;
import app.ads.AdManager;
import app.tracking.AnalyticsTracker;
import app.tracking.EventTracker;

/**
 * Dialog that offers a rewarded ad in exchange for unlocking content.
 */
public class RewardedAdDialog extends CenterDialog implements View.OnClickListener {

    public ImageView imageView;
    /**
     * Null until onCreate inflates the layout, which is why every setter checks it. Its enabled
     * flag doubles as state: disabled means confirm was tapped with no ad ready, and adCallback
     * acts only in that state.
     */
    public TextView confirmButton;
    public TextView infoTextView;
    /**
     * Held in a field so that onCreate can apply text set before the layout exists; the
     * constructor starts it at the add-this-wallpaper string.
     */
    public String message;
    /**
     * Compared with equals in several places, so it must not be null; "3d", "4k", "lighting",
     * "camera" and "clock" each add some events, and any other value logs only the shared ones.
     */
    public final String dialogType;
    /**
     * Set only by showForType; while it is null, onClick skips the per-item click events.
     */
    public String adType;

    public CancelListener cancelListener;
    public BackPressListener backPressListener;
    public RewardedVideoListener adListener;
    public Activity activity;
    /**
     * Replaced by every requestAd call; onClick calls isAdReady on it, so requestAd must have run
     * before confirm can be tapped.
     */
    public AdController adLoader;
    public AdManager.AdSlot adConfig;
    /**
     * True from onFail until the next requestAd; it decides whether a confirm tap with no ready ad
     * starts a new load or waits for the pending one.
     */
    public boolean adLoadFailed = false;

    public AdController.EventListener adCallback = new AdController.EventListener() {
        @Override
        public void onSuccess() {
            Log.d("RewardedAdDialog", "onRewardedAdLoaded");
            // Shows the ad only if the user is already waiting. If the ad loads before any tap,
            // nothing happens here, and onClick shows it on the next tap.
            if (isShowing()
                    && (confirmButton == null || !confirmButton.isEnabled())
                    && activity != null && !activity.isFinishing()
                    && adLoader.isAdReady()) {
                // show ad when is loaded and the dialog is still showing
                adLoader.showAd(activity);
                EventTracker.getInstance().trackEvent("reward_ad_show");
                // Only these four types log a show event; "clock" logs none here.
                if (dialogType.equals("3d")){
                    Analytics.logEvent("wallpaper3d_reward_ads_show", "wallpaper3d_reward_ads_show");
                } else if (dialogType.equals("4k")) {
                    Analytics.logEvent("wallpaper4k_reward_ads_show", "wallpaper4k_reward_ads_show");
                } else if (dialogType.equals("lighting")) {
                    Analytics.logEvent("wallpaperlive_reward_ads_show", "wallpaperlive_reward_ads_show");
                } else if (dialogType.equals("camera")) {
                    Analytics.logEvent("camera_rewards_ads_show", "camera_rewards_ads_show");
                }

                // Any Throwable from dismiss is swallowed, so the callback still returns normally
                // after the ad was shown.
                try {
                    dismiss();
                } catch (Throwable e) {
                }
            }


        }

        @Override
        public void onFail() {
            Log.d("RewardedAdDialog", "onRewardedAdFailedToLoad: ");
            // Set even while the dialog is hidden, so a later confirm tap knows to request again.
            adLoadFailed = true;
            // Only a waiting user sees the failure; re-enabling the button lets the next tap reach
            // onClick's adLoadFailed branch.
            if (isShowing() && (confirmButton == null || !confirmButton.isEnabled())) {
                setInfoText(R.string.ads_load_failed_please_check_net_setting);
                setConfirmText(R.string.reload);
                setConfirmEnabled(true);
            }
        }

        @Override
        public void onEarn() {
            // Earning the reward is passed on through onUserEarnedReward; exceptions from the
            // listener are swallowed.
            if (adListener != null && !activity.isFinishing()) {
                try {
                    adListener.onUserEarnedReward();
                } catch (Throwable e) {
                }
            }


            if (activity != null) {
                AnalyticsTracker.getInstance().trackAchievement(activity.getString(R.string.fb_unlock_event_decription));
            }

            if (RewardedAdDialog.this.dialogType.equals("3d")){
                Analytics.logEvent("wallpaper3d_reward_ads_complete", "wallpaper3d_reward_ads_complete");
            } else if (RewardedAdDialog.this.dialogType.equals("4k")) {
                Analytics.logEvent("wallpaper4k_reward_ads_complete", "wallpaper4k_reward_ads_complete");
            } else if (RewardedAdDialog.this.dialogType.equals("lighting")) {
                Analytics.logEvent("wallpaperlive_reward_ads_complete", "wallpaperlive_reward_ads_complete");
            } else if (RewardedAdDialog.this.dialogType.equals("camera")) {
                Analytics.logEvent("camera_rewards_ads_complete", "camera_rewards_ads_complete");
            }
        }

        @Override
        public void onClose() {
            // Closing the ad is passed on through onRewardedVideoAdClosed; exceptions from the
            // listener are swallowed.
            if (adListener != null && !activity.isFinishing()) {
                try {
                    adListener.onRewardedVideoAdClosed();
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void onClick() {
        }
    };

    public RewardedAdDialog(Activity activity, AdManager.AdSlot adConfig, String dialogType) {
        super(activity);
        this.activity = activity;
        this.adConfig = adConfig;
        message = activity.getString(R.string.add_this_wallpaper_to_phone);
        this.dialogType = dialogType;
        // Registered in the constructor, so it is in place before the first show.
        setOnShowListener(new DialogShowListener(this));
    }

    /**
     * Creates a new rewarded ad request and starts loading it.
     */
    public final void requestAd() {
        // Cleared before loading; onFail sets it again if this load fails too.
        adLoadFailed = false;
        AdController adLoader = new AdController();
        adLoader.family = "reward";
        adLoader.adConfig = AdManager.buildRequest(adConfig);
        adLoader.listener = adCallback;
        // Replaces any earlier loader. DialogShowListener runs this when the dialog shows, before
        // the confirm button can be tapped.
        this.adLoader = adLoader;
        // Because the field is assigned first, a callback fired from loadAd already finds this
        // loader in adLoader.
        adLoader.loadAd(activity);
        EventTracker.getInstance().trackEvent("reward_ad_request");
    }

    public void setConfirmEnabled(boolean enabled) {
        if (confirmButton != null) {
            confirmButton.setEnabled(enabled);
        }
    }

    public void setConfirmText(int resId) {
        if (confirmButton != null) {
            confirmButton.setText(resId);
        }
    }

    public void setConfirmBackground(int resId) {
        if (confirmButton != null) {
            confirmButton.setBackgroundResource(resId);
        }
    }

    /**
     * Before onCreate neither message nor the view changes, so the text is dropped rather than
     * deferred.
     */
    public void setInfoText(int resId) {
        if (infoTextView != null) {
            message = infoTextView.getContext().getString(resId);
            infoTextView.setText(message);
        }
    }


    public void setHeaderBackground(int resId) {
        if (imageView != null) {
            imageView.setBackgroundResource(resId);
        }
    }

    /**
     * On a first show, message is set before showing so that onCreate applies it to the new view.
     * The confirm setters reach the button only on a re-show, where they undo a loading state left
     * by an earlier tap.
     */
    public void showWithMessage(String message) {
        if (activity != null) {
            AnalyticsTracker.getInstance().trackContentView(activity.getString(R.string.fb_content_event_decription));
        }
        EventTracker.getInstance().trackEvent("incentive_ads_page_normal_show");
        EventTracker.getInstance().trackEvent("all_popup_show");
        this.message = message;
        if (infoTextView != null) {
            infoTextView.setText(message);
        }

        setConfirmText(R.string.get_it);
        setConfirmEnabled(true);
        super.show();
    }

    public void showForType(String message, String adType) {
        // Showing first runs onCreate on the first show, so the views exist before the setters
        // below; otherwise every setter would be skipped.
        super.show();

        this.adType = adType;
        if (activity != null) {
            AnalyticsTracker.getInstance().trackContentView(activity.getString(R.string.fb_content_event_decription));
        }
        EventTracker.getInstance().trackEvent("incentive_ads_page_normal_show");
        EventTracker.getInstance().trackEvent("all_popup_show");
        // adType must not be null. The two camera items ignore the message argument and use the
        // shared unlock text under their own header; any other value shows message under the
        // default header.
        if (adType.equals("item_transparent")) {
            setHeaderBackground(R.drawable.ic_bg_camera_back);
            setConfirmText(R.string.get_it);
            setInfoText(R.string.item_camera_feed_txt_unlock);

            setConfirmBackground(R.drawable.dialog_confirm_selector);
        } else if (adType.equals("item_mirror")) {
            setHeaderBackground(R.drawable.ic_bg_camera_fronts);
            setConfirmText(R.string.get_it);
            setInfoText(R.string.item_camera_feed_txt_unlock);

            setConfirmBackground(R.drawable.dialog_confirm_selector);
        } else {
            this.message = message;
            if (infoTextView != null) {
                infoTextView.setText(message);
            }

            setConfirmText(R.string.get_it);
            setHeaderBackground(R.drawable.bg_prompt_header);
            setConfirmBackground(R.drawable.dialog_confirm_selector);
        }

        // Clears a loading state that a previous display may have left on the button.
        setConfirmEnabled(true);

    }

    /**
     * Shows the dialog without the tracking and button reset that showWithMessage and showForType
     * do.
     */
    @Override
    @Deprecated
    public void show() {
        super.show();
    }

    @Override
    public void onBackPressed() {
        // The base class cancels the dialog here if it is cancelable; the listener call and close
        // events follow either way.
        super.onBackPressed();
        if (backPressListener != null) {
            backPressListener.onBackPressed();
        }

        reportClose();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                EventTracker.getInstance().trackEvent("all_getit_click");
                // Per-type click events: "camera" has none here, and "clock" logs one.
                if (dialogType.equals("3d")) {
                    EventTracker.getInstance().trackEvent("wallpaper3d_ads_page_click");
                    EventTracker.getInstance().trackEvent("three_d_getit_click");

                    AnalyticsTracker.getInstance().trackEvent("wallpaper3d_ads_page_click");
                } else if (dialogType.equals("4k")) {
                    EventTracker.getInstance().trackEvent("wallpaper4k_ads_page_click");
                    EventTracker.getInstance().trackEvent("fourk_getit_click");

                    AnalyticsTracker.getInstance().trackEvent("wallpaper4k_ads_page_click");
                } else if (dialogType.equals("lighting")) {
                    EventTracker.getInstance().trackEvent("wallpaperlive_ads_page_click");
                    EventTracker.getInstance().trackEvent("live_getit_click");

                    AnalyticsTracker.getInstance().trackEvent("wallpaperlive_ads_page_click");
                } else if (dialogType.equals("clock")) {
                    EventTracker.getInstance().trackEvent("clock_getit_click");
                }

                // Example: the first load fails and onFail turns the button into an enabled
                // reload. A tap then lands here with no ready ad, disables the button and calls
                // requestAd, which clears adLoadFailed. When the new ad loads, onSuccess sees the
                // disabled button and shows it.
                if (adLoader.isAdReady()) {
                    adLoader.showAd(activity);
                    EventTracker.getInstance().trackEvent("reward_ad_show");
                    dismiss();
                    EventTracker.getInstance().trackEvent("incentive_ads_page_normal_click");
                } else {
                    setConfirmText(R.string.ads_is_loading);
                    setConfirmEnabled(false);
                    if (adLoadFailed) {
                        requestAd();
                        EventTracker.getInstance().trackEvent("incentive_ads_page_loading_fail_click");
                    } else {
                        EventTracker.getInstance().trackEvent("incentive_ads_page_normal_click");
                    }
                }

                // With no adType the method ends here, which has the same effect as the break
                // below.
                if (adType == null) return;
                if (adType.equals("item_transparent")) {
                    Analytics.logEvent("transparent_ads_page_click", "transparent_ads_page_click");
                } else if (adType.equals("item_mirror")) {
                    Analytics.logEvent("mirror_ads_page_click", "mirror_ads_page_click");
                }
                break;
            case R.id.iv_close:
                // The dialog is dismissed before cancelListener is told. The back key goes to
                // backPressListener instead.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }

                reportClose();
                break;
        }
    }


    /**
     * Logs the shared close event plus one for "3d", "4k", "lighting" or "clock"; "camera" gets
     * only the shared event.
     */
    public final void reportClose() {
        EventTracker.getInstance().trackEvent("all_popup_close_click");
        if (dialogType.equals("3d")) {
            EventTracker.getInstance().trackEvent("three_d_popup_close_click");
        } else if (dialogType.equals("4k")) {
            EventTracker.getInstance().trackEvent("fourk_popup_close_click");
        } else if (dialogType.equals("lighting")) {
            EventTracker.getInstance().trackEvent("live_popup_close_click");
        } else if (dialogType.equals("clock")) {
            EventTracker.getInstance().trackEvent("clock_popup_close_click");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rewarded_ad);

        imageView = findViewById(R.id.iv_image);
        infoTextView = findViewById(R.id.tv_info);

        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        // Applies text set before the layout existed, such as the constructor default or the
        // message from showWithMessage.
        infoTextView.setText(message);

        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * onUserEarnedReward is called when the reward is earned and onRewardedVideoAdClosed when the
     * ad closes.
     */
    public interface RewardedVideoListener {
        void onRewardedVideoAdClosed();

        void onUserEarnedReward();
    }

    /**
     * Called when the close button is tapped, after the dialog has been dismissed.
     */
    public interface CancelListener {
        void onCancel();
    }

    public interface BackPressListener {
        void onBackPressed();
    }

}

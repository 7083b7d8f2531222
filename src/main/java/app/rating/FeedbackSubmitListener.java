/*
 * Collects the typed email and suggestion, together with app, device and locale details, into a
 * request map and posts it through RetrofitNetwork. The reply goes to FeedbackResponseCallback.
 * Missing inputs only show a toast.
 */
package app.rating;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.tracking.EventTracker;
import app.util.AppUtils;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sends feedback only when both fields are filled. Submit stays disabled until
 * FeedbackResponseCallback hears back, so the request is not sent twice.
 */
public final class FeedbackSubmitListener implements View.OnClickListener {
    public final RatingDialog dialog;

    public FeedbackSubmitListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RatingDialog dialog = this.dialog;
        String email = dialog.emailInput.getText().toString();
        String suggestion = dialog.suggestionInput.getText().toString();
        // TextUtils.isEmpty is true for null and "", so a field holding only spaces still counts
        // as filled.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(suggestion)) {
            EventTracker.getInstance().trackEvent("feed_back_page_submit_click");
            dialog.submitButton.setEnabled(false);
            // LinkedHashMap keeps the fields in the order they are put.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("pkgname", dialog.getContext().getPackageName());
            params.put("version", AppUtils.getPackageInfo(dialog.getContext()).versionName);
            params.put("vercode", String.valueOf(AppUtils.getPackageInfo(dialog.getContext()).versionCode));
            Context context = dialog.getContext();
            // When ANDROID_ID can't be read, or is null or empty, the md5 below is taken of the
            // literal "null", so all such devices share one did.
            String fallbackId = "null";
            String androidId = "null";
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }
            // Stays "" unless the manifest meta-data has a CYOU_CHANNEL entry.
            String channelId = "";
            params.put("did", AppUtils.md5Hex(androidId != null && !"".equals(androidId) ? androidId : fallbackId));
            params.put("deviceModel", Build.MODEL);
            params.put("os", Build.VERSION.RELEASE);
            params.put("language", Locale.getDefault().getLanguage());
            params.put("country", Locale.getDefault().getCountry());
            Context appContext = dialog.getContext();
            try {
                ApplicationInfo applicationInfo = appContext.getPackageManager()
                        .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        // If the key is absent, get returns null and toString throws. The catch
                        // below handles it and channelId stays "".
                        String channel = metaData.get("CYOU_CHANNEL").toString();
                        if (channel != null) {
                            channelId = channel;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("channelId", channelId);
            WindowManager windowManager = (WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // Only the screen height in pixels is sent, for example "2340", not width by height.
            params.put("resolution", String.valueOf(metrics.heightPixels));
            params.put("cpu", Build.BOARD);
            params.put("email", email);
            params.put("message", suggestion);
            // enqueue runs the request asynchronously, so onClick returns with submit still
            // disabled.
            RetrofitNetwork.INSTANCE.getRequest().postFeedBack(params).enqueue(new FeedbackResponseCallback(dialog));
        } else {
            Toast.makeText(dialog.activity, "Email and Suggestions are all need to fill in", Toast.LENGTH_SHORT).show();
        }
    }
}

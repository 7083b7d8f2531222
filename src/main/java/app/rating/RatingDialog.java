/*
 * Two-stage rating dialog. The rating stage shows stars and a hand image; the feedback stage shows
 * email, suggestion and submit. onCreate finds the views and attaches the listeners.
 * showRatingStage switches stages by star value. resetRating returns to the rating stage and
 * dismisses. openStoreUrl stores the rated flag before opening a link.
 */
package app.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import app.data.AppPrefs;
import app.tracking.EventTracker;
import com.background.android.pictures.R;

public class RatingDialog extends CenterDialog {
    public Activity activity;
    public ImageView closeButton;
    public AppCompatRatingBar ratingBar;
    public TextView title;
    public TextView content;
    public EditText emailInput;
    public EditText suggestionInput;
    public Button submitButton;
    public ImageView handImage;

    public RatingDialog(Activity activity) {
        super(activity, R.style.dialog_soft_input);
        this.activity = activity;
    }

    /**
     * Needs the views from onCreate, since the fields are null before that. The value 5 picks the
     * rating stage, so the next show starts there, and it also logs rate_us_page_show.
     */
    public void resetRating() {
        ratingBar.setRating(0.0f);
        showRatingStage(5.0f);
        dismiss();
    }

    /**
     * Values above 3 show the rating stage and anything else shows feedback: 4 gives rating, 3 or
     * 0.5 give feedback. Each call logs a page-show event.
     */
    public void showRatingStage(float value) {
        if (value > 3) {
            title.setText(activity.getResources().getString(R.string.rating_dialog_title1));
            content.setText(activity.getResources().getString(R.string.rating_dialog_content));
            emailInput.setVisibility(View.GONE);
            suggestionInput.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            handImage.setVisibility(View.VISIBLE);
            EventTracker.getInstance().trackEvent("rate_us_page_show");
        } else {
            title.setText(activity.getResources().getString(R.string.rating_dialog_title2));
            content.setText(activity.getResources().getString(R.string.rating_dialog_feedback));
            emailInput.setVisibility(View.VISIBLE);
            suggestionInput.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
            handImage.setVisibility(View.GONE);
            EventTracker.getInstance().trackEvent("feed_back_page_show");
        }
    }

    // Marks the app as rated and opens the given store link
    public void openStoreUrl(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            AppPrefs appPrefs = AppPrefs.getInstance();
            // The flag is saved and the dialog dismissed before startActivity. If no app can open
            // the link, the exception is caught after both have happened.
            appPrefs.preferences.edit().putBoolean("RATING_VALUE", true).apply();
            this.resetRating();
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back resets and dismisses instead of the default cancel, so the stars are cleared as with
     * the close button.
     */
    @Override
    public void onBackPressed() {
        this.resetRating();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById. The listeners read these fields, so every
        // lookup must find its view.
        setContentView(R.layout.dialog_rating);
        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.tv_content);
        findViewById(R.id.tv_star_5).setOnClickListener(new RateNowListener(this));
        closeButton = findViewById(R.id.iv_close);
        handImage = findViewById(R.id.iv_hand);
        ratingBar = findViewById(R.id.ratingBar);
        emailInput = findViewById(R.id.et_email);
        suggestionInput = findViewById(R.id.et_suggestion);
        submitButton = findViewById(R.id.btn_submit);
        ratingBar.setOnRatingBarChangeListener(new RatingBarListener(this));
        closeButton.setOnClickListener(new DialogCloseListener(this));
        submitButton.setOnClickListener(new FeedbackSubmitListener(this));
    }
}

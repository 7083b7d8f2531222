/*
 * Reacts to star changes made by the user. It switches the dialog stage, sends ratings above 3 to
 * the store and logs one event per whole-star value.
 */
package app.rating;

import android.app.Activity;
import android.widget.RatingBar;

import app.tracking.EventTracker;
import com.background.android.pictures.R;

public final class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
    public final RatingDialog dialog;

    public RatingBarListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        RatingDialog dialog = this.dialog;
        // Programmatic changes such as setRating(0) in resetRating arrive with fromUser false and
        // are ignored.
        if (fromUser) {
            dialog.showRatingStage(rating);
            // For 4 or 5, openStoreUrl resets and dismisses the dialog just after showRatingStage
            // shows the rating stage.
            if (rating > 3.0F) {
                Activity activity = dialog.activity;
                dialog.openStoreUrl(activity, activity.getString(R.string.rating_url));
            }
            // Exact float matches: a value that isn't a whole number from 1 to 5 logs no event.
            if (rating == 1.0F) {
                EventTracker.getInstance().trackEvent("rate_us_page_one_click");
            } else if (rating == 2.0F) {
                EventTracker.getInstance().trackEvent("rate_us_page_two_click");
            } else if (rating == 3.0F) {
                EventTracker.getInstance().trackEvent("rate_us_page_three_click");
            } else if (rating == 4.0F) {
                EventTracker.getInstance().trackEvent("rate_us_page_four_click");
            } else if (rating == 5.0F) {
                EventTracker.getInstance().trackEvent("rate_us_page_five_click");
            }
        }
    }
}

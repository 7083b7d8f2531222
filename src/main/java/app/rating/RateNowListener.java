/*
 * Five-star text handler: opens the rating_url link through openStoreUrl, which also stores the
 * rated flag and closes the dialog.
 */
package app.rating;

import android.app.Activity;
import android.view.View;

import com.background.android.pictures.R;

public final class RateNowListener implements View.OnClickListener {
    public final RatingDialog dialog;

    public RateNowListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RatingDialog dialog = this.dialog;
        Activity activity = dialog.activity;
        dialog.openStoreUrl(activity, activity.getString(R.string.rating_url));
    }
}

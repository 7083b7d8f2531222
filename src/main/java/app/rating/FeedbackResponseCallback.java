package app.rating;

import android.widget.Toast;

import com.google.gson.JsonElement;
import com.norvenor.live.wallpapers.network.CommonCallback;

/**
 * Answer to the feedback form: thanks and closes the dialog on success; either way the submit
 * button works again.
 */
public class FeedbackResponseCallback extends CommonCallback<JsonElement> {
    public final RatingDialog dialog;

    public FeedbackResponseCallback(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(JsonElement response) {
        // The button is re-enabled first, so it works again even if a later line throws.
        dialog.submitButton.setEnabled(true);
        Toast.makeText(dialog.activity, "Thanks for your feedback", Toast.LENGTH_SHORT).show();
        dialog.resetRating();
    }

    @Override
    public void onFailure(Throwable t, boolean isNetworkError) {
        // A failure shows nothing and leaves the rating as is; the user can submit again.
        dialog.submitButton.setEnabled(true);
    }
}

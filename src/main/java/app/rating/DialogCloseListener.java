/*
 * Close-button handler; resetRating clears the stars, restores the rating stage and dismisses the
 * dialog.
 */
package app.rating;

import android.view.View;

public final class DialogCloseListener implements View.OnClickListener {
    public final RatingDialog dialog;

    public DialogCloseListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.resetRating();
    }
}

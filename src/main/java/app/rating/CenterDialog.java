package app.rating;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.background.android.pictures.R;

/**
 * The type Center dialog.
 */
public class CenterDialog extends Dialog {

    /**
     * Instantiates a new Center dialog.
     *
     * @param context the context
     */
    public CenterDialog(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Center dialog.
     *
     * @param context the context
     * @param theme   the theme
     */
    public CenterDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Hides the system title divider when the theme has one, keeps the dialog open on outside
     * taps, and makes the window background transparent so the layout's own shape shows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up the platform divider by name; a missing ID returns 0, findViewById then gives
        // null, and the null check skips it.
        View titleDiverder = this.findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleDiverder != null) {
            titleDiverder.setBackgroundColor(Color.TRANSPARENT);
        }
        this.setCanceledOnTouchOutside(false);
        // 设置dialog背景透明
        Window window = getWindow();
        // getWindow() is used without a null check, so this assumes the dialog already has a
        // window by the time onCreate runs.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setWindowAnimations(R.style.center_dialog_anim_style);
    }

}

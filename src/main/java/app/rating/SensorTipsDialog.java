/*
 * Shows a sensor tips prompt whose close and contact buttons both dismiss it. On the contact path,
 * when contactListener is set, it asks the activity hosting that listener's fragment to report a
 * sensor error.
 */
package app.rating;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.background.android.pictures.R;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;

import app.lighting.ThreeDContactListener;

public class SensorTipsDialog extends CenterDialog implements View.OnClickListener {
    public ContactListener contactListener;

    public SensorTipsDialog(Context context)
    {
        super(context);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.tv_contact_us:
                dismiss();
                if (contactListener != null) {
                    ((FourDActivity) ((ThreeDContactListener) contactListener).fragment.getActivity()).reportSensorError(true);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sensor_tips);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
    }

    public interface ContactListener {
    }
}

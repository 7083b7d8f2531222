/*
 * Receives Adjust attribution changes and writes each one to the debug log under the ad-request
 * tag; the app passed to the constructor is not kept.
 */
package app.feed;

import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.norvenor.live.wallpapers.MyApp;

public class AdjustAttributionListener implements OnAttributionChangedListener {

    public AdjustAttributionListener(MyApp app) {
    }

    @Override
    public void onAttributionChanged(AdjustAttribution adjustAttribution) {
        // Logs the attribution's full string form and does nothing else.
        Log.d("ad-request", adjustAttribution.toString());
    }
}

/*
 * Receives Kochava attribution updates as JSON and logs the network_id field unless attribution is
 * the string false. Input that fails to parse is ignored, with nothing logged.
 */
package app.feed;

import android.util.Log;

import com.kochava.base.AttributionUpdateListener;
import com.norvenor.live.wallpapers.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

public class KochavaAttributionListener implements AttributionUpdateListener {

    public KochavaAttributionListener(MyApp app) {
    }

    @Override
    public void onAttributionUpdated(String json) {
        try {
            JSONObject attribution = new JSONObject(json);
            // A missing attribution field reads as the empty string and passes this check; only
            // the literal string false skips logging.
            if(!"false".equals(attribution.optString("attribution", ""))) {

                // optString returns an empty string when network_id is absent, so the log line is
                // then empty.
                String network = attribution.optString("network_id");
                Log.i(MyApp.TAG, network != null ? network : "");
            }
        } catch (JSONException ignored) {
        }
    }
}

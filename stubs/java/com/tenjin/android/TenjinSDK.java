/*
 * Stand-in for the Tenjin attribution SDK (attribution is not rebuilt here): the members the
 * splash screen calls. connect() writes the opted-in parameters to the log instead of sending
 * them.
 */
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class TenjinSDK {

    public final String apiKey;
    public String[] optInParams = new String[0];

    public TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return new TenjinSDK(apiKey);
    }

    public void optInParams(String[] params) {
        optInParams = params;
    }

    public void connect() {
        Log.i("TenjinSDK", "connect " + apiKey + " " + Arrays.toString(optInParams));
    }
}

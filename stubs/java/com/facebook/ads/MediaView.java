/*
 * Stand-in for the Audience Network SDK (not served here): shows a native ad's main image.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

public class MediaView extends ImageView {

    public MediaView(Context context) {
        super(context);
    }
}

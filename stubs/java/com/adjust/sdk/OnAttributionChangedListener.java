/*
 * Stand-in for the Adjust attribution SDK (not rebuilt here): the listener the app implements.
 */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}

/*
 * Stand-in for the Kochava tracker SDK (not rebuilt here): the listener the app implements.
 */
package com.kochava.base;

public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}

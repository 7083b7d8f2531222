/*
 * Stand-in for the Audience Network SDK (not served here): any ad.
 */
package com.facebook.ads;

/**
 * Only destroy here; the SDK's Ad also declares getPlacementId and more.
 */
public interface Ad {

    void destroy();
}

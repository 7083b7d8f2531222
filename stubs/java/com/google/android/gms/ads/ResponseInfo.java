/*
 * Stand-in for the AdMob SDK (not served here): which adapter filled the request.
 */
package com.google.android.gms.ads;

public class ResponseInfo {

    public String getMediationAdapterClassName() {
        return StandInNetwork.ADAPTER;
    }
}

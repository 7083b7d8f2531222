/*
 * Holds one moboapps ad's fields and turns a container view into its click target. A click opens
 * download_url. For type "market", which is the default, it first aims the intent at an activity
 * in the com.android.vending package and falls back to a plain ACTION_VIEW if that fails. Any
 * other type goes straight to the plain intent, and every failure is only printed.
 */
package com.taldatec.mobo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

public class MoboAdItem {

    public String impression_url;
    public String download_url;
    public String type = "market";
    public String app_detail_desc;
    public String packagename;
    public String action;
    public String banner_url;
    public String icon_url;
    public String app_name;

    /**
     * Replaces any click listener already on adView. The fields are read at click time, so later
     * changes to type or download_url still take effect.
     */
    public void registerView(ViewGroup adView) {
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("market".equals(type)) {
                    try {
                        Context context = v.getContext();
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(download_url));
                        marketIntent.setClassName("com.android.vending",
                                "com.android.vending.AssetBrowserActivity");
                        // NEW_TASK is needed because the context comes from a view and may not be
                        // an Activity.
                        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(marketIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Runs when the explicit component can't be started, for example when that
                        // package is missing, and lets the system choose a handler for the URL.
                        try {
                            Context context = v.getContext();
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(download_url));
                            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(marketIntent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    try {
                        Context context = v.getContext();
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(download_url));
                        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(marketIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}

package ad.request.model;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Request parameters: a weak activity reference so the request does not keep the activity alive,
 * the entry, family, load count and enabled flag.
 */
public class AdLoadRequest {
    public WeakReference<Activity> activityRef;
    public TypeValue entry;
    public String family;
    /**
     * The only constructor overwrites both defaults, so 1 and true never take effect on their own.
     */
    public int loadCount = 1;
    public boolean enabled = true;

    public AdLoadRequest(WeakReference<Activity> activityRef, TypeValue entry, String family, int loadCount, boolean enabled) {
        this.activityRef = activityRef;
        this.entry = entry;
        this.family = family;
        this.loadCount = loadCount;
        this.enabled = enabled;
    }
}

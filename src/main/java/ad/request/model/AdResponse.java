/*
 * Bundles an AdItemList with an AdCallback, both stored by reference in the constructor.
 */
package ad.request.model;

import app.exec.api.AdCallback;

public class AdResponse {
    public AdItemList ads;
    public AdCallback callback;

    public AdResponse(AdItemList total, AdCallback callback) {
        this.ads = total;
        this.callback = callback;
    }
}

/*
 * Declares a single hook that takes an ad item list and returns nothing.
 */
package ad.api;

import ad.request.model.AdItemList;

public interface AdFilter {

    void filter(AdItemList adSet);
}

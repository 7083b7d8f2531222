/*
 * Mutable list of TypeValue entries tagged with an ad type and a placement; filters replace items
 * and change their values in place.
 */
package ad.request.model;

import java.util.ArrayList;
import java.util.List;

public class AdItemList {
    public int level = 1;
    public String adType;
    public String placement;
    public List<TypeValue> items = new ArrayList();


    public TypeValue getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

}

package ad.mobo.base.adconfig;

import com.google.gson.JsonObject;

/**
 * The ad strategy answer; data is the strategy JSON (placements, networks and unit ids).
 */
public class AdStrategyInfo {

    private JsonObject data;

    public JsonObject getData() {
        // Returns the held object itself, so changes to it change this answer.
        return data;
    }
}

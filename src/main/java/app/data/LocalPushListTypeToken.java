/*
 * Gson type token for a List of LocalPushMessage; the constructor does not keep its AppPrefs
 * argument.
 */
package app.data;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;

import java.util.List;

public class LocalPushListTypeToken extends TypeToken<List<LocalPushMessage>> {

    public LocalPushListTypeToken(AppPrefs appPrefs) {
    }
}

/*
 * Gson type token for List<Integer>; the AppPrefs argument is not kept.
 */
package app.data;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class IntegerListTypeToken extends TypeToken<List<Integer>> {

    public IntegerListTypeToken(AppPrefs appPrefs) {
    }
}

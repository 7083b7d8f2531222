/*
 * Stand-in for Firebase Crashlytics (not rebuilt here): the user metadata the app's callables
 * write out. The user id goes to one file, the custom keys as a JSON object to another.
 */
package com.google.firebase.crashlytics.internal.metadata;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class UserMetadata {

    private final File userDataFile;
    private String userId;

    public UserMetadata(File userDataFile) {
        this.userDataFile = userDataFile;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void serializeUserDataIfNeeded() {
        if (userId != null) {
            write(userDataFile, userId);
        }
    }

    static void write(File file, String text) {
        try (Writer writer = new FileWriter(file)) {
            writer.write(text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class SerializeableKeysMap {
        private final File keysFile;
        private final Map<String, String> keys = new HashMap<>();

        public SerializeableKeysMap(File keysFile) {
            this.keysFile = keysFile;
        }

        public void setKey(String key, String value) {
            keys.put(key, value);
        }

        public void writeToDisk() {
            write(keysFile, new JSONObject(keys).toString());
        }
    }
}

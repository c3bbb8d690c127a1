/*
 * Converts the settings map to and from a versioned JSON document shaped as {"version": 1,
 * "settings": {...}}, which SettingsRepository stores. toJson writes only Boolean, Number and
 * String values and returns null if anything throws. fromJson reads stored values by each
 * SettingsKey's valueType and falls back to that key's defaultValue. It returns the same
 * all-defaults map that populateDefaults builds for empty input, a missing settings object or a
 * caught parse error.
 */
package app.almenex.settings;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class SettingsJsonSerializer {
    private static final String TAG = "SettingsJsonSerializer";

    // Current schema version
    private static final int SCHEMA_VERSION = 1;

    // Gson instance with pretty printing
    public static final Gson gson = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    /**
     * Serialize settings map to JSON string
     */
    public static String toJson(Map settings) {
        try {
            JsonObject root = new JsonObject();
            root.addProperty("version", SCHEMA_VERSION);

            JsonObject settingsObj = new JsonObject();
            // The entry set is raw and cast. A non-String key throws ClassCastException, which the
            // catch below turns into a null result rather than a partial document.
            for (Map.Entry entry : (Set<Map.Entry>) settings.entrySet()) {
                String key = (String) entry.getKey();
                Object value = entry.getValue();

                // Add typed value
                if (value instanceof Boolean) {
                    settingsObj.addProperty(key, (Boolean) value);
                } else if (value instanceof Number) {
                    settingsObj.addProperty(key, (Number) value);
                } else if (value instanceof String) {
                    // Values of any other type, including null, match none of the three branches
                    // and are left out, so they do not survive a round trip.
                    settingsObj.addProperty(key, (String) value);
                }
            }

            root.add("settings", settingsObj);
            return gson.toJson(root);
        } catch (Exception e) {
            Log.e(TAG, "Failed to serialize settings to JSON", e);
            // persistToJsonRepository treats null as "nothing to write" and skips the store.
            return null;
        }
    }

    /**
     * Deserialize JSON string to settings map
     */
    public static HashMap fromJson(String jsonString) {
        // Built fresh on each call and returned on every path, so the caller owns it.
        HashMap defaultSettings = new HashMap();

        // Handle null or empty string
        if (jsonString == null || jsonString.isEmpty()) {
            Log.w(TAG, "Empty JSON string, returning default settings");
            populateDefaults(defaultSettings);
            return defaultSettings;
        }

        try {
            JsonObject root = JsonParser.parseString(jsonString).getAsJsonObject();

            // Check schema version
            int version = root.has("version") ? root.get("version").getAsInt() : 1;
            // A missing version counts as 1. A different version is only logged, and the document
            // is still read with the current rules.
            if (version != SCHEMA_VERSION) {
                Log.w(TAG, "Schema version mismatch: " + version + " vs " + SCHEMA_VERSION);
            }

            if (!root.has("settings")) {
                Log.w(TAG, "No settings object found in JSON");
                populateDefaults(defaultSettings);
                return defaultSettings;
            }

            JsonObject settingsObj = root.getAsJsonObject("settings");

            // Process each setting key
            for (SettingsKey key : SettingsKey.values()) {
                // The loop is driven by SettingsKey, not by the JSON members, so unknown members
                // are ignored and absent ones keep defaultValue. E.g. settings {"k": 5} for an INT
                // key k gives k = 5 and every other key its default.
                String repoKey = key.repositoryKey;
                Object value = key.defaultValue;

                if (settingsObj.has(repoKey)) {
                    // Value types other than BOOLEAN, INT and STRING keep the default. getAsInt on
                    // "abc" throws NumberFormatException, and a non-object root throws
                    // IllegalStateException from getAsJsonObject.
                    switch (key.valueType) {
                        case BOOLEAN:
                            value = settingsObj.get(repoKey).getAsBoolean();
                            break;
                        case INT:
                            value = settingsObj.get(repoKey).getAsInt();
                            break;
                        case STRING:
                            value = settingsObj.get(repoKey).getAsString();
                            break;
                    }
                }

                defaultSettings.put(repoKey, value);
            }

            Log.d(TAG, "Successfully deserialized " + defaultSettings.size() + " settings");
            return defaultSettings;

        } catch (JsonSyntaxException | IllegalStateException | NumberFormatException e) {
            // Return default settings on any parsing error
            Log.e(TAG, "Failed to deserialize JSON, returning defaults", e);
            // Entries put before the failure are overwritten here, so a failure part-way returns
            // all defaults and not a mix.
            populateDefaults(defaultSettings);
            return defaultSettings;
        }
    }

    /**
     * Populate map with default values
     */
    public static void populateDefaults(HashMap map) {
        for (SettingsKey key : SettingsKey.values()) {
            map.put(key.repositoryKey, key.defaultValue);
        }
    }
}

package app.almenex.settings;

import android.util.Base64;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;


/**
 * Utility for migrating the legacy slash-delimited settings format to a map of settings.
 *
 * Legacy format: "0/1/1/1/0///////////////" (slash-delimited by index)
 */
public abstract class LegacyDataMigration {
    private static final String TAG = "LegacyDataMigration";

    // @formatter:off
    public static final byte[] iv = new byte[]{
            0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08,
            0x09, 0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16
    };
    // @formatter:on

    /**
     * Checks if settings data is in legacy slash-delimited format.
     *
     * @param data The settings data to check
     * @return true if data is in legacy format, false otherwise
     */
    public static boolean isLegacyFormat(String data) {
        // Null or empty input is never legacy. Any text that does not start with "{" after trim
        // and contains a slash counts, for example "a/b".
        if (data == null || data.isEmpty()) {
            return false;
        }
        // Only checks that it's not JSON and contains a slash
        return !data.trim().startsWith("{") && data.contains("/");
    }

    /**
     * Migrates legacy slash-delimited settings data to a map of setting keys to values.
     * Keys missing from the legacy data get their default values.
     *
     * @param legacyData The legacy slash-delimited settings string
     * @return HashMap with migrated settings
     */
    public static HashMap<String, Object> parseLegacyData(String legacyData) {
        HashMap<String, Object> migratedSettings = new HashMap<>();

        if (legacyData == null || legacyData.isEmpty()) {
            Log.w(TAG, "Empty legacy data, returning defaults");
            return getDefaultSettings();
        }

        try {
            // split drops trailing empty fields. For example, "0/1/1/1/0//////" gives 5 values,
            // and the later keys get defaults below.
            String[] values = legacyData.split("/");
            Log.d(TAG, "Migrating legacy data with " + values.length + " values");

            // Map each legacy index to the new setting
            for (int i = 0; i < values.length; i++) {
                SettingsKey settingKey = null;
                // Lookup by index is linear. The first key with a matching index wins, so indexes
                // must be unique.
                for (var key : SettingsKey.values()) {
                    if (key.index == i) {
                        settingKey = key;
                        break;
                    }
                }
                // Indexes beyond the known keys are skipped with a warning, not treated as errors.
                if (settingKey == null) {
                    Log.w(TAG, "No SettingType found for legacy index: " + i);
                    continue;
                }
                String newKey = settingKey.repositoryKey;
                // Interior empty fields, as in "0//1", reach parseLegacyValue as "" and get the
                // key's default.
                Object convertedValue = parseLegacyValue(settingKey, values[i]);

                migratedSettings.put(newKey, convertedValue);
                Log.v(TAG, "Migrated " + newKey + " = " + convertedValue);

            }

            // Fills defaults for keys whose index lies past the end of the split result.
            for (var settingKey : SettingsKey.values()) {
                if (!migratedSettings.containsKey(settingKey.repositoryKey)) {
                    migratedSettings.put(settingKey.repositoryKey, settingKey.defaultValue);
                }
            }

            Log.d(TAG, "Successfully migrated " + migratedSettings.size() + " settings");
            return migratedSettings;

        } catch (Exception e) {
            Log.e(TAG, "Failed to migrate legacy data, returning defaults", e);
            // Every key is overwritten with its default, so no partially migrated value survives a
            // failure.
            for (var key : SettingsKey.values()) {
                migratedSettings.put(key.repositoryKey, key.defaultValue);
            }
            return migratedSettings;
        }
    }

    /**
     * Returns default settings for all keys.
     */
    private static HashMap<String, Object> getDefaultSettings() {
        HashMap<String, Object> defaults = new HashMap<>();

        for (var key : SettingsKey.values()) {
            defaults.put(key.repositoryKey, key.defaultValue);
        }

        return defaults;
    }

    /**
     * s must not be null. Empty input returns the key's default before type dispatch.
     */
    public static Object parseLegacyValue(SettingsKey key, String s) {
        final var defaultKey = key.defaultValue;
        final var keyName = key.repositoryKey;

        if (s.isEmpty()) {
            return defaultKey;
        }

        try {

            // Type ordinal 0 is boolean, 1 is integer and 2 is string. Any other ordinal returns
            // the default.
            switch (key.valueType.ordinal()) {
                case 0 -> {
                    // Boolean: "0" = false, empty = false, non-zero = true
                    if ("0".equals(s)) {
                        return false;
                    }
                    if (s.isEmpty()) {
                        return false;
                    }

                    // Try parsing as integer
                    try {
                        // For example, "2" and "-1" give true, while "x" gives false.
                        int intValue = Integer.parseInt(s);
                        return intValue != 0;
                    } catch (NumberFormatException e) {
                        Log.w(TAG, "Cannot parse boolean from legacy value: " + s);
                        return false;
                    }
                }
                case 1 -> {
                    // Integer
                    if (s.isEmpty()) {
                        return 0;
                    }

                    try {
                        return Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        Log.w(TAG, "Cannot parse integer from legacy value: " + s);
                        return 0;
                    }
                }
                case 2 -> {
                    // String: "0" stands for an empty string
                    if ("0".equals(s)) {
                        return "";
                    }
                    return s;
                }
                default -> {
                    Log.w(TAG, "Unknown value type for " + keyName);
                    return defaultKey;
                }
            }
        } catch (NumberFormatException e) {
            Log.w(TAG, "Failed to parse legacy value for " + keyName + ": " + s);
            return defaultKey;
        }
    }

    /**
     * Serializes HashMap settings back to legacy format for backup.
     *
     * @param settings HashMap with settings in new format
     * @return Legacy slash-delimited string
     */
    public static String serializeLegacy(Map<String, Object> settings) {
        StringBuilder builder = new StringBuilder();

        // Find the maximum index
        int maxIndex = -1;
        // Output always has maxIndex+1 fields. Indexes without a key, and null values, are written
        // as "0". With no keys at all the result is "".
        for (var key : SettingsKey.values()) {
            if (key.index > maxIndex) {
                maxIndex = key.index;
            }
        }

        // Build values by index
        for (int i = 0; i <= maxIndex; i++) {
            // Find the key for this index
            SettingsKey type = null;
            for (var key : SettingsKey.values()) {
                if (key.index == i) {
                    type = key;
                    break;
                }
            }

            String value = "0";
            if (type != null) {
                var rawValue = settings.get(type.repositoryKey);
                if (rawValue != null) {
                    value = switch (type.valueType.ordinal()) {
                        case 0 -> {
                            // A boolean-typed value must be a Boolean, or this throws
                            // ClassCastException.
                            yield ((Boolean) rawValue) ? "1" : "0";
                        }
                        case 1, 2 -> {
                            var val = rawValue.toString();
                            // Empty text becomes "0", so every field is non-empty and split keeps
                            // its position.
                            yield val.isEmpty() ? "0" : val;
                        }
                        default -> "0";
                    };
                }
            }

            builder.append(value);
            // No trailing slash is written. For example, three fields give "1/0/5".
            if (i < maxIndex) {
                builder.append("/");
            }
        }

        return builder.toString();
    }

    /**
     * Input is Base64. The key is the first 16 bytes of the literal in the default charset, used
     * as an AES key with the fixed iv.
     */
    public static String decryptValue(String key) {
        try {
            var keyBytes = "goodlock_almenex".getBytes();
            var keyValue = new byte[16];
            for (int i = 0; i < keyValue.length; i++)
                keyValue[i] = keyBytes[i];
            var encrypted = Base64.decode(key, Base64.DEFAULT);
            var secretKeySpec = new SecretKeySpec(keyValue, "AES");
            var alg = "AES/CBC/PKCS5Padding";
            var cipher = Cipher.getInstance(alg);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            return new String(cipher.doFinal(encrypted));
        } catch (Throwable t) {
            // Checked crypto exceptions are rethrown unchanged, so callers see them without a
            // throws clause.
            throw rethrow(t);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, which lets a checked Throwable escape.
     * This method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}

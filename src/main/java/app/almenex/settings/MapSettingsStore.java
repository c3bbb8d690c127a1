package app.almenex.settings;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores a flat map as comma-separated key=value pairs within the Settings.Secure scope.
 * Only the display compat and orientation control stores can be obtained.
 */
public final class MapSettingsStore {

    public static final String ORIENTATION_CONTROL = "almenex_settings_orientationcontrol_renewal";
    public static final String DISPLAY_COMPAT = "torridor_settings_displaycompat";
    /**
     * One store is cached per name for the life of the process. The first Context passed for a
     * name is the one kept.
     */
    public static final ConcurrentHashMap<String, MapSettingsStore> instances = new ConcurrentHashMap<>();
    public final Context context;
    public final String settingsName;

    public MapSettingsStore(Context context, String name) {
        this.context = context;
        this.settingsName = name;
    }

    /**
     * Returns null for a null or unsupported name. The two name constants always yield a store.
     */
    public static MapSettingsStore obtain(Context context, String name) {
        if (name == null) return null;

        if (instances.containsKey(name)) {
            return instances.get(name);
        }

        if (name.equals(ORIENTATION_CONTROL)
                || name.equals(DISPLAY_COMPAT)) {
            var result = new MapSettingsStore(context, name);
            instances.put(name, result);
            return result;
        }
        // other names are not supported
        return null;
    }

    /**
     * Type 1 keeps the string, 2 parses an Integer and 3 parses a Float. Null or empty input gives
     * 0 or 0F for numeric types and is returned unchanged for others.
     */
    public static Object convertValue(int type, String v) {
        if (v == null || v.isEmpty()) {
            Log.w("MapSettingsConverter", "Empty string for conversion, returning default");
            if (type == 2) {
                return 0;
            }

            if (type == 3) {
                return 0F;
            }

            return v;
        }

        if (type == 1) {
            return v;
        }

        if (type == 2) {
            try {
                // Integer.valueOf rejects spaces and overflow, so " 5" or "3000000000" give 0.
                return Integer.valueOf(v);
            } catch (NumberFormatException e) {
                Log.w("MapSettingsConverter", "Cannot parse number: " + v + ", hint: " + type);
                return 0;

            }
        }

        if (type == 3) {
            try {
                return Float.valueOf(v);
            } catch (NumberFormatException e) {
                Log.w("MapSettingsConverter", "Cannot parse number: " + v + ", hint: " + type);
                return 0F;
            }
        }

        return v;
    }

    /**
     * Writes all entries of the map as comma-separated key=value pairs to the settings store.
     *
     * @param map keyvalue pairs to be written
     */
    public void save(final ConcurrentHashMap<String, Object> map) {
        // Each pair ends with ",", so {a=1} gives "a=1,". Keys and values must not contain ',' or
        // '=' to read back as written.
        StringBuilder accumulator = new StringBuilder();
        for (var key : map.keySet()) {
            var value = map.get(key);
            accumulator.append(key)
                    .append("=")
                    .append(value)
                    .append(",");
        }

        Settings.Secure.putString(context.getContentResolver(), settingsName, accumulator.toString());
    }

    /**
     * Reads entries from settings store scoped at this.settingsName and inserts them
     * into @param map, converting the values to integers.
     *
     * @param out map that is filled
     */
    public void load(ConcurrentHashMap<String, Object> out) {
        final String storedValue = Settings.Secure.getString(context.getContentResolver(), settingsName);
        // The map is cleared even when nothing is stored, so an unset key yields an empty map.
        out.clear();
        if (!TextUtils.isEmpty(storedValue)) {

            for (var entry : storedValue.split(",")) {
                var entryValue = entry.split("=");
                var k = entryValue[0];
                // Each entry needs a non-empty part after '='. Both "a" and "a=" throw
                // ArrayIndexOutOfBoundsException, because split drops the empty trailing part.
                var v = entryValue[1];
                // Values always come back as Integer, so a saved Float or text that is not an int
                // reads as 0.
                out.put((String) convertValue(1, k), convertValue(2, v));
            }
        }
    }
}

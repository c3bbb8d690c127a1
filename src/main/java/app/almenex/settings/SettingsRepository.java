/*
 * Keeps one process-wide settings map in memory, loaded from the JSON held in the secure setting
 * almenex_setting_json_repository, and writes the whole map back after each change. The
 * constructor can first migrate the legacy almenex_setting_repository string into the JSON
 * setting, then merges the stored JSON into the cache. Typed getters recover values from other
 * stored types and fall back to each key's default. The cover widget list value is also written
 * into slot 25 of the legacy '/'-separated string, whose slots are re-read before each rebuild.
 */
package app.almenex.settings;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.coverstar.appwidget.AppsLauncherWidgetProvider;
import com.samsung.android.almenex.AlmeNexImpl;
import com.samsung.android.almenex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings cache shared by every instance and written through to the JSON DB. Every instance
 * guards it with the one shared lock, and the legacy '/'-separated slot string is still rewritten
 * for the cover widget list.
 */
public final class SettingsRepository {

    public final Context context;
    // The shared cache itself, so every instance locks alike: a new instance's reload on a
    // background thread must not put an older load over a save made in between.
    public final Object lock = cache;

    // Cache
    public static final HashMap cache = new HashMap();

    // Slots of the legacy repository string
    public static final ArrayList settingSlots = new ArrayList();

    /**
     * Migration must run before the load below. It writes only the JSON setting and never the
     * cache, so this load is what brings migrated values in. putAll merges, so cache entries under
     * keys absent from the loaded map stay.
     */
    public SettingsRepository(Context context, boolean runMigration) {
        this.context = context;

        if (runMigration) {
            runLegacyMigrationIfNeeded();
        }

        // Initialize cache from JSON DB
        synchronized (lock) {
            HashMap loaded = loadFromJsonRepository();
            cache.putAll(loaded);
        }
    }

    // region Public API

    /**
     * Save a setting value and persist it to the JSON DB
     */
    public final void saveSetting(Object value, String repositoryKey) {

        // Monitors are reentrant, so persistToJsonRepository's own synchronized(lock) does not
        // block here. Holding the lock across both steps makes the written JSON match the cache
        // state just produced. Each save rewrites the whole map, not one key.
        synchronized (lock) {
            // Update cache
            cache.put(repositoryKey, value);

            // Persist to JSON repository
            persistToJsonRepository();

            Log.d("SettingDBUtilRefactored", String.format("Saved setting: %s = %s", repositoryKey, value));
        }
    }

    /**
     * An active widget session (sessionActive) stores the given value. Otherwise an enabled master
     * setting stores "backup,0", and with both off "backup,0" goes into the '#'-joined repository
     * string.
     */
    public final void updateCoverWidgetList(String widgetListValue) {
        // Three exclusive cases, checked in order: active session, enabled master setting, then
        // neither. The first two go through setValue, which also persists to the JSON setting and
        // rewrites the slot string.
        boolean switchingOn = AppsLauncherWidgetProvider.sessionActive;
        if (switchingOn) {
            setValue(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID, widgetListValue);
            return;
        }

        boolean enabled = isEnabled();
        if (enabled) {
            setValue(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID, "backup,0");
            return;
        }
        String[] tokens = AlmeNexImpl.getSettings(context);
        if (tokens == null) {
            // A null token array leaves everything unchanged, the cache included.
            return;
        }
        synchronized (lock) {
            // Only the cache changes here, and persistToJsonRepository is not called, so the JSON
            // setting takes this entry at the next save.
            cache.put("coverWidgetListIncludedUserId", "backup,0");

            String fullLegacy = LegacyDataMigration.serializeLegacy(cache);
            // The first '#'-separated token becomes the legacy serialization of the whole cache,
            // and the other tokens are written back as they came. E.g. {"old","x","y"} becomes
            // "<legacy>#x#y".
            tokens[0] = fullLegacy; // 기존 jsonPart
            String merged = String.join("#", tokens);
            AlmeNexImpl.saveSettingsRepository(context, merged);
        }
    }

    /**
     * Get a boolean setting value
     */
    public final boolean getBoolean(SettingsKey key) {
        synchronized (lock) {
            Object value = cache.get(key.repositoryKey);

            // An Integer is true when nonzero, but a String only when it parses to exactly 1. So
            // Integer 2 reads true while "2" reads false, and "true" fails to parse and yields the
            // default. A missing key (null) or any other type also yields the default.
            if (value instanceof Boolean) {
                return (boolean) value;
            }

            // Type recovery
            if (value instanceof Integer) {
                int intValue = (int) value;
                return intValue != 0;
            }

            if (value instanceof String) {
                String str = (String) value;
                if (str.isEmpty()) {
                    Log.w("SettingDBUtilRefactored", "Empty string for " + key.repositoryKey + ", returning default");
                    return (Boolean) key.defaultValue;
                }
                try {
                    int intValue = Integer.parseInt(str);
                    return intValue == 1;
                } catch (NumberFormatException e) {
                    Log.w("SettingDBUtilRefactored", "Cannot parse boolean from string for " + key.repositoryKey);
                    return (Boolean) key.defaultValue;
                }
            }

            Log.w("SettingDBUtilRefactored", "Type mismatch for " + key.repositoryKey + ", returning default");
            return (Boolean) key.defaultValue;
        }
    }

    /**
     * Get an integer setting value
     */
    public final int getInt(SettingsKey key) {
        synchronized (lock) {
            Object value = cache.get(key.repositoryKey);

            // Only an Integer or a numeric string counts. A Boolean, a Long, a missing key or an
            // unparsable string ends at the default. An unparsable string logs twice, because the
            // catch falls through to the type-mismatch warning.
            if (value instanceof Integer) {
                return (int) value;
            }

            // Type recovery from String
            if (value instanceof String) {
                String str = (String) value;
                if (str.isEmpty()) {
                    Log.w("SettingDBUtilRefactored", "Empty string for " + key.repositoryKey + ", returning default");
                    return (int) key.defaultValue;
                }
                try {
                    return Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    Log.w("SettingDBUtilRefactored", "Cannot parse integer from string for " + key.repositoryKey);
                }
            }

            Log.w("SettingDBUtilRefactored", "Type mismatch for " + key.repositoryKey + ", returning default");
            return (int) key.defaultValue;
        }
    }

    /**
     * Get a string setting value
     */
    public final String getString(SettingsKey key) {
        synchronized (lock) {
            Object value = cache.get(key.repositoryKey);

            // No conversion is done: a stored Integer or Boolean, or a missing key, gives
            // defaultValue and not its text.
            if (value instanceof String) {
                return (String) value;
            }

            Log.w("SettingDBUtilRefactored", "Type mismatch for " + key.repositoryKey + ", returning default");
            return (String) key.defaultValue;
        }


    }

    // endregion

    // region JSON Repository

    /**
     * Load all settings from JSON DB
     */
    public final HashMap loadFromJsonRepository() {
        String jsonRepository = Settings.Secure.getString(
                context.getContentResolver(),
                "almenex_setting_json_repository"
        );

        // Both branches yield an entry for every SettingsKey, since fromJson also fills absent
        // keys with defaults.
        if (jsonRepository == null || jsonRepository.isEmpty()) {
            Log.d("SettingDBUtilRefactored", "No data found in JSON DB, initializing with defaults");
            // Initialize with defaults
            HashMap defaults = new HashMap();
            for (SettingsKey key : SettingsKey.values()) {
                defaults.put(key.repositoryKey, key.defaultValue);
            }
            return defaults;
        }

        HashMap settings = SettingsJsonSerializer.fromJson(jsonRepository);
        Log.d("SettingDBUtilRefactored", "Loaded " + settings.size() + " settings from JSON DB");
        return settings;
    }

    /**
     * Persist all cached settings to JSON DB
     */
    public final void persistToJsonRepository() {
        synchronized (lock) {
            // A null from toJson skips the write without a log line and leaves the stored JSON as
            // it was. Secure.putString needs WRITE_SECURE_SETTINGS, and any thrown failure is only
            // logged. In that case the cache keeps the new values that storage lacks.
            String jsonString = SettingsJsonSerializer.toJson(cache);
            if (jsonString != null) {
                try {
                    Settings.Secure.putString(
                            context.getContentResolver(),
                            "almenex_setting_json_repository",
                            jsonString
                    );
                    Log.d("SettingDBUtilRefactored", "Settings persisted successfully to JSON DB");
                } catch (Exception e) {
                    Log.e("SettingDBUtilRefactored", "Failed to persist settings to JSON DB", e);
                }
            }
        }
    }

    /**
     * Reload cache from JSON DB
     */
    public final void reloadCache() {
        synchronized (lock) {
            // Clear and refill happen in one lock hold, so getters on other threads never see the
            // empty cache between them. Unlike the constructor's merge, entries missing from the
            // stored JSON are dropped.
            cache.clear();
            cache.putAll(loadFromJsonRepository());
        }
    }

    /**
     * Restore settings from backup data
     */
    public final void restoreSettings(String backupData) {
        // Null or empty data returns before the cache or storage is touched.
        if (backupData == null || backupData.isEmpty()) {
            Log.w("SettingDBUtilRefactored", "Empty restore data");
            return;
        }

        // Defaults go in first, so keys the backup lacks end at their defaults, not at the values
        // held before the restore. Data that isLegacyFormat does not accept is read as JSON, and
        // unparsable JSON also gives defaults.
        synchronized (lock) {
            // Initialize with defaults first
            initializeDefaults();

            // Try to detect format and restore accordingly
            if (LegacyDataMigration.isLegacyFormat(backupData)) {
                HashMap migrated = LegacyDataMigration.parseLegacyData(backupData);
                cache.putAll(migrated);
            } else {
                // Try as JSON format
                HashMap parsed = SettingsJsonSerializer.fromJson(backupData);
                cache.putAll(parsed);
            }

            // Persist to JSON DB
            persistToJsonRepository();
            Log.d("SettingDBUtilRefactored", "Settings restored successfully");
        }
    }

    // endregion

    // region Legacy repository

    /**
     * Builds the legacy slot string, with the given value in slot 25
     */
    public final String buildSlotString(String coverWidgetListIncludedUserId) {
        // Writes 29 slots, 0 through 28, each followed by '/'. Slot 25 always holds the given
        // value. Other slots come from the stored string, missing ones become "0", and stored
        // slots past 28 are dropped. E.g. stored "a/b" with value "v" gives "a/b/", then 23 "0/",
        // then "v/0/0/0/".
        String newSerializedWidgetList = "";
        StringBuilder stringBuilder = new StringBuilder();
        synchronized (lock) {
            // Re-reads the stored string into the shared settingSlots under the same lock, so this
            // build uses the current slots.
            loadSlotsFromRepository();
            for (int i = 0; i <= 28; i++) {
                if (i == 25) {
                    stringBuilder.append(coverWidgetListIncludedUserId);
                    stringBuilder.append("/");
                    newSerializedWidgetList = stringBuilder.toString();
                }
                else if (i < settingSlots.size()) {
                    stringBuilder.append((String) settingSlots.get(i));
                    stringBuilder.append("/");
                    newSerializedWidgetList = stringBuilder.toString();
                }
                else {
                    stringBuilder.append("0/");
                    newSerializedWidgetList = stringBuilder.toString();
                }
            }
        }

        return newSerializedWidgetList;
    }

    private void runLegacyMigrationIfNeeded() {
        String jsonRepository = Settings.Secure.getString(
                context.getContentResolver(),
                "almenex_setting_json_repository"
        );

        // Migration never overwrites existing JSON data. It runs only when the JSON setting is
        // null or empty and the legacy setting holds legacy-format data.
        if (jsonRepository != null && !jsonRepository.isEmpty()) {
            Log.d("SettingDBUtilRefactored", "JSON DB already exists, skipping migration");
            return;
        }

        String legacyRepository = Settings.Secure.getString(
                context.getContentResolver(),
                "almenex_setting_repository"
        );

        if (legacyRepository == null || legacyRepository.isEmpty()) {
            Log.d("SettingDBUtilRefactored", "No legacy data found in old DB, skipping migration");
            return;
        }

        // A legacy value not in legacy format is left alone and nothing is written, so the
        // constructor's load then falls back to defaults.
        if (LegacyDataMigration.isLegacyFormat(legacyRepository)) {
            Log.i("SettingDBUtilRefactored", "Legacy format detected in old DB, migrating to JSON DB (one-time migration)");
            HashMap migrated = LegacyDataMigration.parseLegacyData(legacyRepository);
            // The legacy setting stays in place. Later runs skip migration because the JSON
            // setting now exists, while a failed toJson writes nothing, so the next construction
            // tries again.
            String jsonString = SettingsJsonSerializer.toJson(migrated);
            if (jsonString != null) {
                try {
                    Settings.Secure.putString(
                            context.getContentResolver(),
                            "almenex_setting_json_repository",
                            jsonString
                    );
                    Log.i("SettingDBUtilRefactored", "Successfully migrated legacy data to JSON DB");
                } catch (Exception e) {
                    Log.e("SettingDBUtilRefactored", "Failed to save migrated data to JSON DB", e);
                }
            }
        } else {
            Log.d("SettingDBUtilRefactored", "Old DB contains JSON format, but new JSON DB doesn't exist. Skipping migration.");
        }
    }

    public static void clearCache() {
        // Locks on cache, the same object as lock, so this is ordered with every instance's
        // synchronized blocks.
        synchronized (cache) {
            cache.clear();
        }
    }

    public static void initializeDefaults() {
        // Overwrites each SettingsKey entry and leaves other keys. It takes no lock itself, and
        // restoreSettings calls it while holding lock.
        for (SettingsKey key : SettingsKey.values()) {
            cache.put(key.repositoryKey, key.defaultValue);
        }
    }

    public final String getTitleResource(SettingsKey key) {
        Resources resources = context.getResources();

        // Ids without a case, such as 7 or 9 through 16, return null. Ids 2 and 8 give the same
        // string.
        switch (key.titleResId) {
            case 0: return resources.getString(R.string.str_split_guide_view_title);
            case 1: return resources.getString(R.string.str_custom_density_title);
            case 2: return resources.getString(R.string.str_force_keep_process_title);
            case 3: return resources.getString(R.string.str_minimized_blocked_title);
            case 4: return resources.getString(R.string.text_corner_gesture_size);
            case 5: return resources.getString(R.string.str_toggle_long_press_title);
            case 6: return resources.getString(R.string.str_stay_focus_title);
            case 8: return resources.getString(R.string.str_force_keep_process_title);
            case 17: return resources.getString(R.string.str_use_letterbox_title);
            case 20: return resources.getString(R.string.str_cover_launcher_settings_title);
            case 22: return resources.getString(R.string.str_orientation_control_allow_rotation_when_landscape_title);
            case 23: return resources.getString(R.string.str_cover_game_widget_settings_title);
            case 26: return resources.getString(R.string.str_ensure_launch_title);
            case 27: return resources.getString(R.string.str_dexstar_high_resolutions_for_external_display);
            case 28: return resources.getString(R.string.str_rennetia_settings_title);
            default: return null;
        }
    }


    public final void loadSlotsFromRepository() {
        // 기존 레포지토리 값이 있으면 로드
        String repositoryValue = Settings.Secure.getString(context.getContentResolver(), "almenex_setting_repository");
        // The slots are read afresh each time, so a cleared repository leaves none behind.
        settingSlots.clear();
        // settingSlots is cleared before this check, so an absent or empty stored string leaves it
        // empty.
        if (repositoryValue == null || repositoryValue.isEmpty()) {
            return;
        }

        // Every stored part becomes a slot.
        String[] oldSlots = repositoryValue.split("/");
        // String.split drops trailing empty parts, so the final '/' that buildSlotString writes
        // adds no empty slot and a rebuild keeps 29 slots. Empty parts between slashes stay as ""
        // slots.
        synchronized (lock) {
            for (String value : oldSlots) {
                settingSlots.add(value);
            }
            return;
        }

    }

// endregion

    // region 기타 API

    public final boolean isEnabled() {
        // returns true if stars are enabled
        // returns false if stars are disabled
        return Settings.Secure.getInt(context.getContentResolver(), "almenex_master_setting", 0) == 1;
    }

    public final void setValue(SettingsKey flag, String value) {
        // A null value is stored as "", and saveSetting persists it to the JSON setting before any
        // slot-string work.
        saveSetting(value != null ? value : "", flag.repositoryKey);

        // Only the cover widget list key also rewrites the legacy slot string. For other keys the
        // method ends after the save.
        if (SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID.equals(flag)) {
            if (value == null) {
                value = "";
            }
            synchronized (lock) {
                // buildSlotString takes lock again, which reentrancy allows. The JSON save above
                // has already happened, and a failed write here is only logged.
                String newSerializedWidgetList = buildSlotString(value);

                try {
                    Settings.Secure.putString(context.getContentResolver(), "almenex_setting_repository", newSerializedWidgetList);
                    Log.d("SettingDBUtilRefactored", "save [TYPE_COVER_WIDGET_LIST_INCLUDED_USERID], value is " + value);
                } catch (Exception e) {
                    Log.d("SettingDBUtilRefactored", e.getLocalizedMessage());
                }
            }
        }
    }

    // endregion





}

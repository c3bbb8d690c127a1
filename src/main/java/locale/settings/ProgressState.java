package locale.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import app.almenex.settings.SettingsJsonSerializer;
import app.almenex.settings.SettingsKey;

import java.util.HashMap;

/**
 * The master switch and the RenneTia switch, as the widget viewer and its settings screen see them.
 * The RenneTia switch lives in the settings' JSON DB, the one SettingsRepository caches.
 */
public final class ProgressState {

    public final Context context;

    public ProgressState(Context context) {
        this.context = context;
    }

    public final boolean isMasterEnabled() {
        return Settings.Secure.getInt(context.getContentResolver(), "almenex_master_setting", 0) == 1;
    }

    public final void turnOnMasterSetting() {
        Settings.Secure.putInt(context.getContentResolver(), "almenex_master_setting", 1);
    }

    public final boolean isRenneTiaEnabled() {
        return (Boolean) readSettings().get(SettingsKey.RENNETIA_ENABLED.repositoryKey);
    }

    public final void setRenneTiaEnabled(boolean enabled) {
        HashMap settings = readSettings();
        settings.put(SettingsKey.RENNETIA_ENABLED.repositoryKey, enabled);
        String json = SettingsJsonSerializer.toJson(settings);
        // Null means it could not be serialized; the stored settings are then left as they were.
        if (json != null) {
            Settings.Secure.putString(context.getContentResolver(), "almenex_setting_json_repository", json);
        }
    }

    // Every setting, with defaults for those not stored yet.
    private HashMap readSettings() {
        ContentResolver resolver = context.getContentResolver();
        return SettingsJsonSerializer.fromJson(Settings.Secure.getString(resolver, "almenex_setting_json_repository"));
    }
}

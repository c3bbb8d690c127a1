package locale.settings;

import android.content.Context;
import android.provider.Settings;

import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;

/**
 * The master switch and the RenneTia switch, as the widget viewer and its settings screen see them.
 */
public final class ProgressState {

    public final SettingsRepository settingsRepository;

    public ProgressState(Context context) {
        settingsRepository = new SettingsRepository(context, false);
    }

    public final boolean isMasterEnabled() {
        return settingsRepository.isEnabled();
    }

    public final void turnOnMasterSetting() {
        Settings.Secure.putInt(settingsRepository.context.getContentResolver(), "almenex_master_setting", 1);
    }

    public final boolean isRenneTiaEnabled() {
        return settingsRepository.getBoolean(SettingsKey.RENNETIA_ENABLED);
    }

    public final void setRenneTiaEnabled(boolean enabled) {
        settingsRepository.saveSetting(enabled, SettingsKey.RENNETIA_ENABLED.repositoryKey);
    }
}

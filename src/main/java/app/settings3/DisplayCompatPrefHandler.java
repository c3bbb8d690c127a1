/*
 * Drives three preferences of the settings fragment: an entry that opens the display-compat
 * screen, a switch tied to the secure "do not show custom bounds dialog" setting, and a letterbox
 * switch stored in the fragment's SettingsRepository. The constructor looks all three up by the
 * keys of a TypedHolder built from the activity, so keys.first, second and third must name
 * preferences the fragment holds. refresh pulls the stored bounds value into its switch,
 * handleChange pushes switch states back out and logs them to analytics, and setListener wires
 * only the entry for clicks.
 */
package app.settings3;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

import com.samsung.android.analytics.SASetting;
import com.samsung.android.torridor.view.DisplayCompatSettings;

import analytics.logging.AnalyticsFacade;

import app.jalronex.gts.PreferenceHost;
import app.helpers.TypedHolder;
import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;

public final class DisplayCompatPrefHandler extends PreferenceHandler {
    public final TorriDorSettingsFragment fragment;
    public final TypedHolder keys;
    public final Preference boundsPref;
    public final SwitchPreference boundsSwitch;
    public final SwitchPreference letterboxSwitch;

    public DisplayCompatPrefHandler(TorriDorSettingsFragment fragment) {
        this.fragment = fragment;
        this.keys = new TypedHolder(fragment.activity);
        this.boundsPref = fragment.findPreference((String) keys.first);
        this.boundsSwitch = (SwitchPreference) fragment.findPreference((String) keys.second);
        this.letterboxSwitch = (SwitchPreference) fragment.findPreference((String) keys.third);

        // Only when this flag reads true is the letterbox switch seeded from the stored
        // LETTERBOX_ENABLED value and made visible; otherwise both are left as declared.
        if (fragment.cutoutPolicy.readFlag("supportCustomBackground", "FW_CUSTOM_LETTERBOX")) {
            letterboxSwitch.setChecked(fragment.themeManager.getBoolean(SettingsKey.LETTERBOX_ENABLED));
            letterboxSwitch.setVisible(true);
        }
    }

    @Override
    public final boolean handleClick(String key) {
        if (((String) keys.first).equals(key)) {
            TorriDorSettingsFragment f = fragment;
            // Named by class name: the screen is built apart from this one.
            f.activity.startActivity(new Intent(f.activity, DisplayCompatSettings.class));
        }
        // Returns false even after launching, so the click is never reported as consumed.
        return false;
    }

    @Override
    public final void refresh() {
        boolean enabled = fragment.settingsBridge.isDoNotShowBoundsDialog();
        // Sets the switch only on a difference, so an unchanged value leaves it untouched.
        if (enabled != boundsSwitch.isChecked()) {
            boundsSwitch.setChecked(enabled);
        }
    }

    @Override
    public final boolean handleChange(String key) {
        if (((String) keys.second).equals(key)) {
            boolean dialogDismissed = fragment.settingsBridge.isDoNotShowBoundsDialog();
            TwoStatePreference switchPref = boundsSwitch;
            boolean newValue = switchPref.isChecked();
            // The secure setting and its analytics event are written only when the switch differs
            // from the stored value: stored 0 with the switch now checked writes 1, while an equal
            // pair writes nothing yet still returns true.
            if ((dialogDismissed ? 1 : 0) != (newValue ? 1 : 0)) {
                Context ctx = (Context) fragment.settingsBridge.source;
                Settings.Secure.putInt(ctx.getContentResolver(),
                        "torridor_settings_do_not_show_custom_bounds_dialog",
                        newValue ? 1 : 0);
                AnalyticsFacade.saveSetting(
                        new SASetting.BoundsCompatDoNetShowAgainDialog(newValue));
            }
            return true;
        }

        if (((String) keys.third).equals(key)) {
            boolean newValue = letterboxSwitch.isChecked();
            SettingsRepository repo = fragment.themeManager;
            // Saved under "useLetterbox" and also handed to the stateTracker, so the stored value
            // and the live state both take the new value.
            repo.saveSetting(newValue, "useLetterbox");
            fragment.stateTracker.setUseLetterbox(newValue);
            AnalyticsFacade.saveSetting(new SASetting.UseLetterBox(newValue));
            return true;
        }

        return false;
    }

    @Override
    public final void setListener(PreferenceHost listener) {
        boundsPref.setOnPreferenceClickListener(listener);
    }
}

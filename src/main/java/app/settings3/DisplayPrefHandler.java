/*
 * One handler class serves two preferences chosen by mode: mode 1 runs the switch for the global
 * fill_udc_display_cutout setting, and any other mode builds the front-screen apps entry. The
 * constructor picks the preference and the form of keys (a plain String for the entry, a
 * CutoutPreferenceKeys for the switch), and every override later switches on the same mode and
 * casts keys and preference to match. handleClick and setListener act only when mode is exactly 0,
 * refresh and handleChange only when it is 1; other cases fall back to the empty base behaviour.
 */
package app.settings3;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.samsung.android.analytics.SASetting;
import com.samsung.android.almenex.R;
import com.samsung.android.almenex.tiles.FillUdcCutoutTile;

import layout.Paragraph;

import analytics.logging.AnalyticsFacade;

import app.jalronex.gts.PreferenceHost;
import app.common.prefs.TorriDorSettings;

public final class DisplayPrefHandler extends PreferenceHandler {
    public final int mode;
    public final TorriDorSettingsFragment fragment;
    /**
     * Holds a String in the entry mode and a CutoutPreferenceKeys in mode 1; each reader casts
     * according to mode.
     */
    public final Object keys;
    public final Preference preference;

    public DisplayPrefHandler(TorriDorSettingsFragment fragment, int mode) {
        this.mode = mode;
        // Each branch assigns the final fields itself, so a new mode needs its own branch that
        // sets fragment, keys and preference.
        switch (mode) {
            default: {
                this.fragment = fragment;
                Object[] args = new Object[2];
                String s = fragment.activity.getString(R.string.pref_key_front_screen_apps);
                this.keys = s;
                Preference p = fragment.findPreference(s);
                this.preference = p;
                // The title becomes str_spin_off formatted with the declared title and the
                // continuity string as its two arguments.
                args[0] = p.getTitle().toString();
                args[1] = fragment.activity.getString(R.string.str_spin_off_to_front_screen_continuity);
                String title = fragment.activity.getString(R.string.str_spin_off, args);
                p.setTitle(title);
                // Hidden when spin-off is unsupported or the FW_MULTI_FOLD flag reads true; the
                // title has already been rewritten either way.
                if (fragment.cutoutPolicy.isSpinOffUnsupported()
                        || fragment.cutoutPolicy.readFlag("isMultiFoldDevice", "FW_MULTI_FOLD")) {
                    p.setVisible(false);
                }
                return;
            }
            case 1: {
                this.fragment = fragment;
                CutoutPreferenceKeys s = new CutoutPreferenceKeys(fragment.activity);
                this.keys = s;
                SwitchPreference sp = (SwitchPreference) fragment.findPreference(s.key);
                this.preference = sp;
                // Only on a device with a display cutout is the feature preference made visible
                // and the focus listener added; elsewhere the switch gets no refresh on focus
                // gain.
                if (fragment.cutoutPolicy.hasDisplayCutout(fragment.activity)) {
                    Preference hidden = fragment.findPreferenceById(R.string.pref_key_udc_cutout_feature);
                    hidden.setVisible(true);
                    // The listener sits on the host activity's decor view, so it fires on that
                    // window's focus changes and keeps a reference to this handler.
                    fragment.getHostActivity().getWindow().getDecorView()
                            .getViewTreeObserver()
                            .addOnWindowFocusChangeListener(new CutoutFocusListener(this));
                }
                return;
            }
        }
    }

    @Override
    public boolean handleClick(String key) {
        switch (mode) {
            case 0: {
                String s = (String) keys;
                if (!s.equals(key)) {
                    return false;
                }
                Paragraph pb = fragment.cutoutPolicy.helper;
                // The launch runs while holding the helper's lock. A failure is shown as a
                // toast and logged, not thrown.
                synchronized (pb) {
                    try {
                        Intent componentByName = new Intent(
                                "com.samsung.settings.FRONT_SCREEN_APPS_SETTINGS");
                        // setFlags replaces any flags the intent already had with this value.
                        componentByName.setFlags(268435456);
                        ((Context) pb.context).startActivity(componentByName);
                    } catch (Exception e) {
                        Toast.makeText((Context) pb.context,
                                "Fail to go to FullScreenApps! error=" + e.toString(), 1).show();
                        Log.e("GoToSettings", "Exception : " + e);
                    }
                }
                // Returns true for a matching key even when the launch failed, so the click counts
                // as handled.
                return true;
            }
            default:
                return super.handleClick(key);
        }
    }

    @Override
    public void refresh() {
        switch (mode) {
            case 1: {
                // Reads with 0 as default, so an absent setting shows the switch off;
                // CutoutFocusListener does the same read on focus gain.
                Context ctx = (Context) fragment.settingsBridge.source;
                boolean enabled = Settings.Global.getInt(ctx.getContentResolver(),
                        "fill_udc_display_cutout", 0) != 0;
                ((SwitchPreference) preference).setChecked(enabled);
                return;
            }
            default:
        }
    }

    @Override
    public boolean handleChange(String key) {
        switch (mode) {
            case 1: {
                CutoutPreferenceKeys s = (CutoutPreferenceKeys) keys;
                if (!s.key.equals(key)) {
                    return false;
                }
                TorriDorSettingsFragment f = fragment;
                TorriDorSettings bridge = f.settingsBridge;
                // The checked state maps to 1 or 0 and is written straight to the global setting.
                int value = ((SwitchPreference) preference).isChecked() ? 1 : 0;
                Settings.Global.putInt(((Context) bridge.source).getContentResolver(),
                        "fill_udc_display_cutout", value);
                AnalyticsFacade.saveSetting(
                        new SASetting.Display.FillUdcCutout(value != 0));
                // Whenever the tile setting reads 0 or is absent, on turning on or off alike, it
                // is set to 1, logged and the tile component enabled; once it is 1 this block is
                // skipped.
                if (Settings.Global.getInt(((Context) f.settingsBridge.source)
                        .getContentResolver(),
                        "fill_udc_display_cutout_tile", 0) == 0) {
                    Settings.Global.putInt(((Context) f.settingsBridge.source)
                            .getContentResolver(),
                            "fill_udc_display_cutout_tile", 1);
                    AnalyticsFacade.saveSetting(
                            new SASetting.Display.FillUdcCutoutTile(Boolean.TRUE));
                    FillUdcCutoutTile.setTileComponentEnabled(f.activity, true);
                }
                // Returns true for its own key whether or not the tile step ran.
                return true;
            }
            default:
                return super.handleChange(key);
        }
    }

    @Override
    public void setListener(PreferenceHost listener) {
        switch (mode) {
            case 0:
                preference.setOnPreferenceClickListener(listener);
                return;
            default:
        }
    }
}

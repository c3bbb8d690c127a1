/*
 * Acts as the click host for settings entries, starting a settings activity from the fragment's
 * activity on each click. The kind fixed at construction selects the target, and every path
 * returns false, so the click is never claimed as consumed.
 */
package app.settings3;

import android.content.Intent;

import androidx.preference.Preference;

import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity;
import com.samsung.android.coverstar.ui.apps.AppsLauncherSettingsActivity;
import com.samsung.android.priretor.ui.game.BrameTiaSettingsActivity;
import com.samsung.android.priretor.view.CoverLauncherSettingsActivity;
import com.samsung.android.almenex.domain.Rune;

import app.jalronex.gts.PreferenceHost;

/**
 * kind picks the screen to open. 0 opens a cover settings activity chosen by device features, 1
 * opens BrameTiaSettingsActivity, and any other value opens RenneTiaSettingActivity. The screen still out
 * of the build is named by class name.
 */
public final class NavigationClickListener implements PreferenceHost {
    public final int kind;
    public final TorriDorSettingsFragment host;

    public NavigationClickListener(TorriDorSettingsFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0: {
                TorriDorSettingsFragment h = host;
                Intent intent;
                // SUPPORT_APP_TRAY is tested before SUPPORT_LARGE_FRONT_SUB_DISPLAY, so a device
                // with both opens CoverJalroNexSettingsActivity, and one with neither falls
                // through to CoverLauncherSettingsActivity.
                if (Rune.SUPPORT_APP_TRAY) {
                    intent = new Intent(h.activity, CoverJalroNexSettingsActivity.class);
                } else if (Rune.SUPPORT_LARGE_FRONT_SUB_DISPLAY) {
                    intent = new Intent(h.activity, AppsLauncherSettingsActivity.class);
                } else {
                    intent = new Intent(h.activity, CoverLauncherSettingsActivity.class);
                }
                // All three paths add the same flag value; addFlags keeps any flags already set on
                // the intent.
                intent.addFlags(603979776);
                h.activity.startActivity(intent);
                break;
            }
            case 1: {
                TorriDorSettingsFragment h = host;
                Intent intent = new Intent(h.activity, BrameTiaSettingsActivity.class);
                intent.addFlags(603979776);
                h.activity.startActivity(intent);
                break;
            }
            default: {
                TorriDorSettingsFragment h = host;
                // setClassName takes the package from the activity, so the target is matched by
                // name only when startActivity resolves the intent, with no compile-time reference
                // to the class.
                Intent intent = new Intent().setClassName(h.activity, "com.samsung.android.rennetia.presentation.settings.RenneTiaSettingActivity");
                intent.addFlags(603979776);
                // Only this path tags the launch with the caller_package extra.
                intent.putExtra("caller_package", "almenex");
                h.activity.startActivity(intent);
                break;
            }
        }
        return false;
    }
}

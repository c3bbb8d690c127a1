/*
 * Holds the content URI of an external settings provider, built once when the class loads.
 */
package app.settings4;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class DesktopModeSettings {
    public static final Uri SETTINGS_URI;

    static {
        // Appends "/settings" to the provider authority; it is parsed once and then shared.
        Uri uri = Uri.parse("content://" + "com.sec.android.desktopmode.uiservice.SettingsProvider" + "/settings");
        SETTINGS_URI = uri;
        // Setting columns and their defaults are built here but not kept.
        new ArrayList<>(Arrays.asList("standalone_mode_rotate_app", "auto_open_last_app", "max_visible_freeform_count", "high_resolutions_for_external", "mouse_immersive_time_control"));
        new ArrayList<>(Arrays.asList("false", "false", "5", "false", "300"));
    }
}

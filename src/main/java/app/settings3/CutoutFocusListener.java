/*
 * Keeps the cutout switch of a DisplayPrefHandler in step with the global fill_udc_display_cutout
 * setting by re-reading it whenever the window gains focus.
 */
package app.settings3;

import android.content.Context;
import android.provider.Settings;
import android.view.ViewTreeObserver;

import androidx.preference.SwitchPreference;

public final class CutoutFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final DisplayPrefHandler handler;

    public CutoutFocusListener(DisplayPrefHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            DisplayPrefHandler h = handler;
            Context ctx = (Context) h.fragment.settingsBridge.source;
            // An absent setting reads as 0, so the switch shows off; losing focus skips this read
            // entirely.
            boolean enabled = Settings.Global.getInt(
                    ctx.getContentResolver(), "fill_udc_display_cutout", 0) != 0;
            ((SwitchPreference) h.preference).setChecked(enabled);
        }
    }
}

package app.common.prefs;

import android.content.Context;

import app.almenex.settings.DeviceUtil;

import java.util.function.Consumer;

/**
 * Applies a restored per-app map to the framework: kind 1 the display-compat map, kind 2 the
 * orientation-control map.
 */
public final class SettingValueConsumer implements Consumer<Context> {
    public final int kind;

    public SettingValueConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Context context) {
        if (kind == 1) {
            DeviceUtil.applyDisplayCompat(context, "AlmeNexApp-DeviceUtil");
        } else {
            DeviceUtil.applyOrientationControl(context);
        }
    }
}

package app.settings3;

import android.content.Context;

import com.samsung.android.almenex.R;

/**
 * The key of the fold settings' camera cutout fill switch.
 */
public final class CutoutPreferenceKeys {
    public final String key;

    public CutoutPreferenceKeys(Context context) {
        this.key = context.getString(R.string.pref_key_fill_udc_cutout);
    }
}

package app.helpers;

import android.content.Context;

import com.samsung.android.almenex.R;

/**
 * The keys of the fold settings' display-compat entries: first the entry that opens the per-app
 * list, second the bounds-dialog do-not-show switch, third the letterbox switch.
 */
public final class TypedHolder {
    public final Object first;
    public final Object second;
    public final Object third;

    public TypedHolder(Context context) {
        this.first = context.getString(R.string.pref_key_display_compat_settings);
        this.second = context.getString(R.string.pref_key_bounds_compat_dialog_do_not_show);
        this.third = context.getString(R.string.pref_key_use_letterbox);
    }
}

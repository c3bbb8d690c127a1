/*
 * Keeps one integer setting in Settings.Global when scope is 0 and in Settings.Secure for any
 * other scope, reaching it through the ContentResolver held in resolver.array. Writes parse the
 * given string and fall back to 0 when it is null, empty or not an integer. Reads default to 0 and
 * return decimal text, which isActive compares with "0".
 */
package app.almenex.settings;

import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;

import app.common.prefs.TorriDorSettings;

/**
 * An integer setting in Settings.Global (scope 0) or Settings.Secure (any other scope).
 */
public final class GlobalOrSecureIntSetting extends SettingItem {
    private static final String TAG = "BackupRestoreComponent";

    public final TorriDorSettings resolver;
    public final int scope;

    public GlobalOrSecureIntSetting(TorriDorSettings resolver, boolean writable, String key, int scope) {
        super(key, writable);
        this.scope = scope;
        this.resolver = resolver;
    }

    @Override
    public void writeValue(String value) {
        switch (scope) {
            case 0: {
                // resolver.array must hold a ContentResolver, or this cast throws
                // ClassCastException.
                ContentResolver contentResolver = (ContentResolver) resolver.array;
                // A read-only item skips the write entirely, including the fallback. Example: "42"
                // stores 42, "abc" logs a warning and stores 0, and null or "" stores 0.
                if (writable) {
                    final String k = key;
                    if (value != null && !value.isEmpty()) {
                        try {
                            Settings.Global.putInt(contentResolver, k, Integer.valueOf(value));
                        } catch (NumberFormatException e) {
                            Log.w(TAG, "Cannot parse int for " + k + ": " + value);
                            Settings.Global.putInt(contentResolver, k, 0);
                        }
                    } else {
                        Log.w(TAG, "Empty value for " + k + ", using default");
                        Settings.Global.putInt(contentResolver, k, 0);
                    }
                }
                break;
            }
            default: {
                // Same parsing and fallback rules as scope 0, applied to Settings.Secure; this
                // cast throws in the same way if resolver.array is not a ContentResolver.
                ContentResolver contentResolver = (ContentResolver) resolver.array;
                if (writable) {
                    final String k = key;
                    if (value != null && !value.isEmpty()) {
                        try {
                            Settings.Secure.putInt(contentResolver, k, Integer.valueOf(value));
                        } catch (NumberFormatException e) {
                            Log.w(TAG, "Cannot parse int for " + k + ": " + value);
                            Settings.Secure.putInt(contentResolver, k, 0);
                        }
                    } else {
                        Log.w(TAG, "Empty value for " + k + ", using default");
                        Settings.Secure.putInt(contentResolver, k, 0);
                    }
                }
                break;
            }
        }
    }

    @Override
    public String readValue() {
        switch (scope) {
            case 0:
                // A key that has never been written reads back as "0" because of the default.
                return Integer.toString(Settings.Global.getInt((ContentResolver) resolver.array, key, 0));
            default:
                return Integer.toString(Settings.Secure.getInt((ContentResolver) resolver.array, key, 0));
        }
    }

    @Override
    public boolean isActive() {
        switch (scope) {
            case 0:
                // Both branches are identical because readValue already chooses the table; an
                // unset key counts as inactive.
                return !Integer.toString(0).equals(readValue());
            default:
                return !Integer.toString(0).equals(readValue());
        }
    }

    @Override
    public void reset() {
        // Unlike writeValue, reset does not check writable, so it writes 0 even for a read-only
        // item.
        switch (scope) {
            case 0:
                Settings.Global.putInt((ContentResolver) resolver.array, key, 0);
                break;
            default:
                Settings.Secure.putInt((ContentResolver) resolver.array, key, 0);
                break;
        }
    }
}

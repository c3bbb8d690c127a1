/*
 * Reads and writes one raw string in Settings.Secure through the ContentResolver held in
 * resolverHolder.array. After each permitted write, it passes resolverHolder.source, cast to
 * Context, to the optional onChange callback.
 */
package app.almenex.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import app.common.prefs.TorriDorSettings;

import java.util.function.Consumer;

/**
 * Allows to write and read a setting in Settings.Secure scope
 */
public final class SecureStringSetting extends SettingItem {
    public final TorriDorSettings resolverHolder;

    /**
     * Optional callback invoked with the context after a write
     */
    public final Consumer<Context> onChange;

    public SecureStringSetting(TorriDorSettings resolver, boolean writable, String key, Consumer<Context> onChange) {
        super(key, writable);
        this.resolverHolder = resolver;
        this.onChange = onChange;
    }

    @Override
    public String readValue() {
        return Settings.Secure.getString((ContentResolver) resolverHolder.array, key);
    }

    @Override
    public boolean isActive() {
        final String value = readValue();
        // Unset (null) and "0" count as inactive; any other string, even an empty one, is active.
        return value != null && !"0".equals(value);
    }

    @Override
    public void reset() {
        // Writes null and ignores writable; onChange is not invoked here.
        Settings.Secure.putString((ContentResolver) resolverHolder.array, key, null);
    }

    @Override
    public void writeValue(final String value) {
        if (writable) {
            Settings.Secure.putString((ContentResolver) resolverHolder.array, key, value);
            if (onChange != null) {
                // Throws ClassCastException unless resolverHolder.source is a Context.
                onChange.accept((Context) resolverHolder.source);
            }
        }
    }
}

package app.almenex.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import app.common.prefs.DisplayCompatSettings2;

import java.util.function.Consumer;

/**
 * Allows to write and read a setting in Settings.Secure scope
 */
public final class SecureStringSetting extends SettingItem {
    public final DisplayCompatSettings2 resolverHolder;

    /**
     * Optional callback invoked with the context after a write
     */
    public final Consumer<Context> onChange;

    /**
     * onChange may be null, and is then skipped after writes.
     */
    public SecureStringSetting(DisplayCompatSettings2 resolver, boolean writable, String key, Consumer<Context> onChange) {
        super(key, writable);
        this.resolverHolder = resolver;
        this.onChange = onChange;
    }

    @Override
    public String readValue() {
        return Settings.Secure.getString((ContentResolver) resolverHolder.contentResolver, key);
    }

    @Override
    public boolean isActive() {
        final String value = readValue();
        // An absent key (null) or the literal "0" counts as inactive. Any other string, even an
        // empty one, is active.
        return value != null && !"0".equals(value);
    }

    @Override
    public void reset() {
        Settings.Secure.putString((ContentResolver) resolverHolder.contentResolver, key, null);
    }

    @Override
    public void writeValue(final String value) {
        if (writable) {
            // The callback runs only after a write. It receives the holder's context cast to
            // Context.
            Settings.Secure.putString((ContentResolver) resolverHolder.contentResolver, key, value);
            if (onChange != null) {
                onChange.accept((Context) resolverHolder.context);
            }
        }
    }
}

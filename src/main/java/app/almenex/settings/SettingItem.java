package app.almenex.settings;

/**
 * Base class for a setting stored under a key in Settings.Global or Settings.Secure.
 *
 * Settings are either writable or read-only; writes to read-only settings are skipped.
 */
public abstract class SettingItem {

    /**
     * Indicates if this setting may be written. Writes are skipped if this is false.
     */
    public final boolean writable;

    /**
     * The underlying key in Settings.Global or Settings.Secure
     */
    public final String key;

    /**
     * Both values are fixed at construction. Subclasses check writable before writing.
     */
    public SettingItem(String key, boolean writable) {
        this.writable = writable;
        this.key = key;
    }

    /**
     * set the persisted value for this setting
     * @param value the value to write
     */
    public abstract void writeValue(String value);

    /**
     * Returns the stored value as a string. It may be null when the key is absent, as in the
     * Secure string setting.
     */
    public abstract String readValue();

    /**
     * Indicates whether the setting is currently set and active
     * @return true if the setting is set and active
     */
    public abstract boolean isActive();

    /**
     * Resets the underlying Settings value
     */
    public abstract void reset();
}

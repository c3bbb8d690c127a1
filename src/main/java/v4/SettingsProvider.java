package v4;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

/**
 * The remote keyboard's state, kept in Secure settings that the keyboard service shares. Flags by
 * type: 0 a host is paired, 1 the host is connected, 2 waiting for a host, 3 keys go to the main
 * device, 4 the remote keyboard is on, 5 the keyboard cover is attached, 6 the settings screen is
 * shown, 7 the user turned the remote keyboard off. Each write also records its type, so an
 * observer of getUri() can tell which flag changed.
 */
public class SettingsProvider {
    private static final String[] FLAG_KEYS = {
            "remote_keyboard_host_paired",
            "remote_keyboard_host_connected",
            "remote_keyboard_pairing",
            "remote_keyboard_main_device_selected",
            "remote_keyboard_enabled",
            "remote_keyboard_cover_attached",
            "remote_keyboard_screen_shown",
            "remote_keyboard_user_disconnected"
    };
    private static final String CHANGED_TYPE_KEY = "remote_keyboard_changed_type";
    // Address 0 is the main device, 1 the paired host.
    private static final String ADDRESS_KEY = "remote_keyboard_address_";

    private final Context context;
    private final ContentResolver resolver;

    public SettingsProvider(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    public boolean getFlag(int type) {
        return Settings.Secure.getInt(resolver, FLAG_KEYS[type], 0) == 1;
    }

    public void setFlag(int type, boolean value) {
        // The type goes first: observers read it when the flag's own change reaches them.
        Settings.Secure.putInt(resolver, CHANGED_TYPE_KEY, type);
        Settings.Secure.putInt(resolver, FLAG_KEYS[type], value ? 1 : 0);
        // A user turning it off also turns the remote keyboard off, so the screen shows it off.
        if (type == 7 && value) {
            setFlag(4, false);
        }
    }

    /** The type of the flag written last, or -1 before any write. */
    public int getChangedType() {
        return Settings.Secure.getInt(resolver, CHANGED_TYPE_KEY, -1);
    }

    /** Covers every flag: observe it with descendants. */
    public Uri getUri() {
        return Settings.Secure.CONTENT_URI;
    }

    public String getAddress(int type) {
        return Settings.Secure.getString(resolver, ADDRESS_KEY + type);
    }

    public void setAddress(int type, String address) {
        Settings.Secure.putString(resolver, ADDRESS_KEY + type, address);
    }

    /**
     * Ends the wait for a host when the screen goes away: the tablet stops being discoverable,
     * which KeyboardManager.connect made it while no host was paired.
     */
    public void stop() {
        if (!getFlag(2)) {
            return;
        }
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter != null && adapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            adapter.setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE);
        }
        setFlag(2, false);
    }
}

package u4;

import android.app.ActivityThread;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import v4.SettingsProvider;

/**
 * Turns the tablet's remote keyboard on for a host device over Bluetooth and keeps which device
 * the keys go to. The state lives in the settings the keyboard service shares (SettingsProvider);
 * the service follows them.
 */
public class KeyboardManager {
    private final BluetoothAdapter adapter;
    private final SettingsProvider settings;

    public KeyboardManager() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        settings = new SettingsProvider(ActivityThread.currentApplication());
    }

    /**
     * Turns the remote keyboard on. It needs Bluetooth on and the keyboard cover attached. A host
     * that is no longer bonded is forgotten; without a host the tablet becomes discoverable so
     * that one can pair.
     */
    public boolean connect() {
        if (adapter == null || !adapter.isEnabled() || !settings.getFlag(5)) {
            return false;
        }
        settings.setFlag(7, false);
        if (settings.getFlag(0) && !isBonded(settings.getAddress(1))) {
            settings.setAddress(1, null);
            settings.setFlag(0, false);
        }
        if (!settings.getFlag(0)) {
            adapter.setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
            settings.setFlag(2, true);
        }
        settings.setFlag(4, true);
        return true;
    }

    public boolean isConnected() {
        return adapter != null && adapter.isEnabled() && settings.getFlag(4);
    }

    public void setMainDeviceSelected(boolean selected) {
        settings.setFlag(3, selected);
    }

    public boolean isMainDeviceSelected() {
        return settings.getFlag(3);
    }

    /** Unpairs the host and forgets it; the flag goes last so that observers see a settled state. */
    public void removeDevice() {
        String address = settings.getAddress(1);
        if (adapter != null && address != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            adapter.getRemoteDevice(address).removeBond();
        }
        settings.setAddress(1, null);
        settings.setFlag(0, false);
    }

    private boolean isBonded(String address) {
        if (address == null) {
            return false;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (address.equals(device.getAddress())) {
                return true;
            }
        }
        return false;
    }
}

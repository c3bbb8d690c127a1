/*
 * Tests KeyboardManager.connect against Robolectric's shadow Bluetooth adapter and the flags and
 * addresses held by SettingsProvider. Each test makes fresh managers that read the same settings,
 * so flags set before connect() decide its result. Connecting changes the adapter's scan mode, and
 * stopping the settings changes it back.
 */
package u4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import v4.SettingsProvider;

@RunWith(RobolectricTestRunner.class)
public class KeyboardManagerTest {
    private BluetoothAdapter adapter;
    private SettingsProvider settings;

    @Before
    public void setUp() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        settings = new SettingsProvider(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void connectNeedsBluetoothOnAndTheKeyboardCoverAttached() {
        shadowOf(adapter).setEnabled(false);
        settings.setFlag(5, true);
        // Bluetooth is off while flag 5 is on, so connect() fails.
        assertFalse(new KeyboardManager().connect());
        shadowOf(adapter).setEnabled(true);
        settings.setFlag(5, false);
        // Bluetooth is on but flag 5 is off, so connect() fails, and a failed connect leaves flag
        // 4 unset and nothing connected.
        assertFalse(new KeyboardManager().connect());
        assertFalse(settings.getFlag(4));
        assertFalse(new KeyboardManager().isConnected());
    }

    @Test
    public void connectForgetsAHostNoLongerBondedAndWaitsUntilTheScreenStops() {
        shadowOf(adapter).setEnabled(true);
        settings.setFlag(5, true);
        settings.setAddress(1, "00:11:22:33:44:55");
        settings.setFlag(0, true);
        KeyboardManager manager = new KeyboardManager();

        // A successful connect clears both the stored address in slot 1 and flag 0.
        assertTrue(manager.connect());
        assertTrue(manager.isConnected());
        assertFalse(settings.getFlag(0));
        assertNull(settings.getAddress(1));
        // The adapter stays discoverable after connect() and only drops back to connectable once
        // settings.stop() runs.
        assertEquals(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, adapter.getScanMode());

        settings.stop();
        assertEquals(BluetoothAdapter.SCAN_MODE_CONNECTABLE, adapter.getScanMode());
        // The user turning it off turns the remote keyboard off, and the screen hears of flag 4.
        settings.setFlag(7, true);
        assertFalse(manager.isConnected());
        assertEquals(4, settings.getChangedType());
    }
}

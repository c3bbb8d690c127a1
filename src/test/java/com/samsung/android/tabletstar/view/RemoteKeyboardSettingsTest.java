/*
 * Robolectric tests drive the remote keyboard settings activity against the shadowed Bluetooth
 * adapter and a SettingsProvider, whose numbered flags and address slots hold the state the screen
 * reads. Each test seeds the adapter and settings before building the activity, so the first
 * layout already reflects them. The shadow environment sends neither Bluetooth state broadcasts
 * nor settings-change notifications, so the tests send these by hand and then run the main looper.
 * Helpers read row text and radio buttons from the RecyclerView's bound view holders.
 */
package com.samsung.android.tabletstar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.samsung.android.almenex.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import v4.SettingsProvider;

@RunWith(RobolectricTestRunner.class)
public class RemoteKeyboardSettingsTest {
    /**
     * The same string goes into the shadow device and into address slot 1, so both refer to one
     * host.
     */
    private static final String HOST = "00:11:22:33:44:55";

    private Application app;
    private BluetoothAdapter adapter;
    private SettingsProvider settings;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The on-guide assertions build their expected text from this adapter name.
        adapter.setName("Tab");
        settings = new SettingsProvider(app);
        // The keyboard cover is attached: the keyboard service writes this.
        settings.setFlag(5, true);
    }

    @Test
    public void switchingOnWithBluetoothOffTurnsItOnThenWaitsForAHost() {
        // With Bluetooth off, the screen opens on the off guide with an empty list.
        shadowOf(adapter).setEnabled(false);
        RemoteKeyboardSettings activity = Robolectric.buildActivity(RemoteKeyboardSettings.class).setup().get();
        TextView guide = activity.findViewById(R.id.remote_keyboard_guide);
        RecyclerView list = activity.findViewById(R.id.remote_keyboard_recyclerview);
        assertEquals(activity.getString(R.string.str_remote_keyboard_off_guide), guide.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());

        ((SeslSwitchBar) activity.findViewById(R.id.remote_keyvoard_connect_switch)).performClick();
        // The click enables the adapter at once, but flag 4 stays false until the state broadcast
        // below is delivered.
        assertTrue(adapter.isEnabled());
        assertFalse(settings.getFlag(4));
        // Bluetooth reports it is on (Robolectric's adapter does not broadcast it).
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // A zero-length idle runs only the work already due, here the broadcast delivery, before
        // the flag and scan mode are checked.
        idle(Duration.ZERO);
        assertTrue(settings.getFlag(4));
        // STATE_ON puts the adapter into connectable-discoverable mode, so other devices can find
        // and pair with it.
        assertEquals(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, adapter.getScanMode());

        // The flag written above does not reach the list or guide until an observer is told of the
        // change.
        settingsChanged(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        // With no host, the list holds one row of view type 0. The remove test expects the same
        // shape once its host is gone.
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(activity.getString(R.string.str_remote_keyboard_on_guide, "Tab"), guide.getText().toString());
    }

    @Test
    public void aPairedHostShowsHostAndMainRowsToSelectAndRemove() {
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice host = adapter.getRemoteDevice(HOST);
        shadowOf(host).setName("Laptop");
        shadowOf(host).setCreatedBond(true);
        shadowOf(host).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(host));
        settings.setAddress(1, HOST);
        settings.setFlag(0, true);
        settings.setFlag(4, true);

        RemoteKeyboardSettings activity = Robolectric.buildActivity(RemoteKeyboardSettings.class).setup().get();
        TextView guide = activity.findViewById(R.id.remote_keyboard_guide);
        RecyclerView list = activity.findViewById(R.id.remote_keyboard_recyclerview);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // posted setup work must run before the lookups.
        idle(Duration.ZERO);
        assertEquals(activity.getString(R.string.str_remote_keyboard_pairing_guide), guide.getText().toString());
        // Position 0 is this tablet's main-device row. Position 1 is the host row, showing the
        // bonded device's name and checked at start.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.str_remote_keyboard_main_device), text(list, 0, R.id.remote_pairing_title));
        assertEquals("Laptop", text(list, 1, R.id.remote_pairing_summary));
        assertTrue(radio(list, 1).isChecked());

        // Selecting the main row sends the keys to this tablet.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(Duration.ZERO);
        // Selecting the main row writes flag 3 and moves the check, leaving one of the two radios
        // checked.
        assertTrue(settings.getFlag(3));
        assertTrue(radio(list, 0).isChecked());
        assertFalse(radio(list, 1).isChecked());

        // Removing the host unpairs it, and the list goes back to waiting for one.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.remote_pairing_remove).performClick();
        // The remove button acts before any looper run: the bond is gone and flag 0 is cleared
        // straight away.
        assertEquals(BluetoothDevice.BOND_NONE, host.getBondState());
        assertFalse(settings.getFlag(0));
        settingsChanged(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(activity.getString(R.string.str_remote_keyboard_on_guide, "Tab"), guide.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHostRowsBluetoothIconStandsOutFromTheBackground() {
        shadowOf(adapter).setEnabled(true);
        settings.setAddress(1, HOST);
        settings.setFlag(0, true);
        settings.setFlag(4, true);
        RemoteKeyboardSettings activity = Robolectric.buildActivity(RemoteKeyboardSettings.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.remote_keyboard_recyclerview);
        idle(Duration.ZERO);
        ImageView icon = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.remote_pairing_image);
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // The icon's own pixels, against the screen's background.
        assertTrue(ColorUtils.calculateContrast(inkOf(drawn, background.data), background.data) >= 3);
    }

    /** The mean colour, as seen over the background, of the pixels an icon paints. */
    private static int inkOf(Bitmap picture, int background) {
        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                int pixel = picture.getPixel(x, y);
                // Only pixels with alpha above 64 out of 255 count, so near-transparent edges
                // don't pull the mean toward the background.
                if (Color.alpha(pixel) > 64) {
                    // Each counted pixel is blended over the background first. For example, black
                    // at alpha 128 over white counts as a mid-grey.
                    int seen = ColorUtils.compositeColors(pixel, background);
                    r += Color.red(seen);
                    g += Color.green(seen);
                    b += Color.blue(seen);
                    n++;
                }
            }
        }
        // If the icon paints nothing, n is zero; this fails with a message instead of dividing by
        // zero.
        assertTrue("the icon draws", n > 0);
        // Integer division truncates each mean. For example, red totals of 500 over 3 pixels give
        // 166.
        return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }

    /** The settings provider tells its observers of a write; Robolectric's settings do not. */
    private void settingsChanged(RemoteKeyboardSettings activity) {
        activity.getContentResolver().notifyChange(settings.getUri(), null);
        idle(Duration.ZERO);
        // The zero idle delivers the notification. The 400 ms idle then runs any work the activity
        // schedules within that window.
        idle(Duration.ofMillis(400));
    }

    private static void idle(Duration duration) {
        // idleFor advances the paused looper's clock by the duration and runs each task that falls
        // due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static RadioButton radio(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.remote_pairing_select);
    }
}

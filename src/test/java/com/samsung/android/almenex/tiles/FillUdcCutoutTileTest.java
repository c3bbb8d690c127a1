/*
 * Drives the quick settings tile service directly: once created and listening, the tile shows a
 * state and label, and each onClick toggles the fill_udc_display_cutout global setting between 1
 * and 0. Because a plain Robolectric device has no cutout, the first update shows off and disables
 * the tile's component even with the setting at 1. Clicks still flip the setting, and after a
 * click the tile follows the stored value.
 */
package com.samsung.android.almenex.tiles;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.service.quicksettings.Tile;

import androidx.test.core.app.ApplicationProvider;

import com.samsung.android.almenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FillUdcCutoutTileTest {
    @Test
    public void clickFlipsTheSettingAndWithoutCutoutTheTileShowsOffAndDisablesItself() {
        FillUdcCutoutTile tile = Robolectric.buildService(FillUdcCutoutTile.class).create().get();
        // The setting starts at 1, so the inactive state checked next comes from the missing
        // cutout and not from the setting.
        Settings.Global.putInt(tile.getContentResolver(), "fill_udc_display_cutout", 1);
        tile.onStartListening();
        // a plain phone has no under-display camera cutout: the first update shows off and disables the tile
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertEquals(tile.getString(R.string.str_fill_udc_cutout_tile_off), tile.getQsTile().getLabel().toString());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                tile.getPackageManager().getComponentEnabledSetting(new ComponentName(tile, FillUdcCutoutTile.class)));
        tile.onClick();
        // Reading with default 1 makes a missing key fail the check, and the sequence of stored
        // values over the three clicks is 1, 0, 1, 0.
        assertEquals(0, Settings.Global.getInt(tile.getContentResolver(), "fill_udc_display_cutout", 1));
        tile.onClick();
        assertEquals(1, Settings.Global.getInt(tile.getContentResolver(), "fill_udc_display_cutout", 0));
        // After the second click the tile shows active with the on label, so a click refreshes the
        // tile from the new setting value.
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        assertEquals(tile.getString(R.string.str_fill_udc_cutout_tile_on), tile.getQsTile().getLabel().toString());
        tile.onClick();
        assertEquals(0, Settings.Global.getInt(tile.getContentResolver(), "fill_udc_display_cutout", 1));
    }
}

/*
 * Queries the search content provider through the app's content resolver and checks the rows of
 * its goodlock_search path. By default there are five settings rows. There are eight when the fold
 * flag and SystemUI's package are in place before the provider is created, and any other path
 * returns a null cursor. Each row's title and summary come from string resources, and its uri is a
 * scheme prefix followed by a preference key.
 */
package com.samsung.android.almenex.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.samsung.android.almenex.R;
import com.samsung.android.rune.CoreRune;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchProviderTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    private Cursor query(String path) {
        // Projection, selection, arguments and sort are all null, so the path is the only input
        // the tests vary.
        return context.getContentResolver().query(
                Uri.parse("content://com.samsung.android.almenex.search/" + path), null, null, null, null);
    }

    @Test
    public void goodlockSearchListsTheSettingsWithTheirSearchUris() {
        try (Cursor cursor = query("goodlock_search")) {
            // Five rows in the default configuration, and the first is the long-press toggle.
            assertEquals(5, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(context.getString(R.string.str_toggle_long_press_title), cursor.getString(cursor.getColumnIndexOrThrow("title")));
            assertEquals(context.getString(R.string.str_toggle_long_press_description), cursor.getString(cursor.getColumnIndexOrThrow("summary")));
            assertEquals("scheme_almenex://" + context.getString(R.string.pref_key_toggle_long_press),
                    cursor.getString(cursor.getColumnIndexOrThrow("uri")));
        }
    }

    @Test
    public void foldDeviceGetsTheThreeTorriDorRows() {
        // The device's flags come from SystemUI's package, which the provider reads when it starts
        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        systemUi.applicationInfo = new ApplicationInfo();
        systemUi.applicationInfo.packageName = systemUi.packageName;
        systemUi.applicationInfo.sourceDir = "/system/priv-app/SystemUI/SystemUI.apk";
        // SystemUI is installed with a sourceDir, because the provider reads the device's flags
        // from that package at start-up.
        shadowOf(context.getPackageManager()).installPackage(systemUi);
        // FW_FOLD is static, so it is set before the provider is built and reset in finally so
        // later tests see the default.
        CoreRune.FW_FOLD = true;
        try {
            // The provider is created after the package and flag are in place, so its start-up
            // reads the fold configuration.
            Robolectric.buildContentProvider(SearchProvider.class).create("com.samsung.android.almenex.search");
            try (Cursor cursor = query("goodlock_search")) {
                // Three fold rows are added to the default five, and the last of them uses the
                // scheme_torridor prefix.
                assertEquals(8, cursor.getCount());
                cursor.moveToLast();
                assertEquals("scheme_torridor://" + context.getString(R.string.pref_key_cover_launcher_settings),
                        cursor.getString(cursor.getColumnIndexOrThrow("uri")));
            }
        } finally {
            CoreRune.FW_FOLD = false;
        }
    }

    @Test
    public void otherPathGivesNull() {
        // An unknown path yields a null cursor rather than an empty one.
        assertNull(query("anything_else"));
    }
}

/*
 * Exercises the cover-launcher settings screen. Its slot grid is built from the saved
 * semicolon-separated list plus one empty slot. A tap on a slot makes a round trip to the app
 * picker, and the result comes back through receiveResult. An update dialog appears when the
 * com.samsung.android.app.aodservice package is missing or older than version 713003000. Saved
 * values are read back through SettingsRepository, whose static cache setUp clears before it
 * installs three fake packages at version 1.
 */
package com.samsung.android.priretor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoverLauncherSettingsActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Cleared first, so no list saved by another test leaks into the grid.
        SettingsRepository.cache.clear();
        for (String pkg : new String[] {"com.example.one", "com.example.two", "com.example.three"}) {
            install(pkg, 1);
        }
    }

    /**
     * Lets a test choose the long version code, which the version check in the second test depends
     * on.
     */
    private void install(String pkg, long version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.setLongVersionCode(version);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Reads the slot list back in the form the activity saves it, a semicolon-joined string.
     */
    private String saved() {
        return new SettingsRepository(app, false).getString(SettingsKey.COVER_WIDGET_LIST);
    }

    @Test
    public void aPickFromTheSlotsPickerInsertsOrReplacesAndSaves() {
        // Exactly 713003000 passes the check, so no dialog appears (asserted just below). One less
        // fails, as the second test shows.
        install("com.samsung.android.app.aodservice", 713003000L);
        new SettingsRepository(app, false).setValue(SettingsKey.COVER_WIDGET_LIST, "com.example.one");
        CoverLauncherSettingsActivity activity = Robolectric.buildActivity(CoverLauncherSettingsActivity.class).setup().get();
        // The saved app, then the empty slot.
        assertEquals(2, activity.appAdapter.getCount());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // A tap on the empty slot opens the picker for it, with the apps not on a slot yet.
        shadowOf(Looper.getMainLooper()).idle();
        // Slot 1 is the empty slot after the one saved app. Clicking it starts the picker for a
        // result.
        activity.appAdapter.getView(1, null, activity.appGrid).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CoverLauncherAppPickerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(CoverLauncherSettingsActivity.REQUEST_APP_PICK, started.requestCode);
        // The picker receives the index of the tapped slot, 1.
        assertEquals(1, started.intent.getIntExtra("key_app_item_index", -1));

        // The pick for the empty slot goes in before it; a pick for an app's slot replaces the app.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra("key_app_item_index", 1).putExtra("key_package_name", "com.example.two"));
        // Index 1 equals the list's length, so the pick is appended: "com.example.one" becomes
        // "com.example.one;com.example.two".
        assertEquals("com.example.one;com.example.two", saved());
        // No index extra: the pick replaces slot 0, so com.example.one becomes com.example.three.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra("key_package_name", "com.example.three"));
        assertEquals("com.example.three;com.example.two", saved());
        // Two saved apps plus the empty slot.
        assertEquals(3, activity.appAdapter.getCount());

        // A cancelled pick changes nothing.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("com.example.three;com.example.two", saved());
    }

    @Test
    public void aMissingOrOlderAlwaysOnDisplayServiceAsksForTheUpdate() {
        // The aod service package is not installed in this test, so the dialog is already showing
        // when setup returns.
        CoverLauncherSettingsActivity activity = Robolectric.buildActivity(CoverLauncherSettingsActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing was saved in this test, yet the list reads "0". This check pins that value.
        assertEquals("0", saved());
        // Update opens the service's store page; it asks for no result, as request 0 is the app pick.
        activity.aodUpdateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Activity.startActivity records request code -1, which is what this check expects: the
        // store page asks for no result.
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("samsungapps://ProductDetail/com.samsung.android.app.aodservice/?source=Always On Display",
                store.intent.getDataString());
        assertEquals(-1, store.requestCode);

        // 713002999 is one below the version that passed in the first test, so a fresh activity
        // shows its own dialog.
        install("com.samsung.android.app.aodservice", 713002999L);
        Robolectric.buildActivity(CoverLauncherSettingsActivity.class).setup();
        // The second activity's dialog is a new instance, not the first activity's dialog shown
        // again.
        assertTrue(ShadowDialog.getLatestDialog() != activity.aodUpdateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first activity also reports the version as unsupported.
        assertFalse(activity.isAodVersionSupported());
    }
}

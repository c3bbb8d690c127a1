/*
 * Checks that a broadcast with the ON_PIP_OPS action naming an installed package switches that
 * package's picture-in-picture app op from ignored to allowed and writes a pipOpsState entry into
 * the secure JSON settings string. It also checks that a broadcast with no package extra, or
 * naming a package that is not installed, changes neither. setUp installs a fake package with a
 * fixed uid and sets the op to ignored before each test. send posts the broadcast and drains the
 * main looper, so the receiver has run before any assertion reads state.
 */
package com.samsung.android.almenex.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppOpsChangeReceiverTest {
    private static final String PIP = "android:picture_in_picture";
    private static final String PKG = "com.example.video";
    /**
     * Must equal the uid given to applicationInfo below, so that setMode and unsafeCheckOpNoThrow
     * address the same uid and package pair.
     */
    private static final int UID = 10123;

    private Context context;
    private AppOpsManager appOps;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        appOps = context.getSystemService(AppOpsManager.class);
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.uid = UID;
        shadowOf(context.getPackageManager()).installPackage(info);
        // Starting from MODE_IGNORED means a later MODE_ALLOWED reading can only come from the
        // receiver.
        appOps.setMode(PIP, UID, PKG, AppOpsManager.MODE_IGNORED);
    }

    private void send(String packageName) {
        Intent intent = new Intent("com.samsung.android.intent.action.ON_PIP_OPS");
        // A null package sends the bare action, with no extra at all.
        if (packageName != null) {
            intent.putExtra("extra_package_name", packageName);
        }
        context.sendBroadcast(intent);
        // sendBroadcast only queues delivery, and idling the main looper runs the receiver before
        // the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pipOpsBroadcastAllowsPictureInPictureAndRecordsIt() {
        send(PKG);

        assertEquals(AppOpsManager.MODE_ALLOWED, appOps.unsafeCheckOpNoThrow(PIP, UID, PKG));
        String json = Settings.Secure.getString(context.getContentResolver(), "almenex_setting_json_repository");
        // Spaces are stripped so the match holds whatever spacing the JSON writer uses, and the
        // whole string is the failure message.
        assertTrue(json, json.replace(" ", "").contains("\"pipOpsState\":\"0\""));
    }

    @Test
    public void noExtraOrUnknownPackageDoesNothing() {
        send(null);
        send("com.example.missing");

        // Both broadcasts above must leave the op at the ignored mode set in setUp.
        assertEquals(AppOpsManager.MODE_IGNORED, appOps.unsafeCheckOpNoThrow(PIP, UID, PKG));
        // A null value means no settings JSON was written at all.
        assertNull(Settings.Secure.getString(context.getContentResolver(), "almenex_setting_json_repository"));
    }
}

/*
 * Checks the fingerprint unlock screen against Robolectric's keyguard shadow. setUp marks the
 * current user's device as secure and the keyguard as locked. Each test builds the activity with a
 * package-name extra and then unlocks the keyguard through the shadow, which completes any dismiss
 * request still pending. When a dismiss was requested, its success starts the package's launcher
 * activity and finishes the screen. An empty package name leads to no request, so unlocking starts
 * nothing and the screen stays open.
 */
package com.samsung.android.priretor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowKeyguardManager;

@RunWith(RobolectricTestRunner.class)
public class FingerPrintAuthActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private ShadowKeyguardManager keyguard;

    @Before
    public void setUp() {
        // The shadow holds the keyguard state for the whole test, so the tests can unlock the
        // keyguard later through it.
        keyguard = shadowOf(app.getSystemService(KeyguardManager.class));
        keyguard.setIsDeviceSecure(ActivityManager.getCurrentUser(), true);
        keyguard.setKeyguardLocked(true);
    }

    @Test
    public void onASecureLockScreenTheFingerprintDismissOpensThePackage() {
        // The ACTION_MAIN/CATEGORY_LAUNCHER filter lets the package's launch intent resolve to
        // this component.
        ComponentName main = new ComponentName("com.example.one", "com.example.one.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        FingerPrintAuthActivity activity = Robolectric.buildActivity(FingerPrintAuthActivity.class,
                new Intent(app, FingerPrintAuthActivity.class).putExtra("key_package_name", "com.example.one")).setup().get();
        // While the keyguard stays locked, nothing has been started yet.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Unlocking completes the pending dismiss request, and its success starts the launcher
        // activity found above.
        keyguard.setKeyguardLocked(false);
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyPackageAsksForNoDismiss() {
        FingerPrintAuthActivity activity = Robolectric.buildActivity(FingerPrintAuthActivity.class,
                new Intent(app, FingerPrintAuthActivity.class).putExtra("key_package_name", "")).setup().get();
        // No dismiss was asked for, so unlocking neither opens anything nor closes the screen.
        keyguard.setKeyguardLocked(false);
        // No dismiss request was pending, so the unlock has nothing to complete.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}

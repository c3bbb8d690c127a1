/*
 * Drives the manifest-declared SIM receiver and checks its effect on the games widget provider's
 * enabled state. For each case, the helper first sets the provider component to a known state and
 * sets the SIM operator TelephonyManager reports. It then broadcasts SIM_STATE_CHANGED with an
 * "ss" state, runs the main looper, and returns the resulting state. Operator 46000 with LOADED
 * disables, 26201 with LOADED enables, and ABSENT leaves a disabled component as it is.
 */
package com.samsung.android.coverstar.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The SIM broadcast, sent to the receiver the manifest declares, turns the games widget off or on. */
@RunWith(RobolectricTestRunner.class)
public class BrameTiaStateReceiverTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The provider is named by string, so it must match the manifest's class name exactly.
     */
    private final ComponentName widget =
            new ComponentName(context, "com.samsung.android.coverstar.appwidget.BrameTiaWidgetProvider");

    private int widgetStateAfterSim(int before, String operator, String state) {
        // Setting a known starting state lets each test show a change, or its absence, against it.
        context.getPackageManager().setComponentEnabledSetting(widget, before, PackageManager.DONT_KILL_APP);
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator(operator);
        // The broadcast has no component, so it reaches the receiver through its manifest filter
        // for this action.
        context.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", state));
        // Broadcast delivery is queued on the main looper; idling runs it before the state is read
        // back.
        ShadowLooper.idleMainLooper();
        return context.getPackageManager().getComponentEnabledSetting(widget);
    }

    @Test
    public void aSimOfARestrictedOperatorTurnsTheWidgetOff() {
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                widgetStateAfterSim(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, "46000", "LOADED"));
    }

    @Test
    public void anotherSimTurnsItOn() {
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                widgetStateAfterSim(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, "26201", "LOADED"));
    }

    @Test
    public void aSimNotYetLoadedChangesNothing() {
        // 26201 would enable the widget if loaded, so staying disabled shows the ABSENT state is
        // ignored.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                widgetStateAfterSim(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, "26201", "ABSENT"));
    }
}

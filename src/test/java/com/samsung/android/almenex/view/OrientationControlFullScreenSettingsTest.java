/*
 * Robolectric test of the full-screen orientation settings screen, from stored policy to saved
 * toggle. setUp takes the activity-task service as the extended type whose policy map the test
 * both writes and reads. It then makes AsyncTasks run inline and registers two packages with the
 * package manager and LauncherApps. The test stores a policy for one package and opens the screen
 * suggesting the other. It checks the list's order and check states, taps the first row, waits for
 * the background save, and checks both the secure setting and the service's map.
 */
package com.samsung.android.almenex.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityTaskManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import appdata.AppDataItem;
import com.samsung.android.core.SemActivityTaskManagerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrientationControlFullScreenSettingsTest {
    /**
     * Each package gets one launcher activity named package + ".Main" in install.
     */
    private static final String ALPHA = "com.example.alpha";
    private static final String GAME = "com.example.game";

    private final Application app = ApplicationProvider.getApplicationContext();
    private final int userId = UserHandle.myUserId();
    /**
     * Its orientationControlPolicies map is keyed by user id, then package name, and the test
     * reads it to see what the screen applied.
     */
    private SemActivityTaskManagerService service;

    @Before
    public void setUp() {
        // The cast only succeeds if this environment's service is the extended type, which is what
        // gives the test setOrientationControlPolicy and the policy map.
        service = (SemActivityTaskManagerService) ActivityTaskManager.getService();
        // The list loads in the same turn instead of on the AsyncTask pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install(ALPHA);
        install(GAME);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The package is made known to the package manager here, and separately below LauncherApps
        // lists its activity for the current user.
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.applicationInfo = info.applicationInfo;
        // LauncherActivityInfo has no public constructor, so ReflectionHelpers calls it with the
        // context and an internal info built from the activity and the current user.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(
                        activity, new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle())));
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launcherInfo);
    }

    @Test
    public void suggestedAppComesFirstAndItsToggleIsSavedAndApplied() throws Exception {
        // The policy is stored before the screen opens, so the loaded list must reflect it; ALPHA
        // is set only on the service, never in the secure setting.
        service.setOrientationControlPolicy(userId, ALPHA, 7);
        // GAME is passed as the suggested package, and the assertion below expects it first
        // although it has no stored policy.
        OrientationControlFullScreenSettings activity = Robolectric.buildActivity(
                OrientationControlFullScreenSettings.class,
                new Intent(app, OrientationControlFullScreenSettings.class)
                        .putExtra("suggested_package_name", GAME)).setup().get();
        // Runs whatever the load posted to the main thread before the adapter's current list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        // Each item becomes "package=on" or "package=off", so one equality checks both order and
        // check state.
        for (AppDataItem item : activity.appListView.getCurrentList()) {
            shown.add(item.getPackageName() + (item.isChecked() ? "=on" : "=off"));
        }
        // The framework's stored policy shows as on.
        assertEquals(List.of(GAME + "=off", ALPHA + "=on"), shown);

        // Position 0 is GAME, per the assertion above, so this click turns GAME's toggle on.
        activity.appListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The change is saved a second later, on a thread of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Polls at most 250 times 20 ms, about 5 s, and stops as soon as GAME appears in the map;
        // a timeout only shows up as a failed assertion below.
        for (int i = 0; i < 250 && !service.orientationControlPolicies.get(userId).containsKey(GAME); i++) {
            Thread.sleep(20);
        }
        // Entering the block waits for the saving thread to release sLock, so the checks below see
        // all of its writes, not only the first map entry the poll saw.
        synchronized (PackagePolicySettingsBase.sLock) {
            // The thread holds the lock until it has applied everything.
        }

        // The setting holds "package=value," entries with a trailing comma; only the toggled GAME
        // is written, with the same value 7 that ALPHA was given.
        assertEquals(GAME + "=7,", Settings.Secure.getString(app.getContentResolver(),
                "almenex_settings_orientationcontrol_renewal"));
        // Map.of equality requires exactly these two entries: ALPHA kept at 7 and GAME added at 7.
        assertEquals(Map.of(ALPHA, 7, GAME, 7), service.orientationControlPolicies.get(userId));
    }
}

/*
 * Robolectric tests for the display compat app list, run with a fresh FoldStarManagerService set
 * as the proxy's manager so saved policies can be read back from its maps. Setup installs two
 * launchable packages through the shadow package manager and LauncherApps. It also makes AsyncTask
 * work run inline, so the list loads during startup. Tests start the activity, with or without a
 * suggested package, and click rows. They then check list order and check states, the secure
 * setting, the service's per-user map and the packages stopped through the task manager service. A
 * toggle's save runs on another thread a second later, so awaitSave advances the clock, polls the
 * service and then takes the shared lock.
 */
package com.samsung.android.torridor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityTaskManager;
import android.app.AlertDialog;
import android.app.Application;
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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.test.core.app.ApplicationProvider;

import app.almenex.ActivityTaskManagerProxy;
import appdata.AppDataItem;
import com.samsung.android.almenex.view.PackagePolicySettingsBase;
import com.samsung.android.core.FoldStarManagerService;
import com.samsung.android.core.IFoldStarManager;
import com.samsung.android.core.SemActivityTaskManagerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import torridor.compat.TorriDorComponents;

@RunWith(RobolectricTestRunner.class)
public class DisplayCompatSettingsTest {
    private static final String ALPHA = "com.example.alpha";
    private static final String GAME = "com.example.game";
    /**
     * The secure setting the save writes, as package=value entries each ending in a comma.
     */
    private static final String SETTING = "torridor_settings_displaycompat";

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * JUnit builds a new test instance per test, so each test gets a service with empty maps.
     */
    private final FoldStarManagerService service = new FoldStarManagerService();
    /**
     * The service's per-user maps are keyed by this id.
     */
    private final int userId = UserHandle.myUserId();

    @Before
    public void setUp() {
        // The field is static: it is set before any activity starts and cleared in tearDown, so no
        // later test inherits this service.
        ActivityTaskManagerProxy.torriDorManager = service;
        // The list loads in the same turn instead of on the AsyncTask pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install(ALPHA, "Alpha");
        install(GAME, "Game");
    }

    @After
    public void tearDown() {
        ActivityTaskManagerProxy.torriDorManager = null;
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.applicationInfo = info.applicationInfo;
        // LauncherActivityInfo is built by reflection from its internal record, marked as not
        // loading with full progress, for the current user.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(android.content.Context.class, app),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(
                        activity, new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle())));
        // Registering with LauncherApps for the current user lists the package as a launchable
        // app.
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launcherInfo);
    }

    private DisplayCompatSettings start(Intent intent) {
        // setup() runs the lifecycle through resume. The idle then flushes what startup posted, so
        // the list is filled before it is read.
        ActivityController<DisplayCompatSettings> controller =
                Robolectric.buildActivity(DisplayCompatSettings.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static List<String> shown(PackagePolicySettingsBase activity) {
        List<String> packages = new ArrayList<>();
        // Reads the adapter's current list rather than views, so rows not laid out still count.
        for (AppDataItem item : activity.appListView.getCurrentList()) {
            packages.add(item.getPackageName() + (item.isChecked() ? "=on" : "=off"));
        }
        return packages;
    }

    /** Waits for the save thread that a toggle starts a second later. */
    private void awaitSave() throws InterruptedException {
        // Advancing one second fires the delayed save. The save then runs on its own thread, so
        // the loop polls in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Up to 250 tries of 20 ms, about five seconds, wait for the save thread to put this
        // user's entry into the service map.
        for (int i = 0; i < 250 && !service.displayCompatPackages.containsKey(userId); i++) {
            Thread.sleep(20);
        }
        // The map entry can appear before the thread is done. Entering the same lock waits for the
        // thread to release it.
        synchronized (PackagePolicySettingsBase.sLock) {
            // The thread holds the lock until it has applied everything.
        }
    }

    @Test
    public void suggestedAppComesFirstAndTogglesAreSavedTogether() throws Exception {
        DisplayCompatSettings activity = start(new Intent(app, DisplayCompatSettings.class)
                .putExtra("suggested_package_name", GAME));
        assertEquals(List.of(GAME + "=off", ALPHA + "=off"), shown(activity));
        assertTrue(activity.selectedPackages.contains(GAME));
        // A row shows the app's name, though the app has no icon.
        ViewGroup row = (ViewGroup) activity.appListView.findViewHolderForAdapterPosition(0).itemView;
        // Child 1 of the row is the label, taken from the nonLocalizedLabel set in install.
        assertEquals("Game", ((TextView) row.getChildAt(1)).getText().toString());

        // Both clicks land before the delayed save fires, so one save covers both toggles.
        activity.appListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.appListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        awaitSave();

        String saved = Settings.Secure.getString(app.getContentResolver(), SETTING);
        // The stored string is the failure message if either entry is missing. Both apps are saved
        // with value 1.
        assertTrue(saved, saved.contains(GAME + "=1,") && saved.contains(ALPHA + "=1,"));
        assertEquals(Map.of(GAME, 1, ALPHA, 1), service.displayCompatPackages.get(userId));
        // The changed apps are stopped, so they start again under the new policy.
        List<String> killed = ((SemActivityTaskManagerService) ActivityTaskManager.getService()).killedPackages;
        // Each changed package is stopped once: two toggles give exactly two entries.
        assertEquals(2, killed.size());
        assertTrue(killed.containsAll(List.of(GAME, ALPHA)));
    }

    @Test
    public void goToSettingOfTheBoundsDialogOpensTheListWithThatAppFirst() {
        TorriDorComponents components = new TorriDorComponents(app);
        ((IFoldStarManager) components.modeStore.third).registerTorriDorCallback(components.callback);
        // Reporting a bounds-compat package leads to a dialog. The idle shows it before its
        // positive button is clicked.
        service.reportBoundsCompatPackage(1, ALPHA);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        shadowOf(Looper.getMainLooper()).idle();

        // The activity the positive button started is rebuilt from its recorded intent, which puts
        // Alpha first and preselects it.
        DisplayCompatSettings activity = start(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of(ALPHA + "=off", GAME + "=off"), shown(activity));
        assertTrue(activity.selectedPackages.contains(ALPHA));
    }

    @Test
    public void storedPoliciesShowCheckedAndPolicy3AppsAreLeftOut() {
        // Alpha is stored with value 3 and Game with 1. Only Game is listed, checked.
        service.setDisplayCompatPackages(userId, Map.of(ALPHA, 3, GAME, 1), true);
        DisplayCompatSettings activity = start(new Intent(app, DisplayCompatSettings.class));
        assertEquals(List.of(GAME + "=on"), shown(activity));
    }

    @Test
    public void searchKeepsAppsWhoseLabelHasEveryWord() {
        DisplayCompatSettings activity = start(new Intent(app, DisplayCompatSettings.class));
        SearchView search = activity.findViewById(com.samsung.android.almenex.R.id.search);
        // Case and surrounding spaces don't matter: "  GA " keeps Game, "ga x" keeps nothing, and
        // a blank query keeps both apps.
        search.setQuery("  GA ", false);
        assertEquals(List.of(GAME + "=off"), shown(activity));
        search.setQuery("ga x", false);
        assertEquals(List.of(), shown(activity));
        search.setQuery(" ", false);
        assertEquals(2, shown(activity).size());
    }

    @Test
    public void backWhileLoadingCancelsTheLoadAndLeaves() {
        // The load never runs: the screen stays behind its loading dialog.
        ShadowPausedAsyncTask.overrideExecutor(runnable -> { });
        // The executor drops the task, so the load never runs and the loading dialog stays up.
        DisplayCompatSettings activity = start(new Intent(app, DisplayCompatSettings.class));
        assertTrue(activity.loadingDialog.isShowing());
        // Cancelling the dialog, as a back press would, cancels the load task, hides the dialog
        // and finishes the activity.
        activity.loadingDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.loadTask.isCancelled());
        assertFalse(activity.loadingDialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}

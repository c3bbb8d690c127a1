/*
 * Drives the AlmeNexImpl plug-in as SystemUI would. createPlugin runs onCreate and drains the
 * worker and main loopers. Tests then call init with a proxy that records each call as a string,
 * and trigger recents long-presses, settings changes and package-removal broadcasts. The @Before
 * step installs a SystemUI package, binds the dump service to a plain Binder and sets the plug-in
 * version. It also clears the static task list and static hash map, which would otherwise carry
 * over between tests. Assertions read Settings.Secure, the plug-in's fields and the static state
 * of MultiWindowManager and the task manager service.
 */
package com.samsung.android.almenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;

import com.samsung.android.core.SemActivityTaskManagerService;
import com.samsung.android.multiwindow.MultiWindowManager;
import com.samsung.android.rune.CoreRune;
import com.samsung.systemui.splugins.SPluginVersions;
import com.samsung.systemui.splugins.almenex.AlmeNexStaticValue;
import com.samsung.systemui.splugins.almenex.PluginAlmeNexSystemProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The plug-in driven the way SystemUI drives it: create, init with a proxy, long-press recents. */
@RunWith(RobolectricTestRunner.class)
public class AlmeNexImplTest {
    private Application app;
    private ContentResolver resolver;
    /**
     * Each proxy call appends one entry such as "divider true" or "longLive null"; tests check
     * membership, not order.
     */
    private final List<String> proxyCalls = new ArrayList<>();
    private final PluginAlmeNexSystemProxy proxy = new PluginAlmeNexSystemProxy() {
        @Override public void setDividerResizeMode(boolean enabled) { proxyCalls.add("divider " + enabled); }
        @Override public void setLongLiveApp(String packageName) { proxyCalls.add("longLive " + packageName); }
        @Override public void toggleSplitScreen() { proxyCalls.add("toggleSplit"); }
        @Override public void exitSplitScreen() { proxyCalls.add("exitSplit"); }
    };

    @Before
    public void installSystemUi() {
        app = ApplicationProvider.getApplicationContext();
        resolver = app.getContentResolver();
        // The com.android.systemui package is installed with this app's own source path.
        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        systemUi.applicationInfo = new ApplicationInfo();
        systemUi.applicationInfo.packageName = "com.android.systemui";
        systemUi.applicationInfo.sourceDir = app.getApplicationInfo().sourceDir;
        shadowOf(app.getPackageManager()).installPackage(systemUi);
        // the dump service the plug-in binds to
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.samsung.android.almenex", "com.samsung.android.almenex.util.DumpUtil"), new Binder());
        // A version high enough for onCreate to initialize; belowTheOpenVersionItStops lowers it
        // to 5999 to see initialization skipped.
        SPluginVersions.VERSION_ALMENEX = 11000;
        // visibleTasks is static and longPressTogglesSplitOrFreeform adds to it, so each test
        // starts with it empty.
        MultiWindowManager.visibleTasks.clear();
        // SystemUI's static values outlive a plug-in; each test starts a fresh SystemUI
        AlmeNexStaticValue.sHashMap.clear();
    }

    /**
     * Both loopers are idled after onCreate so that work queued on them has run before a test
     * inspects the plugin.
     */
    private AlmeNexImpl createPlugin() {
        AlmeNexImpl impl = new AlmeNexImpl();
        impl.onCreate(app, app);
        shadowOf(impl.workerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return impl;
    }

    @Test
    public void onCreateRegistersAndInitializes() {
        AlmeNexImpl impl = createPlugin();
        assertTrue(impl.initialized);
        // Initialization writes 1 to the master setting; the default of -1 would mean it was never
        // written.
        assertEquals(1, Settings.Secure.getInt(resolver, "almenex_master_setting", -1));
        // The plug-in places its main callback in SystemUI's static map under static_br.
        assertSame(impl.mainCallback, AlmeNexStaticValue.sHashMap.get("static_br"));
        impl.onDestroy();
        assertFalse(impl.initialized);
    }

    @Test
    public void belowTheOpenVersionItStops() {
        // At 5999 initialization does not happen, so the master setting is never written and the
        // read falls back to -1.
        SPluginVersions.VERSION_ALMENEX = 5999;
        AlmeNexImpl impl = createPlugin();
        assertFalse(impl.initialized);
        assertEquals(-1, Settings.Secure.getInt(resolver, "almenex_master_setting", -1));
    }

    @Test
    public void initPushesTheStoredSettings() {
        AlmeNexImpl impl = createPlugin();
        impl.settingsRepository.saveSetting(6, SettingsKey.CUSTOM_DENSITY.repositoryKey);
        impl.settingsRepository.saveSetting(true, SettingsKey.STAY_FOCUS.repositoryKey);
        impl.settingsRepository.saveSetting(true, SettingsKey.SPLIT_GUIDE_VIEW_ENABLED.repositoryKey);
        impl.settingsRepository.saveSetting(true, SettingsKey.LETTERBOX_ENABLED.repositoryKey);
        impl.settingsRepository.saveSetting(true, SettingsKey.ORIENTATION_CONTROL.repositoryKey);
        // The static feature flags are enabled only around init and reset in finally so they
        // cannot leak into other tests.
        CoreRune.FW_CUSTOM_LETTERBOX = true;
        CoreRune.FW_ORIENTATION_CONTROL = true;
        SemActivityTaskManagerService atm = (SemActivityTaskManagerService) ActivityTaskManager.getService();
        // Starts true so the assertion after init can show that init cleared it.
        atm.disallowWhenLandscape = true;
        try {
            impl.init(proxy);
        } finally {
            CoreRune.FW_CUSTOM_LETTERBOX = false;
            CoreRune.FW_ORIENTATION_CONTROL = false;
        }
        // Each stored setting is applied by init: density and stay focus to MultiWindowManager,
        // split guide to the proxy as "divider true", and letterbox to the task manager service.
        assertEquals(6, MultiWindowManager.customDensity);
        assertTrue(MultiWindowManager.stayFocusActivity);
        assertTrue(proxyCalls.contains("divider true"));
        assertTrue(atm.useLetterbox);
        assertFalse(atm.disallowWhenLandscape);
    }

    @Test
    public void longPressTogglesSplitOrFreeform() {
        AlmeNexImpl impl = createPlugin();
        impl.init(proxy);
        // Long-press mode 1 toggles split screen through the proxy and reports the press as
        // handled.
        impl.settingsRepository.saveSetting(1, SettingsKey.RECENTS_LONG_PRESS.repositoryKey);
        assertTrue(impl.onLongPressRecents());
        assertTrue(proxyCalls.contains("toggleSplit"));

        // Mode 2 acts on the focused visible task; a focused task with windowing mode 1 is added
        // so there is one, and the freeform counter must rise by exactly one.
        impl.settingsRepository.saveSetting(2, SettingsKey.RECENTS_LONG_PRESS.repositoryKey);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.isFocused = true;
        task.configuration.windowConfiguration.setWindowingMode(1);
        MultiWindowManager.visibleTasks.add(task);
        int toggles = MultiWindowManager.freeformToggles;
        assertTrue(impl.onLongPressRecents());
        assertEquals(toggles + 1, MultiWindowManager.freeformToggles);

        // With no visible task and the static map cleared, the press returns false, and once the
        // worker looper runs a toast shows the multi-window string.
        MultiWindowManager.visibleTasks.clear();
        // SystemUI's static values outlive a plug-in; each test starts a fresh SystemUI
        AlmeNexStaticValue.sHashMap.clear();
        assertFalse(impl.onLongPressRecents());
        shadowOf(impl.workerHandler.getLooper()).idle();
        assertEquals(app.getString(R.string.cant_use_this_app_in_multi_window_view_tpop), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void masterOffSavesASnapshotAndOnRestoresIt() {
        AlmeNexImpl impl = createPlugin();
        impl.init(proxy);
        impl.settingsRepository.saveSetting(5, SettingsKey.CUSTOM_DENSITY.repositoryKey);
        // Switching the master setting off is handled on the main looper: a snapshot becomes
        // readable through getSettings and the JSON repository in Settings.Secure is cleared.
        Settings.Secure.putInt(resolver, "almenex_master_setting", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AlmeNexImpl.getSettings(app));
        assertNull(Settings.Secure.getString(resolver, "almenex_setting_json_repository"));

        // Switching it back on restores the snapshot; reloadCache drops cached values so getInt
        // reads the restored density of 5.
        Settings.Secure.putInt(resolver, "almenex_master_setting", 1);
        shadowOf(Looper.getMainLooper()).idle();
        impl.settingsRepository.reloadCache();
        assertEquals(5, impl.settingsRepository.getInt(SettingsKey.CUSTOM_DENSITY));
    }

    @Test
    public void removalOfTheCompanionClearsSettingsAndReplacingIsIgnored() {
        AlmeNexImpl impl = createPlugin();
        impl.init(proxy);
        impl.settingsRepository.saveSetting(5, SettingsKey.CUSTOM_DENSITY.repositoryKey);
        // A removal with EXTRA_REPLACING true is an update, and the stored settings JSON must
        // survive it.
        Intent replacing = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.samsung.android.goodlock"))
                .putExtra(Intent.EXTRA_REPLACING, true);
        app.sendBroadcast(replacing);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Settings.Secure.getString(resolver, "almenex_setting_json_repository"));

        // A plain removal of the companion package clears the JSON repository and resets the
        // long-live app to null through the proxy.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.samsung.android.goodlock")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Settings.Secure.getString(resolver, "almenex_setting_json_repository"));
        assertTrue(proxyCalls.contains("longLive null"));
    }
}

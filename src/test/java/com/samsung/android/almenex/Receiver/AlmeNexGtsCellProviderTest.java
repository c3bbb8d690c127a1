/*
 * Calls the gtscell provider through ContentResolver.call, as a settings export and import client
 * would. getGtsItemGroups exports settings as Bundles grouped by title. setGtsItem restores one
 * key and value and answers result strings such as Pass:key, Warning:key:reason or
 * Error:key:reason. getUserConfigItems and resetUserConfigItems list and reset the changed
 * settings. The class runs in its own sandbox with the domain package instrumented, and
 * @BeforeClass makes Rune.SUPPORT_APP_TRAY true for every test here. Tests set the master setting,
 * the settings repository and its static cache, then check both the Secure values and the
 * MultiWindowManager statics a restore updates.
 */
package com.samsung.android.almenex.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;
import app.model.WidgetConfig;
import app.widget.config.PreferenceKeys;
import app.widget.config.RennetiaWidgetConfigStore;

import com.samsung.android.almenex.R;
import com.samsung.android.almenex.domain.Rune;
import com.samsung.android.multiwindow.MultiWindowManager;
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider;
import com.samsung.android.rune.CoreRune;

import dagger.hilt.android.EntryPointAccessors;
import di.DiHolder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// A device with the cover screen's app tray, as in AlmeNexSmartSwitchReceiverTest (same sandbox)
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.samsung.android.almenex.domain")
public class AlmeNexGtsCellProviderTest {
    /**
     * Every call in this class goes to this URI.
     */
    private static final Uri CELL = Uri.parse("content://com.samsung.android.almenex.gtscell");

    private final Context context = ApplicationProvider.getApplicationContext();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * The property is present only while the assertion first touches Rune, so the value Rune reads
     * once is true, and it is cleared so nothing else sees it.
     */
    @BeforeClass
    public static void appTrayDevice() {
        System.setProperty("SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY", "COVER,LARGESCREEN");
        assertTrue(Rune.SUPPORT_APP_TRAY);
        System.clearProperty("SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY");
    }

    /**
     * Passes the gts package as the call argument and returns the results list, which holds
     * exactly one entry per call in these tests.
     */
    private List<String> restore(String key, String value) {
        Bundle item = new Bundle();
        item.putString("key", key);
        item.putString("value", value);
        return resolver.call(CELL, "setGtsItem", "com.samsung.android.gts", item).getStringArrayList("results");
    }

    @Test
    public void exportsTheMultiWindowSettingsAndRestoresThemOnAnotherDevice() {
        SettingsRepository settings = new SettingsRepository(context, false);
        settings.saveSetting(1, SettingsKey.RECENTS_LONG_PRESS.repositoryKey);
        settings.saveSetting(6, SettingsKey.CUSTOM_DENSITY.repositoryKey);
        settings.saveSetting(true, SettingsKey.STAY_FOCUS.repositoryKey);

        // All multi-window settings fall into one group named "Group", holding one Bundle per key
        // with value and subTitle.
        Bundle groups = resolver.call(CELL, "getGtsItemGroups", "com.samsung.android.gts", null);
        assertEquals(Collections.singletonList("Group"), groups.getStringArrayList("groups"));
        Bundle group = groups.getBundle("Group");
        Bundle density = group.getBundle("KEY_CUSTOM_DENSITY");
        assertEquals("6", density.getString("value"));
        // The density subtitle joins the split and freeform titles with a newline.
        assertEquals(context.getString(R.string.str_custom_density_split_title) + "\n"
                + context.getString(R.string.str_custom_density_freeform_title), density.getString("subTitle"));
        assertEquals(context.getString(R.string.str_toggle_long_press_split),
                group.getBundle("KEY_RECENTS_LONG_PRESS").getString("subTitle"));
        // STAY_FOCUS true is exported under KEY_MULTI_FOCUS as "1".
        assertEquals("1", group.getBundle("KEY_MULTI_FOCUS").getString("value"));

        // Another device, master off and nothing set
        Settings.Secure.putString(resolver, "almenex_setting_json_repository", null);
        Settings.Secure.putInt(resolver, "almenex_master_setting", 0);
        SettingsRepository.cache.clear();
        // Each exported key and value round-trips, and each answers exactly Pass:key.
        for (String key : group.keySet()) {
            assertEquals(Collections.singletonList("Pass:" + key), restore(key, group.getBundle(key).getString("value")));
        }

        // The restore has written the repository, pushed density and stay focus to
        // MultiWindowManager and turned the master setting on.
        SettingsRepository restored = new SettingsRepository(context, false);
        assertEquals(1, restored.getInt(SettingsKey.RECENTS_LONG_PRESS));
        assertEquals(6, restored.getInt(SettingsKey.CUSTOM_DENSITY));
        assertTrue(restored.getBoolean(SettingsKey.STAY_FOCUS));
        assertTrue(MultiWindowManager.stayFocusActivity);
        assertEquals(6, MultiWindowManager.customDensity);
        assertEquals(1, Settings.Secure.getInt(resolver, "almenex_master_setting", 0));
    }

    @Test
    public void restoredZeroLeavesTheMasterSettingOff() {
        // A restored density of 0 passes, yet the master setting stays at 0 rather than being
        // turned on.
        Settings.Secure.putInt(resolver, "almenex_master_setting", 0);
        assertEquals(Collections.singletonList("Pass:KEY_CUSTOM_DENSITY"), restore("KEY_CUSTOM_DENSITY", "0"));
        assertEquals(0, Settings.Secure.getInt(resolver, "almenex_master_setting", -1));
    }

    @Test
    public void widgetsWithoutTheLargeCoverScreenAreUnsupportedAndUnknownKeysAnInvalidValue() {
        // Keys starting with FS| are widgets; without the large-cover-screen flag they fail with
        // UNSUPPORTED_FORM_FACTOR, while an unknown key fails with INVALID_DATA_VALUE.
        assertEquals(Collections.singletonList("Error:FS|w1:UNSUPPORTED_FORM_FACTOR"), restore("FS|w1", "{}"));
        assertEquals(Collections.singletonList("Error:KEY_UNKNOWN:INVALID_DATA_VALUE"), restore("KEY_UNKNOWN", "1"));
    }

    @Test
    public void userConfigItemsListChangedSettingsOnlyWhileMasterIsOnAndResetTurnsItOff() {
        // With master off, a changed setting still yields an empty list.
        Settings.Secure.putInt(resolver, "almenex_master_setting", 0);
        new SettingsRepository(context, false).saveSetting(true, SettingsKey.STAY_FOCUS.repositoryKey);
        assertEquals(Collections.emptyList(), resolver.call(CELL, "getUserConfigItems", null, null).getStringArrayList("items"));

        Settings.Secure.putInt(resolver, "almenex_master_setting", 1);
        // With master on, the stay-focus title appears among the items.
        assertTrue(resolver.call(CELL, "getUserConfigItems", null, null).getStringArrayList("items")
                .contains(context.getString(R.string.str_stay_focus_title)));

        // Reset answers ResetPass and turns the master setting off.
        assertEquals(Arrays.asList("ResetPass"),
                resolver.call(CELL, "resetUserConfigItems", null, null).getStringArrayList("results"));
        assertEquals(0, Settings.Secure.getInt(resolver, "almenex_master_setting", -1));
    }

    @Test
    public void aFlipListsItsOwnCoverWidgetsAndRestoresOnlyNewOnes() throws Exception {
        // The SystemUI package plus FW_FLIP_LARGE_COVER_SCREEN make this a flip with the large
        // cover screen; the flag is static and reset in finally.
        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        systemUi.applicationInfo = new ApplicationInfo();
        systemUi.applicationInfo.packageName = systemUi.packageName;
        systemUi.applicationInfo.sourceDir = "/system/priv-app/SystemUI/SystemUI.apk";
        shadowOf(context.getPackageManager()).installPackage(systemUi);
        CoreRune.FW_FLIP_LARGE_COVER_SCREEN = true;
        try {
            RennetiaWidgetConfigStore store = EntryPointAccessors.fromApplication(context, RenneTiaContentProvider.ComponentRef.class).configStore();
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> store.save(PreferenceKeys.INSTANCE.getConfigsDataV2Key(),
                    "[{\"id\":\"w1\",\"backgroundImageName\":\"bg1.jpg\"}]", cont));
            Settings.Secure.putInt(resolver, "almenex_master_setting", 0);

            // Widgets export under the widget settings title, keyed FS|id, titled with their
            // position (1 here), with a value of the widget JSON that names bg1.jpg.
            Bundle groups = resolver.call(CELL, "getGtsItemGroups", "com.samsung.android.gts", null);
            Bundle widget = groups.getBundle(context.getString(R.string.str_rennetia_settings_title)).getBundle("FS|w1");
            assertEquals(context.getString(R.string.str_rennetia_widget_gts_title, 1), widget.getString("title"));
            assertTrue(widget.getString("value").contains("bg1.jpg"));

            // Restoring an id already stored warns DUPLICATED_ITEM, non-JSON fails with
            // INVALID_DATA_TYPE, and neither turns master on.
            assertEquals(Collections.singletonList("Warning:FS|w1:DUPLICATED_ITEM"), restore("FS|w1", widget.getString("value")));
            assertEquals(Collections.singletonList("Error:FS|w2:INVALID_DATA_TYPE"), restore("FS|w2", "not a widget"));
            assertEquals(0, Settings.Secure.getInt(resolver, "almenex_master_setting", -1));

            // A new id passes, sets RENNETIA_ENABLED and turns the master setting on.
            assertEquals(Collections.singletonList("Pass:FS|w2"), restore("FS|w2", widget.getString("value").replace("w1", "w2")));
            assertTrue(new SettingsRepository(context, false).getBoolean(SettingsKey.RENNETIA_ENABLED));
            assertEquals(1, Settings.Secure.getInt(resolver, "almenex_master_setting", 0));
            // A widget restored right after another keeps both: each one is stored before the next is read.
            assertEquals(Collections.singletonList("Pass:FS|w3"), restore("FS|w3", widget.getString("value").replace("w1", "w3")));
            // Three widgets with the latest restored first: w3, then w2, leaving w1 third.
            List<WidgetConfig> widgets = DiHolder.resolve(context).loadWidgets();
            assertEquals(3, widgets.size());
            assertEquals("w3", widgets.get(0).getId());
            assertEquals("w2", widgets.get(1).getId());
        } finally {
            CoreRune.FW_FLIP_LARGE_COVER_SCREEN = false;
        }
    }

    @Test
    public void appTrayListIsExportedAndRestoredWithTheInstalledAppsOnly() {
        // Two tray entries; only the mail app is given a launcher activity below.
        String mail = "{\"userId\":0,\"packageName\":\"com.example.mail\"}";
        String gone = "{\"userId\":0,\"packageName\":\"com.example.gone\"}";
        Settings.Secure.putString(resolver, "almenex_app_tray_list", "[" + mail + "," + gone + "]");
        Bundle tray = resolver.call(CELL, "getGtsItemGroups", "com.samsung.android.gts", null)
                .getBundle(context.getString(R.string.app_tray_gts_title)).getBundle("KEY_APP_TRAY_LIST");
        // The subtitle counts the exported entries, 2 here.
        assertEquals(context.getString(R.string.app_tray_apps_count, 2), tray.getString("subTitle"));

        // Another device, where only the mail app is installed
        Settings.Secure.putString(resolver, "almenex_app_tray_list", null);
        // A MAIN/LAUNCHER activity makes the mail app count as installed; the other package gets
        // none.
        ComponentName main = new ComponentName("com.example.mail", "com.example.mail.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);

        // Only installed apps are kept, so the stored list holds just the mail entry.
        assertEquals(Collections.singletonList("Pass:KEY_APP_TRAY_LIST"), restore("KEY_APP_TRAY_LIST", tray.getString("value")));
        assertEquals("[" + mail + "]", Settings.Secure.getString(resolver, "almenex_app_tray_list"));
        // A list with no installed app fails with INVALID_DATA_VALUE.
        assertEquals(Collections.singletonList("Error:KEY_APP_TRAY_LIST:INVALID_DATA_VALUE"),
                restore("KEY_APP_TRAY_LIST", "[" + gone + "]"));
    }
}

/*
 * Launches MainActivity and checks what its settings list shows for each value of the
 * almenex_master_setting secure setting, and that clicking the master switch saves 1 and reveals
 * the grouped settings. It also checks that an incompatible platform version opens
 * WarningActivity, whose cancelled result finishes the launcher, and that the toolbar menu opens
 * AboutActivity. Rune.PLATFORM_VERSION_ALMENEX and SPluginVersions.VERSION_ALMENEX are static, so
 * the Before and After hooks reset the cached platform version to -1 and put back the host version
 * captured when the test object was built. This keeps one test's platform from leaking into the
 * next. launch runs the full lifecycle and drains the main looper before a test reads views or
 * started intents.
 */
package com.samsung.android.almenex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.test.core.app.ApplicationProvider;

import com.samsung.android.almenex.R;
import com.samsung.android.almenex.domain.Rune;
import com.samsung.systemui.splugins.SPluginVersions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Captured when the test instance is built, before any test changes it, so restoreHost can put
     * it back.
     */
    private final int hostVersion = SPluginVersions.VERSION_ALMENEX;

    @Before
    public void readPlatformAgain() {
        // Resetting to -1 before each test means a launch does not reuse a platform version cached
        // by an earlier test.
        Rune.PLATFORM_VERSION_ALMENEX = -1;
    }

    @After
    public void restoreHost() {
        SPluginVersions.VERSION_ALMENEX = hostVersion;
        Rune.PLATFORM_VERSION_ALMENEX = -1;
    }

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup runs create through resume, and idling runs whatever those steps posted to the
        // main thread.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden views stop the walk for their whole subtree, whether INVISIBLE or GONE, so only
        // visible text is collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Children are visited depth first, so texts appear in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void launcherShowsTheMultiWindowSettingsList() {
        Settings.Secure.putInt(ApplicationProvider.getApplicationContext().getContentResolver(), "almenex_master_setting", 1);
        MainActivity activity = launch();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.str_master_title_on)));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.str_toggle_long_press_title)));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.str_custom_density_title)));
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle().toString());
        // No activity is started, so a compatible platform opens no warning.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withTheMasterSettingOffOnlyTheMasterSwitchShows() {
        Settings.Secure.putInt(ApplicationProvider.getApplicationContext().getContentResolver(), "almenex_master_setting", 0);
        MainActivity activity = launch();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.str_master_title_off)));
        // With the master setting at 0, the long-press row is not shown at all.
        assertFalse(texts.toString(), texts.contains(activity.getString(R.string.str_toggle_long_press_title)));
    }

    @Test
    public void turningTheMasterSwitchOnSavesItAndShowsTheSettings() {
        Settings.Secure.putInt(ApplicationProvider.getApplicationContext().getContentResolver(), "almenex_master_setting", 0);
        MainActivity activity = launch();
        // The preference fragment lives in the container with id preference_viewpager.
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.preference_viewpager);
        SwitchPreferenceCompat master = list.findPreference(activity.getString(R.string.pref_key_master));
        // performClick toggles the switch and runs its change handling, and the idle below lets
        // any posted work finish.
        master.performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, Settings.Secure.getInt(activity.getContentResolver(), "almenex_master_setting", 0));
        // The master group becomes visible as soon as the switch turns on.
        assertTrue(list.findPreference(activity.getString(R.string.pref_key_group_master)).isVisible());
        assertEquals(activity.getString(R.string.str_master_title_on), master.getTitle().toString());
    }

    @Test
    public void onAnIncompatiblePlatformTheWarningOpensAndItsReturnClosesTheLauncher() {
        // The platform version is read from SystemUI's plug-in table, so SystemUI must be there.
        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        systemUi.applicationInfo = new ApplicationInfo();
        systemUi.applicationInfo.packageName = systemUi.packageName;
        systemUi.applicationInfo.sourceDir = "/system/priv-app/SystemUI/SystemUI.apk";
        // SystemUI is installed with a sourceDir, because the platform version is read from its
        // plug-in table.
        Shadows.shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(systemUi);
        // 13000 is set as the host version, a value this launcher treats as incompatible.
        SPluginVersions.VERSION_ALMENEX = 13000;
        MainActivity activity = launch();
        ShadowActivity.IntentForResult warning = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WarningActivity.class.getName(), warning.intent.getComponent().getClassName());
        // warning_string is expected to be 1, and the default of 0 makes a missing extra fail.
        assertEquals(1, warning.intent.getIntExtra("warning_string", 0));
        // The launcher stays open while the warning is showing.
        assertFalse(activity.isFinishing());
        // Delivering RESULT_CANCELED from the warning is what finishes the launcher.
        Shadows.shadowOf(activity).receiveResult(warning.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOffersAboutAndHidesShareWithoutGts() {
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // In this test environment the share_to_gts item is hidden, while the about item stays
        // visible.
        assertFalse(toolbar.getMenu().findItem(R.id.share_to_gts).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.action_more_info).isVisible());
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_more_info);
        ShadowActivity.IntentForResult about = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AboutActivity.class.getName(), about.intent.getComponent().getClassName());
        // The about screen is started for a result with request code 0.
        assertEquals(0, about.requestCode);
        Shadows.shadowOf(activity).receiveResult(about.intent, Activity.RESULT_OK, null);
        // An OK result from the about screen leaves the launcher open, unlike a cancelled warning.
        assertFalse(activity.isFinishing());
    }
}

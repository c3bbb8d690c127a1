/*
 * Tests the TorriDor settings list opened in ExtendedLayoutActivity with layout type 2. Each test
 * starts with the static device flags set as a flip device and a stub SystemUI package installed.
 * It then opens the list through open and looks preferences up by their key strings. The flags are
 * static, so plainPhone puts them back after every test.
 */
package app.settings3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;
import androidx.test.core.app.ApplicationProvider;

import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;

import com.samsung.android.almenex.R;
import com.samsung.android.almenex.domain.Rune;
import com.samsung.android.almenex.view.ExtendedLayoutActivity;
import com.samsung.android.rune.CoreRune;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TorriDorSettingsFragmentTest {
    /**
     * Set by open and read by pref; a second open replaces it with the new activity.
     */
    private ExtendedLayoutActivity activity;

    @Before
    public void flipDevice() {
        // Device flags are read from SystemUI's package.
        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        systemUi.applicationInfo = new ApplicationInfo();
        systemUi.applicationInfo.packageName = systemUi.packageName;
        systemUi.applicationInfo.sourceDir = "/system/priv-app/SystemUI/SystemUI.apk";
        // Registers the stub with Robolectric's package manager so lookups of SystemUI find it.
        Shadows.shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(systemUi);
        // Clears the settings cache left by earlier tests.
        SettingsRepository.clearCache();
        Rune.PLATFORM_VERSION_ALMENEX = Rune.TORRIDOR_S_OPEN_VERSION;
        CoreRune.FW_FLIP = true;
        CoreRune.FW_CUSTOM_LETTERBOX = true;
        CoreRune.FW_ORIENTATION_CONTROL = true;
    }

    @After
    public void plainPhone() {
        // These static values outlive the test, so they are set back to a plain phone: no platform
        // version (-1) and no flip flags.
        Rune.PLATFORM_VERSION_ALMENEX = -1;
        CoreRune.FW_FLIP = false;
        CoreRune.FW_CUSTOM_LETTERBOX = false;
        CoreRune.FW_ORIENTATION_CONTROL = false;
    }

    private TorriDorSettingsFragment open(String searchKey) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ExtendedLayoutActivity.class)
                .putExtra("layout_type", 2).putExtra("title_res_id", R.string.str_torridor);
        if (searchKey != null) intent.putExtra("search_key", searchKey);
        activity = Robolectric.buildActivity(ExtendedLayoutActivity.class, intent).setup().get();
        // Runs work posted during setup before the fragment is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The list is the fragment at preference_viewpager; the cast fails if layout type 2 hosts
        // another fragment.
        return (TorriDorSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preference_viewpager);
    }

    /**
     * Returns null when no preference has the key; the caller's assignment chooses T.
     */
    private <T extends Preference> T pref(TorriDorSettingsFragment list, int key) {
        return list.findPreference(activity.getString(key));
    }

    @Test
    public void foldListShowsItsEntriesByTheDeviceFlagsAndTakesTheSearchKey() {
        TorriDorSettingsFragment list = open("use_letterbox");
        // The action bar takes its title from title_res_id.
        assertEquals(activity.getString(R.string.str_torridor), activity.getSupportActionBar().getTitle().toString());
        assertTrue(pref(list, R.string.pref_key_bounds_compat_settings_feature).isVisible());
        assertTrue(pref(list, R.string.pref_key_use_letterbox).isVisible());
        assertFalse(pref(list, R.string.pref_key_torridor_coming_soon).isVisible());
        // Once open has run with a search key, the activity's intent is null.
        assertNull(activity.getIntent());
        // Without a flip, the display-compat entries go.
        CoreRune.FW_FLIP = false;
        // The second list below is opened after this change, so it reflects the plain-phone flags.
        CoreRune.FW_CUSTOM_LETTERBOX = false;
        // Opens a new activity with no search key; activity now points at it.
        TorriDorSettingsFragment phone = open(null);
        assertFalse(pref(phone, R.string.pref_key_bounds_compat_settings_feature).isVisible());
        // What the XML hides shows only where the device flags say so.
        assertFalse(pref(phone, R.string.pref_key_use_letterbox).isVisible());
        assertFalse(pref(phone, R.string.pref_key_udc_cutout_feature).isVisible());
        assertFalse(pref(phone, R.string.pref_key_orientation_control_enabled_switch).isVisible());
        assertFalse(pref(phone, R.string.pref_key_cover_launcher).isVisible());
    }

    @Test
    public void switchesWriteTheirSettingsAndOtherChangesGoToTheOrientationController() {
        TorriDorSettingsFragment list = open(null);
        this.<TwoStatePreference>pref(list, R.string.pref_key_fill_udc_cutout).performClick();
        // The fill-cutout switch writes both global settings, the feature and its tile, as 1.
        assertEquals(1, Settings.Global.getInt(activity.getContentResolver(), "fill_udc_display_cutout", 0));
        assertEquals(1, Settings.Global.getInt(activity.getContentResolver(), "fill_udc_display_cutout_tile", 0));
        this.<TwoStatePreference>pref(list, R.string.pref_key_bounds_compat_dialog_do_not_show).performClick();
        // The do-not-show switch writes a secure setting instead.
        assertEquals(1, Settings.Secure.getInt(activity.getContentResolver(), "torridor_settings_do_not_show_custom_bounds_dialog", 0));
        this.<TwoStatePreference>pref(list, R.string.pref_key_use_letterbox).performClick();
        this.<TwoStatePreference>pref(list, R.string.pref_key_orientation_control_enabled_switch).performClick();
        // These two switches store through SettingsRepository, so a fresh instance reloads and
        // reads them.
        SettingsRepository repository = new SettingsRepository(activity, false);
        repository.reloadCache();
        assertTrue(repository.getBoolean(SettingsKey.LETTERBOX_ENABLED));
        assertTrue(repository.getBoolean(SettingsKey.ORIENTATION_CONTROL));
    }

    @Test
    public void linksOpenTheirScreensAndAMissingFrontScreenSettingShowsAToast() {
        TorriDorSettingsFragment list = open(null);
        // getNextStartedActivity takes each started intent from the queue in order, so every check
        // below sees the next start.
        pref(list, R.string.pref_key_display_compat_settings).performClick();
        assertEquals("com.samsung.android.torridor.view.DisplayCompatSettings",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Preference games = pref(list, R.string.pref_key_game_widget_settings);
        // The listener's second argument selects the target: 1 opens the BrameTia settings
        // activity and 2 the RenneTia one with caller_package almenex.
        new NavigationClickListener(list, 1).onPreferenceClick(games);
        assertEquals("com.samsung.android.priretor.ui.game.BrameTiaSettingsActivity",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        new NavigationClickListener(list, 2).onPreferenceClick(games);
        Intent viewer = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.samsung.android.rennetia.presentation.settings.RenneTiaSettingActivity", viewer.getComponent().getClassName());
        assertEquals("almenex", viewer.getStringExtra("caller_package"));

        // With checkActivities on, Robolectric throws when no activity resolves an intent, so the
        // front-screen link fails and the fragment shows its toast instead.
        Shadows.shadowOf(activity.getApplication()).checkActivities(true);
        pref(list, R.string.pref_key_front_screen_apps).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Fail to go to FullScreenApps"));
    }
}

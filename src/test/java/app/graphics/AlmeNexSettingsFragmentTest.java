/*
 * Tests AlmeNexSettingsFragment as hosted by ExtendedLayoutActivity, driving its preferences by
 * clicks and reading results back through a fresh SettingsRepository and Settings.Secure. The open
 * helper builds the activity with layout type 1, idles the main looper and looks the fragment up
 * in the view pager container. Tests cover a switch surviving a reopen, the values behind the
 * long-press and density boxes, the keep-process app picker round trip, which entries the device
 * flags show, and scrolling to and highlighting a searched key.
 */
package app.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.picker.widget.SeslAppPickerGridView;
import androidx.test.core.app.ApplicationProvider;

import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;

import com.samsung.android.almenex.R;
import com.samsung.android.almenex.view.ExtendedLayoutActivity;
import com.samsung.android.almenex.view.LongLiveAppPackageList;
import com.samsung.android.multiwindow.MultiWindowManager;
import com.samsung.android.rune.CoreRune;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlmeNexSettingsFragmentTest {
    /**
     * Activity of the latest open call; a second open replaces it, and repository and the
     * started-activity checks use whichever is current.
     */
    private ExtendedLayoutActivity activity;

    @Before
    public void masterOn() {
        // The repository cache would carry values from an earlier test, so it is cleared and the
        // master setting stored as 1 before each screen opens.
        SettingsRepository.clearCache();
        Settings.Secure.putInt(ApplicationProvider.getApplicationContext().getContentResolver(), "almenex_master_setting", 1);
    }

    private AlmeNexSettingsFragment open(String searchKey) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ExtendedLayoutActivity.class)
                .putExtra("layout_type", 1).putExtra("title_res_id", R.string.app_name);
        // Passing null leaves the search_key extra out, so the list opens without a target row.
        if (searchKey != null) intent.putExtra("search_key", searchKey);
        // setup runs the activity through create, start and resume before the fragment is read.
        activity = Robolectric.buildActivity(ExtendedLayoutActivity.class, intent).setup().get();
        // Work posted during setup runs here, so the fragment is in place before findFragmentById
        // looks for it.
        idle();
        return (AlmeNexSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preference_viewpager);
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private SettingsRepository repository() {
        // A new repository reloading its cache reads what was persisted rather than anything the
        // fragment holds in memory, so the asserts see saved values.
        SettingsRepository repository = new SettingsRepository(activity, false);
        repository.reloadCache();
        return repository;
    }

    @Test
    public void aSwitchIsSavedAndShownAgainWhenTheScreenReopens() {
        AlmeNexSettingsFragment list = open(null);
        list.stayFocusSwitch.performClick();
        idle();
        assertTrue(repository().getBoolean(SettingsKey.STAY_FOCUS));
        // All settings are kept as one JSON string in Settings.Secure, which after the click
        // contains the multiFocus field.
        assertTrue(Settings.Secure.getString(activity.getContentResolver(), "almenex_setting_json_repository").contains("multiFocus"));
        // Reopening builds a new activity and fragment, so a checked switch can only come from the
        // saved value.
        assertTrue(open(null).stayFocusSwitch.isChecked());
    }

    @Test
    public void longPressAndDensityBoxesSaveTheirMasksAndShowOnlyWhileTheirSwitchIsOn() {
        AlmeNexSettingsFragment list = open(null);
        // Turning the switch on stores 1 and checks the split box; clicking the freeform box then
        // stores 2 and unchecks split, so here the boxes act as one choice between 1 and 2.
        list.toggleLongPressSwitch.performClick();
        idle();
        assertEquals(1, repository().getInt(SettingsKey.RECENTS_LONG_PRESS));
        assertTrue(list.toggleLongPressSplitBox.isVisible() && list.toggleLongPressSplitBox.isChecked());
        list.toggleLongPressFreeformBox.performClick();
        assertEquals(2, repository().getInt(SettingsKey.RECENTS_LONG_PRESS));
        assertFalse(list.toggleLongPressSplitBox.isChecked());

        list.customDensitySwitch.performClick();
        idle();
        // With the switch on and both boxes checked the stored value is 6, and the same value
        // reaches MultiWindowManager.customDensity.
        list.customDensitySplitBox.performClick();
        list.customDensityFreeformBox.performClick();
        assertEquals(6, repository().getInt(SettingsKey.CUSTOM_DENSITY));
        assertEquals(6, MultiWindowManager.customDensity);
        // Turning the switch off hides the boxes and resets the stored value to 0.
        list.customDensitySwitch.performClick();
        idle();
        assertFalse(list.customDensitySplitBox.isVisible());
        assertEquals(0, repository().getInt(SettingsKey.CUSTOM_DENSITY));
    }

    @Test
    public void theKeepProcessAppIsPickedSavedAndShownInTheSummary() throws InterruptedException {
        // One launcher app that supports multi-window.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.notes";
        app.activityInfo.name = "com.example.notes.Main";
        app.activityInfo.nonLocalizedLabel = "Notes";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.example.notes";
        // The package manager resolves the launcher intent to this entry, so the picker lists it
        // beside the app's own launcher activity.
        Shadows.shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);

        AlmeNexSettingsFragment list = open(null);
        // Choosing a keep-process app first shows a warning dialog; the picker starts only after
        // its positive button.
        list.longLiveAppPref.performClick();
        idle();
        // The warning's OK opens the picker with the package saved so far.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LongLiveAppPackageList.class.getName(), picker.intent.getComponent().getClassName());
        // Nothing has been chosen yet, so the package name passed along is the string "0".
        assertEquals("0", picker.intent.getStringExtra("keep_process_package_name"));

        LongLiveAppPackageList pickerScreen = Robolectric.buildActivity(LongLiveAppPackageList.class, picker.intent).setup().get();
        SeslAppPickerGridView grid = pickerScreen.findViewById(R.id.app_picker_view);
        // The list is built on a thread of its own.
        for (int i = 0; i < 100 && grid.getAppDataList().isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Sorted by label: this app's own launcher, then Notes.
        assertEquals("Notes", grid.getAppDataList().get(1).getLabel().toString());
        // Lets the grid lay out so position 1 has a view to click.
        idle();
        grid.getLayoutManager().findViewByPosition(1).performClick();
        // A click on a row finishes the picker with a result naming the chosen package.
        assertTrue(pickerScreen.isFinishing());
        Intent picked = Shadows.shadowOf(pickerScreen).getResultIntent();
        assertEquals("com.example.notes", picked.getStringExtra("selected_app_name"));

        // Delivering that result to the settings activity updates both the preference summary and
        // the stored package name.
        Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        assertEquals("com.example.notes", list.longLiveAppPref.getSummary().toString());
        assertEquals("com.example.notes", repository().getString(SettingsKey.LONG_LIVE_APP_PACKAGE_NAME));
    }

    @Test
    public void onAPlainPhoneTheDesktopModeTabletAndFoldEntriesStayHidden() {
        AlmeNexSettingsFragment list = open(null);
        // The device flags are false here, as the next test leaves them after its finally block.
        assertFalse(list.groupDexCategory.isVisible());
        assertFalse(list.tabletStarPref.isVisible());
        assertFalse(list.torriDorPref.isVisible());
    }

    @Test
    public void linksOpenTheTabletAndFoldListsAndTheLabsSettings() {
        // Flags that show both entries: a tablet with orientation control, and a fold (read from SystemUI's package).
        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        systemUi.applicationInfo = new ApplicationInfo();
        systemUi.applicationInfo.packageName = systemUi.packageName;
        systemUi.applicationInfo.sourceDir = "/system/priv-app/SystemUI/SystemUI.apk";
        // Installed so that the package the fragment reads for the fold flag exists, with an apk
        // path set.
        Shadows.shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(systemUi);
        CoreRune.IS_TABLET_DEVICE = true;
        CoreRune.FW_ORIENTATION_CONTROL = true;
        CoreRune.FW_FOLD = true;
        AlmeNexSettingsFragment list;
        // The flags are static, so finally resets them even if open throws; the visibility settled
        // during open stays after the reset.
        try {
            list = open(null);
        } finally {
            CoreRune.IS_TABLET_DEVICE = false;
            CoreRune.FW_ORIENTATION_CONTROL = false;
            CoreRune.FW_FOLD = false;
        }
        assertTrue(list.tabletStarPref.isVisible() && list.torriDorPref.isVisible());
        list.tabletStarPref.performClick();
        Intent tablet = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ExtendedLayoutActivity.class.getName(), tablet.getComponent().getClassName());
        // The tablet entry opens the same activity with layout type 3; the fold entry uses type 2
        // with its own title resource.
        assertEquals(3, tablet.getIntExtra("layout_type", 0));
        list.torriDorPref.performClick();
        Intent fold = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(2, fold.getIntExtra("layout_type", 0));
        assertEquals(R.string.str_torridor, fold.getIntExtra("title_res_id", 0));
        list.goToCornerGesturePref.performClick();
        // The corner-gesture entry starts the labs settings action instead of an in-app screen.
        assertEquals("com.samsung.settings.LABS_SETTINGS", Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void searchKeyBringsThatPreferenceIntoViewAndHighlightsIt() {
        AlmeNexSettingsFragment list = open("stay_focus");
        // The row for the searched key, looked up through the fragment's screen controller so its
        // pressed state can be read.
        View row = list.getScreenController().getViewsByKey().get("stay_focus");
        // The list's smooth scroll runs frames: paced by the clock, the idles below last as long as they say.
        start.ComposeTree.paceFramesByClock();
        // After 850 ms the scroll has reached the row and shows it pressed; 400 ms more and the
        // highlight has been cleared.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(850));
        assertTrue(row.isPressed());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(row.isPressed());
    }
}

/*
 * Robolectric tests for the cover tray settings screen, an app picker whose selection is stored as
 * JSON in Settings.Secure under KEY. install() registers fake launcher apps, and TrayService
 * stands in for the task manager: it supplies a blocked list, whose apps are excluded, and a labs
 * list, whose apps are preselected when nothing is saved. open() injects TrayService into the
 * activity's data source before setup() so the first load uses it. It then polls with waitUntil
 * and settle until the background load reaches the grid. The tests read results through shown(),
 * count() and itemOf(), and press menu items, keys and back.
 */
package com.samsung.android.jalronex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.picker.model.AppData;
import androidx.picker.widget.SeslAppPickerGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.samsung.android.almenex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jalronex.JalroNexSystemDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoverJalroNexSettingsActivityTest {
    /**
     * The Settings.Secure key under which the selection is read at open and written on done.
     */
    private static final String KEY = "almenex_app_tray_list";

    /** The task manager service's hidden tray methods, as the device answers them. */
    public static class TrayService {
        public List<String> getAlmenexBlockedAppList() {
            // The tests install this package and also save it, yet it is never shown or counted.
            return Arrays.asList("com.example.blocked");
        }

        public List<String> getJalroNexPreloadList() {
            // The preload list is empty, so the tests depend only on the blocked and labs lists.
            return new ArrayList<>();
        }

        public List<String> getJalroNexLabsList() {
            // With no saved value, these two apps start checked, which gives "2/50" in
            // withNothingSavedStartsFromTheDefaultTrayApps.
            return Arrays.asList("com.example.mail", "com.example.camera");
        }
    }

    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        // The blocked package is installed too, so its absence from the grid comes from the
        // blocked list and not from a missing install.
        install("com.example.camera", "com.example.mail", "com.example.clock", "com.example.blocked");
    }

    private void install(String... packages) {
        for (String pkg : packages) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            // An activity with a MAIN/LAUNCHER filter is what makes the package appear as a
            // launchable app to package-manager queries.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // addActivityIfNotPresent lets tests call install again, as
            // resumeReloadsTheAppsAndKeepsTheSelection does, without adding duplicates.
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    private CoverJalroNexSettingsActivity open(Intent intent) {
        // The service is set on the unstarted activity before setup(), because setup() starts the
        // load that calls TrayService.
        ActivityController<CoverJalroNexSettingsActivity> controller =
                Robolectric.buildActivity(CoverJalroNexSettingsActivity.class, intent);
        ((JalroNexSystemDataSource) controller.get().getMultiRoleHandler().getPrimary())
                .getActivityTaskManager().setService(new TrayService());
        CoverJalroNexSettingsActivity activity = controller.setup().get();
        // The grid fills only after the background load, so the test waits for a non-empty list.
        waitUntil(() -> !grid(activity).getAppDataList().isEmpty());
        return activity;
    }

    private CoverJalroNexSettingsActivity open() {
        return open(new Intent(context, CoverJalroNexSettingsActivity.class));
    }

    /** Lets the view model's background loads and filters finish. */
    private static void waitUntil(java.util.function.BooleanSupplier done) {
        // Polls up to 300 times. Each round idles the looper and then sleeps 10 ms so background
        // threads can advance. A condition that never holds is not asserted here; the caller's
        // next assertion fails instead.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            settle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure, so the checked exception is not declared on
                // every test.
                throw new AssertionError(e);
            }
        }
        // One more settle after the loop applies bindings posted by the last change.
        settle();
    }

    /** Runs the main looper past the next frame, where bindings are applied. */
    private static void settle() {
        // 20 ms of looper time covers more than one 16 ms frame.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    private static SeslAppPickerGridView grid(CoverJalroNexSettingsActivity activity) {
        return activity.getBinding().pickerGrid;
    }

    private static String count(CoverJalroNexSettingsActivity activity) {
        return ((TextView) activity.findViewById(R.id.select_count_text)).getText().toString();
    }

    private static List<String> shown(CoverJalroNexSettingsActivity activity) {
        List<String> packages = new ArrayList<>();
        for (AppData app : grid(activity).getAppDataList()) {
            // Skips the bulk "com.example.appN" packages and anything outside "com.example.", such
            // as the test app itself, so the expected lists stay short.
            if (app.getPackageName().startsWith("com.example.app") || !app.getPackageName().startsWith("com.example.")) {
                continue;
            }
            // A "+" suffix marks a checked app, and sorting makes the result independent of grid
            // order: for example ["com.example.camera+", "com.example.clock",
            // "com.example.mail+"].
            packages.add(app.getPackageName() + (app.isSelected() ? "+" : ""));
        }
        java.util.Collections.sort(packages);
        return packages;
    }

    /** The item view of an app, laid out in the grid. */
    private static View itemOf(CoverJalroNexSettingsActivity activity, String packageName) {
        SeslAppPickerGridView grid = grid(activity);
        // Adapter positions count the header rows first, so the app at list index i sits at
        // headers + i.
        int headers = grid.getHeaderFooterAdapter().headers.size();
        List<AppData> apps = grid.getAppDataList();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).getPackageName().equals(packageName)) {
                // A view holder exists only for a laid-out position, so the grid scrolls there and
                // settles before the lookup.
                grid.scrollToPosition(headers + i);
                settle();
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(headers + i);
                assertNotNull(packageName + " laid out", holder);
                return holder.itemView;
            }
        }
        throw new AssertionError(packageName + " not shown");
    }

    @Test
    public void opensWithCandidateAppsAndSavedOnesChecked() {
        Settings.Secure.putString(context.getContentResolver(), KEY,
                "[{\"userId\":0,\"packageName\":\"com.example.clock\"},"
                        + "{\"userId\":0,\"packageName\":\"com.example.uninstalled\"},"
                        + "{\"userId\":0,\"packageName\":\"com.example.blocked\"}]");

        CoverJalroNexSettingsActivity activity = open();

        // Saved apps that are gone or blocked are not shown or counted

        assertEquals(Arrays.asList("com.example.camera", "com.example.clock+", "com.example.mail"), shown(activity));
        // Of the three saved entries, only clock is installed and not blocked, so the count is 1
        // out of the 50 limit.
        assertEquals("1/50", count(activity));
        // The count stands out from the bar it sits on.
        int bar = ((MaterialShapeDrawable) activity.findViewById(R.id.app_tray_app_bar).getBackground()).getFillColor().getDefaultColor();
        int text = ((TextView) activity.findViewById(R.id.select_count_text)).getCurrentTextColor();
        // 4.5:1 is the WCAG AA minimum contrast for normal text.
        assertTrue(ColorUtils.calculateContrast(text, bar) >= 4.5);
    }

    @Test
    public void resumeReloadsTheAppsAndKeepsTheSelection() {
        ActivityController<CoverJalroNexSettingsActivity> controller =
                Robolectric.buildActivity(CoverJalroNexSettingsActivity.class);
        ((JalroNexSystemDataSource) controller.get().getMultiRoleHandler().getPrimary())
                .getActivityTaskManager().setService(new TrayService());
        CoverJalroNexSettingsActivity activity = controller.setup().get();
        waitUntil(() -> !grid(activity).getAppDataList().isEmpty());
        // Pausing before the install and resuming after it checks that resume reloads the
        // installed apps.
        controller.pause();

        install("com.example.notes");
        controller.resume();
        // The wait ends once notes appears, as the fourth shown app.
        waitUntil(() -> shown(activity).size() == 4);

        // The new app arrives unchecked, and the default camera and mail selection survives the
        // reload.
        assertEquals(Arrays.asList("com.example.camera+", "com.example.clock", "com.example.mail+", "com.example.notes"),
                shown(activity));
        assertEquals("2/50", count(activity));
    }

    @Test
    public void withNothingSavedStartsFromTheDefaultTrayApps() {
        CoverJalroNexSettingsActivity activity = open();

        // Nothing is saved, so the labs apps camera and mail start checked and clock does not.
        assertEquals(Arrays.asList("com.example.camera+", "com.example.clock", "com.example.mail+"), shown(activity));
        assertEquals("2/50", count(activity));
    }

    @Test
    public void tapChecksAndUnchecksAnApp() {
        CoverJalroNexSettingsActivity activity = open();

        // Each tap toggles one app: checking clock raises the count from 2 to 3, and unchecking
        // mail lowers it back to 2.
        itemOf(activity, "com.example.clock").performClick();
        assertEquals("3/50", count(activity));
        itemOf(activity, "com.example.mail").performClick();
        assertEquals("2/50", count(activity));
        assertEquals(Arrays.asList("com.example.camera+", "com.example.clock+", "com.example.mail"), shown(activity));
    }

    @Test
    public void tapAtFiftyIsRefusedWithAToast() {
        StringBuilder saved = new StringBuilder("[");
        // Fifty installed and saved apps fill the selection to the limit before the screen opens.
        for (int i = 0; i < 50; i++) {
            install("com.example.app" + i);
            // Every entry but the first gets a leading comma, which yields a valid JSON array once
            // "]" is appended.
            saved.append(i == 0 ? "" : ",").append("{\"userId\":0,\"packageName\":\"com.example.app").append(i).append("\"}");
        }
        Settings.Secure.putString(context.getContentResolver(), KEY, saved.append("]").toString());
        CoverJalroNexSettingsActivity activity = open();
        assertEquals("50/50", count(activity));

        // Camera is unchecked here, because a saved value replaces the labs defaults.
        itemOf(activity, "com.example.camera").performClick();

        assertEquals("50/50", count(activity));
        // At the limit the tap changes nothing and only shows the max-apps toast, formatted with
        // 50.
        assertEquals(context.getString(R.string.app_tray_max_apps, 50), ShadowToast.getTextOfLatestToast());
    }

    private static boolean searchShown(CoverJalroNexSettingsActivity activity) {
        return activity.getBinding().searchView.getVisibility() == View.VISIBLE;
    }

    private static boolean noResultsShown(CoverJalroNexSettingsActivity activity) {
        return activity.findViewById(R.id.app_tray_no_results_found).getVisibility() == View.VISIBLE;
    }

    @Test
    public void searchFiltersByWordsAndBackClosesIt() {
        CoverJalroNexSettingsActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_app_tray_search);
        settle();
        assertTrue(searchShown(activity));

        // The query has a doubled space and upper case, yet it leaves only camera: all three apps
        // match "example", and only camera also matches "cam".
        activity.getBinding().searchView.setQuery("example  CAM", false);
        waitUntil(() -> grid(activity).getAppDataList().size() == 1);
        assertEquals(Arrays.asList("com.example.camera+"), shown(activity));
        assertFalse(noResultsShown(activity));

        activity.getBinding().searchView.setQuery("nothing", false);
        // An empty result shows the no-results view rather than leaving a blank grid.
        waitUntil(() -> grid(activity).getAppDataList().isEmpty());
        assertTrue(noResultsShown(activity));

        // While search is open, back closes the search instead of the screen, and all three apps
        // return.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertFalse(searchShown(activity));
        assertFalse(activity.isFinishing());
        assertEquals(3, shown(activity).size());
    }

    @Test
    public void searchIntentAndCtrlFOpenTheSearch() {
        // The query " mail " carries spaces around the word, yet the search still leaves only
        // mail.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(android.app.SearchManager.QUERY, " mail ");
        CoverJalroNexSettingsActivity activity = open(search.setClass(context, CoverJalroNexSettingsActivity.class));
        waitUntil(() -> grid(activity).getAppDataList().size() == 1);
        assertTrue(searchShown(activity));
        assertEquals(Arrays.asList("com.example.mail+"), shown(activity));

        // Up navigation closes an open search, just as back does.
        activity.onSupportNavigateUp();
        settle();
        assertFalse(searchShown(activity));
        // Ctrl+F, a key-down with META_CTRL_ON, opens the search again.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F, 0, KeyEvent.META_CTRL_ON));
        settle();
        assertTrue(searchShown(activity));
    }

    @Test
    public void doneSavesTheSelectionAsJsonAndCloses() {
        CoverJalroNexSettingsActivity activity = open();
        // Camera is unchecked from the default camera and mail selection, so only mail is saved.
        itemOf(activity, "com.example.camera").performClick();

        shadowOf(activity).clickMenuItem(R.id.action_done);

        assertEquals("[{\"userId\":0,\"packageName\":\"com.example.mail\"}]",
                Settings.Secure.getString(context.getContentResolver(), KEY));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneWithNothingSelectedSavesAnEmptyList() {
        // A saved "[]" differs from no saved value: it selects nothing, whereas no value would
        // preselect the labs apps.
        Settings.Secure.putString(context.getContentResolver(), KEY, "[]");
        CoverJalroNexSettingsActivity activity = open();
        assertEquals("0/50", count(activity));

        shadowOf(activity).clickMenuItem(R.id.action_done);

        // An empty selection is written as "[]" rather than left unset.
        assertEquals("[]", Settings.Secure.getString(context.getContentResolver(), KEY));
    }

    @Test
    public void storeItemOpensTheStorePage() {
        CoverJalroNexSettingsActivity activity = open();

        shadowOf(activity).clickMenuItem(R.id.action_app_tray_go_to_store);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("samsungapps://ProductDetail/com.samsung.android.almenex/?fsOrigin=stubUpdateCheck&fsUpdateType=self",
                started.getDataString());
        // The store intent must carry exactly these three flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                started.getFlags());
    }

    private static void press(CoverJalroNexSettingsActivity activity, int keyCode) {
        // Robolectric's activity reports the focus it is told, not the window's
        shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
        // The short KeyEvent constructor makes a key-down of the given key code.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        settle();
    }

    private static int focusedPosition(CoverJalroNexSettingsActivity activity) {
        SeslAppPickerGridView grid = grid(activity);
        View item = grid.findContainingItemView(activity.getWindow().getCurrentFocus());
        // Returns -1 when focus is outside every grid item, for example on the toolbar.
        return item == null ? -1 : grid.getChildAdapterPosition(item);
    }

    @Test
    public void dpadMovesBetweenToolbarAndGrid() {
        // Without a touchscreen the app bar lets focus in (it blocks focus only for touch)
        shadowOf(context.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TOUCHSCREEN, false);
        // Two more apps make the grid long enough to hold a position COLUMNS + 1 on a second row.
        install("com.example.extra1", "com.example.extra2");
        CoverJalroNexSettingsActivity activity = open();
        SeslAppPickerGridView grid = grid(activity);
        activity.getBinding().toolbar.requestFocus();

        // DOWN from the toolbar enters the grid at its first item (the header is position 0)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, focusedPosition(activity));

        // RIGHT at the end of a row wraps to the next row, LEFT at a row's start wraps back
        grid.findViewHolderForAdapterPosition(SeslAppPickerGridView.COLUMNS).itemView.requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(SeslAppPickerGridView.COLUMNS + 1, focusedPosition(activity));
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(SeslAppPickerGridView.COLUMNS, focusedPosition(activity));

        // UP from the first row goes to the toolbar
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        // LEFT brought focus back to position COLUMNS in the first row, so UP leaves the grid for
        // the toolbar.
        assertTrue(activity.getBinding().toolbar.hasFocus());
    }
}

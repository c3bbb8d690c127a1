/*
 * Robolectric test of the cover-widget app picker, from its saved list through tap, drag and save.
 * setUp marks a widget session active, clears both caches, and installs two packages whose
 * launcher activities resolve for MAIN/LAUNCHER. The test saves one app and opens the activity,
 * then waits for the grid's background load. It checks check states and the preview size, taps the
 * other app and reorders the preview through the fragment's view model. It then pauses and stops
 * the activity and waits for the saved list to hold the new order. waitFor sleeps and idles the
 * main looper in turns, so background results can post back.
 */
package com.samsung.android.coverstar.ui.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.picker.widget.SeslAppPickerGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;
import app.cover.launcher.AppItemMoveCallback;
import com.samsung.android.almenex.R;
import com.samsung.android.coverstar.appwidget.AppsLauncherWidgetProvider;
import cover.cache.CoverComponentCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppsLauncherSettingsActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // A widget is placed, so its list is the saved one.
        AppsLauncherWidgetProvider.sessionActive = true;
        // SettingsRepository's static cache could otherwise answer with a value written by an
        // earlier test.
        SettingsRepository.cache.clear();
        // Clears the shared cover component cache for the same reason.
        CoverComponentCache.Companion.clearCache();
        for (String pkg : new String[] {"com.example.one", "com.example.two"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = pkg;
            launcher.activityInfo.name = pkg + ".Main";
            // Makes both packages appear in a query for launcher activities.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        }
    }

    @After
    public void tearDown() {
        // The flag is static, so it is reset so other test classes start without a session.
        AppsLauncherWidgetProvider.sessionActive = false;
    }

    /**
     * Up to 250 rounds of a 20 ms sleep followed by a main-looper idle, about 5 s; it returns
     * quietly on timeout, so callers assert afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The list is saved as "package,userId" entries joined by ";".
     */
    private String saved() {
        return new SettingsRepository(app, false).getString(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID);
    }

    @Test
    public void theSavedAppShowsCheckedATapAddsAnAppTheDragOrdersThemAndStopSavesTheWidgetsList() throws Exception {
        // Saved before the activity is built, so the screen loads it as the widget's current list.
        new SettingsRepository(app, false).setValue(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID, "com.example.one,0");
        ActivityController<AppsLauncherSettingsActivity> controller =
                Robolectric.buildActivity(AppsLauncherSettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SeslAppPickerGridView grid = controller.get().findViewById(R.id.app_picker_view);
        RecyclerView preview = controller.get().findViewById(R.id.cover_widget_recycler_view);
        // The grid's list loads in the background.
        waitFor(() -> !grid.getAppDataList().isEmpty());
        // Positions are looked up by package name, since the test does not fix the grid's order;
        // -1 stays if a package is missing.
        int one = -1;
        int two = -1;
        for (int i = 0; i < grid.getAppDataList().size(); i++) {
            if ("com.example.two".equals(grid.getAppDataList().get(i).getPackageName())) {
                two = i;
            } else if ("com.example.one".equals(grid.getAppDataList().get(i).getPackageName())) {
                one = i;
            }
        }
        // The preview starts with the one saved app.
        assertEquals(1, preview.getAdapter().getItemCount());

        // The saved app shows checked, the other not.
        grid.measure(0, 0);
        // RecyclerView only creates view holders for laid-out positions, so without measure and
        // layout findViewHolderForAdapterPosition would return null.
        grid.layout(0, 0, 1000, 1000);
        assertTrue(((CheckBox) grid.findViewHolderForAdapterPosition(one).itemView.findViewById(R.id.check_widget)).isChecked());
        assertFalse(((CheckBox) grid.findViewHolderForAdapterPosition(two).itemView.findViewById(R.id.check_widget)).isChecked());

        // A tap on an app in the grid adds it to the preview's end.
        grid.findViewHolderForAdapterPosition(two).itemView.performClick();
        // The preview's list adapter works out the change in the background.
        waitFor(() -> preview.getAdapter().getItemCount() == 2);
        // Repeated after the wait, since waitFor itself never fails.
        assertEquals(2, preview.getAdapter().getItemCount());

        // A drag puts the new app first.
        preview.measure(0, 0);
        // Laid out again after the adapter grew, so holders exist for both positions.
        preview.layout(0, 0, 1000, 200);
        // The activity's first fragment is taken to be the settings fragment, whose viewModel
        // holds the preview list.
        AppsLauncherSettingsFragment fragment = (AppsLauncherSettingsFragment) controller.get()
                .getSupportFragmentManager().getFragments().get(0);
        // Calls the move callback directly, moving position 1 onto position 0, in place of a touch
        // drag.
        new AppItemMoveCallback(fragment.viewModel).onMove(preview,
                preview.findViewHolderForAdapterPosition(1), preview.findViewHolderForAdapterPosition(0));

        // Leaving the screen saves the list the widget reads (the save runs in the background).
        controller.pause().stop();
        // The save runs in the background, so the saved value is polled until it holds the new
        // order; the assertion below reports a timeout.
        waitFor(() -> "com.example.two,0;com.example.one,0".equals(saved()));
        assertEquals("com.example.two,0;com.example.one,0", saved());
    }
}

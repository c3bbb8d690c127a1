/*
 * Drives the cover-launcher app picker through Robolectric. setUp installs two fake packages, and
 * start builds the activity from an intent that carries a slot index and two package lists. The
 * tests check which spinner position it opens on, how the grid and its search filter the apps,
 * what result a tap hands back, and how back closes an open search before it finishes the screen.
 */
package com.samsung.android.priretor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoverLauncherAppPickerActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Both names share the 12-character prefix "com.example.", so substring(12) labels them
        // "one" and "two". The search below matches on these labels.
        for (String pkg : new String[] {"com.example.one", "com.example.two"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = pkg.substring(12);
            // Registers each package with the shadow package manager, so lookups through
            // app.getPackageManager() find it.
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /**
     * Index 2 is an arbitrary slot number that must come back unchanged in the result. A null list
     * is stored as a null extra.
     */
    private CoverLauncherAppPickerActivity start(ArrayList<String> all, ArrayList<String> recommended) {
        Intent intent = new Intent(app, CoverLauncherAppPickerActivity.class).putExtra("key_app_item_index", 2)
                .putStringArrayListExtra("key_package_all_app_list", all)
                .putStringArrayListExtra("key_package_recommend_app_list", recommended);
        CoverLauncherAppPickerActivity activity = Robolectric.buildActivity(CoverLauncherAppPickerActivity.class, intent).setup().get();
        // Runs whatever the setup posted to the main looper, so the assertions see the state after
        // that work.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void anEmptyRecommendedListStartsOnAllAndATapReturnsTheApp() {
        CoverLauncherAppPickerActivity activity = start(new ArrayList<>(Arrays.asList("com.example.one", "com.example.two")), new ArrayList<>());
        // With an empty recommended list the spinner opens on position 1. With no lists at all,
        // the second test sees position 0.
        assertEquals(1, activity.allAppsSpinner.getSelectedItemPosition());
        assertEquals(2, activity.appPickerGridView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // The search narrows the grid by label.
        activity.searchView.setQuery("tw", false);
        // "tw" matches only the label "two", which leaves the single item com.example.two.
        assertEquals(1, activity.appPickerGridView.getAdapter().getItemCount());

        // The grid creates no child views until it is measured and laid out. Without these two
        // calls getChildAt(0) would return null.
        activity.appPickerGridView.measure(0, 0);
        activity.appPickerGridView.layout(0, 0, 1000, 1000);
        // After filtering, the only child is com.example.two, so its package is the one the result
        // carries.
        activity.appPickerGridView.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("com.example.two", result.getStringExtra("key_package_name"));
        // The slot index from the launching intent comes back as it was sent, so the caller knows
        // which slot to fill.
        assertEquals(2, result.getIntExtra("key_app_item_index", -1));
    }

    @Test
    public void noListShowsNoAppsAndBackClosesTheSearchFirst() {
        // Both lists null: position 0 is selected, the empty-state text shows and the grid is
        // hidden.
        CoverLauncherAppPickerActivity activity = start(null, null);
        assertEquals(0, activity.allAppsSpinner.getSelectedItemPosition());
        assertEquals(View.VISIBLE, activity.noAppsText.getVisibility());
        assertEquals(View.GONE, activity.appPickerGridView.getVisibility());

        activity.searchView.setIconified(false);
        // Clicking the search button expands the search and hides the spinner.
        activity.searchView.findViewById(androidx.appcompat.R.id.search_button).performClick();
        assertEquals(View.GONE, activity.allAppsSpinner.getVisibility());
        // The first back only collapses the search and brings the spinner back. The second back
        // finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(activity.searchView.isIconified());
        assertEquals(View.VISIBLE, activity.allAppsSpinner.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

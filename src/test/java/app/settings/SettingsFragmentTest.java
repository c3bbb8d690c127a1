/*
 * Opens the settings list hosted for layout type 3 in ExtendedLayoutActivity. It checks that
 * toggling the forced-rotation switch turns on the orientation control value stored through
 * SettingsRepository.
 */
package app.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.TwoStatePreference;
import androidx.test.core.app.ApplicationProvider;

import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;

import com.samsung.android.almenex.R;
import com.samsung.android.almenex.view.ExtendedLayoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Test
    public void aRotationChangeGoesToTheOrientationController() {
        // Clears the repository's static cache so values from earlier tests in the process are not
        // read.
        SettingsRepository.clearCache();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ExtendedLayoutActivity.class)
                .putExtra("layout_type", 3).putExtra("title_res_id", R.string.str_tabletstar);
        ExtendedLayoutActivity activity = Robolectric.buildActivity(ExtendedLayoutActivity.class, intent).setup().get();
        SettingsFragment list = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preference_viewpager);
        TwoStatePreference rotation = list.findPreference(activity.getString(R.string.pref_key_forced_rotation));
        SettingsRepository repository = new SettingsRepository(activity, false);
        assertFalse(repository.getBoolean(SettingsKey.ORIENTATION_CONTROL));
        rotation.performClick();
        // Runs any work the click posted to the main looper.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Rereads stored values; without it the repository would answer from the copy loaded
        // before the click.
        repository.reloadCache();
        assertTrue(repository.getBoolean(SettingsKey.ORIENTATION_CONTROL));
    }
}

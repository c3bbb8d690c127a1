/*
 * Checks that WarningActivity's warning_text view shows the string picked by the integer
 * "warning_string" extra: 1 gives the low-platform-version text, and no extra gives the
 * multi-window text.
 */
package com.samsung.android.almenex.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.samsung.android.almenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarningActivityTest {
    /**
     * setup() runs the activity through create, start and resume, so the text is read as the user
     * would first see it.
     */
    private String shownText(Intent intent) {
        WarningActivity activity = Robolectric.buildActivity(WarningActivity.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.warning_text)).getText().toString();
    }

    @Test
    public void showsTheTextThatWarningStringPicks() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WarningActivity.class);
        // Expected text comes from the same resources, so the test does not depend on the locale's
        // wording.
        assertEquals(ApplicationProvider.getApplicationContext().getString(R.string.low_platform_version_waning_text),
                shownText(intent.putExtra("warning_string", 1)));
    }

    @Test
    public void withoutTheExtraShowsTheFirstText() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WarningActivity.class);
        // An intent with no extra at all must fall back to the multi-window text.
        assertEquals(ApplicationProvider.getApplicationContext().getString(R.string.multiwindow_warning_text),
                shownText(intent));
    }
}

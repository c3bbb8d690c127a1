/*
 * Builds the about screen and checks its version text, the order of rows in the members frame, the
 * licence dialog opened by the osl view, and the hidden switch of Rune.DEBUG_MODE behind the
 * thanks-to text. Rune.DEBUG_MODE is static, so the second test reads its starting value and ends
 * by tapping it back to that value.
 */
package com.samsung.android.almenex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.almenex.R;
import com.samsung.android.almenex.domain.Rune;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsVersionMembersAndLicence() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.2.3", ((TextView) about.findViewById(R.id.version)).getText().toString());
        ViewGroup members = about.findViewById(R.id.dev_members_frame);
        // the licence link, five member rows, then the thanks-to section moved after them
        assertEquals(7, members.getChildCount());
        // Index 5 is the last of the five member rows, which follow the licence row at index 0.
        assertEquals(about.getString(R.string.about_name_yeseo),
                ((TextView) members.getChildAt(5).findViewById(R.id.dev_name)).getText().toString());
        assertEquals(R.id.about_thanks_to, members.getChildAt(6).getId());

        about.findViewById(R.id.osl).performClick();
        // The click only posts the dialog, and idling the main looper shows it before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only the heading prefix is checked, so the licence body can change without breaking the
        // test.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Open source licenses"));
    }

    @Test
    public void tenTapsOnThanksToFlipDebugMode() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        boolean before = Rune.DEBUG_MODE;
        TextView thanks = about.findViewById(R.id.about_thanks_to_text);
        // Nine taps must leave the flag alone; the tenth is the one that flips it.
        for (int i = 0; i < 9; i++) thanks.performClick();
        assertEquals(before, Rune.DEBUG_MODE);
        thanks.performClick();
        assertEquals(!before, Rune.DEBUG_MODE);
        // The toast reports the new state: "enabled" when the flag was off before the taps.
        assertEquals(about.getString(before ? R.string.str_debug_disabled : R.string.str_debug_enabled), ShadowToast.getTextOfLatestToast());
        // Ten more taps flip the flag back, leaving the static value as the test found it.
        for (int i = 0; i < 10; i++) thanks.performClick();
        assertEquals(before, Rune.DEBUG_MODE);
    }
}

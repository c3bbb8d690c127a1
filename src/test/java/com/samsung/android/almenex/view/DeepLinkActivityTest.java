/*
 * Opens DeepLinkActivity with a link string in the intent_data extra and inspects the activity it
 * starts. A scheme_almenex link starts ExtendedLayoutActivity with layout type 1 and the text
 * after "://" as search_key. A scheme_torridor link uses layout type 2 with the torridor title. A
 * missing extra or any other scheme starts nothing, and in every case the activity finishes during
 * create. The last test feeds the started intent into ExtendedLayoutActivity to check that the key
 * is consumed.
 */
package com.samsung.android.almenex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.samsung.android.almenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
    private DeepLinkActivity open(String data) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DeepLinkActivity.class);
        // A null link leaves the extra absent, which is the no-link case.
        if (data != null) intent.putExtra("intent_data", data);
        // Only create runs, so routing and finish must both happen in onCreate.
        return Robolectric.buildActivity(DeepLinkActivity.class, intent).create().get();
    }

    @Test
    public void almenexSchemeOpensTheMultiWindowSettingsAtTheKey() {
        DeepLinkActivity activity = open("scheme_almenex://stay_focus");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ExtendedLayoutActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing layout_type fails the check.
        assertEquals(1, started.getIntExtra("layout_type", 0));
        // The text after "://" is passed unchanged as the search key.
        assertEquals("stay_focus", started.getStringExtra("search_key"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void torridorSchemeOpensTheFoldSettingsWithTitleAndKey() {
        DeepLinkActivity activity = open("scheme_torridor://rennetia");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(2, started.getIntExtra("layout_type", 0));
        // The title travels as a string resource id in an int extra.
        assertEquals(R.string.str_torridor, started.getIntExtra("title_res_id", 0));
        assertEquals("rennetia", started.getStringExtra("search_key"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheExtraOrWithAnotherSchemeItOnlyFinishes() {
        DeepLinkActivity bare = open(null);
        assertNull(Shadows.shadowOf(bare).getNextStartedActivity());
        assertTrue(bare.isFinishing());
        // An https link is not a recognised scheme, so the activity only finishes.
        DeepLinkActivity other = open("https://stay_focus");
        assertNull(Shadows.shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }

    @Test
    public void theLinkedSettingsListOpensWithTheKeyAndDropsTheIntent() {
        Intent intent = Shadows.shadowOf(open("scheme_almenex://stay_focus")).getNextStartedActivity();
        // The intent produced by the link builds the settings screen, the same route a real link
        // tap takes.
        ExtendedLayoutActivity screen = Robolectric.buildActivity(ExtendedLayoutActivity.class, intent).setup().get();
        assertEquals(1, screen.getLayoutType());
        // The list consumed search_key on resume, so a later resume does not post it again.
        assertNull(screen.getIntent());
    }
}

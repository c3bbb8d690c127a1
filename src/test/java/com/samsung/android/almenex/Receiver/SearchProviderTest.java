package com.samsung.android.almenex.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.samsung.android.almenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchProviderTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    private Cursor query(String path) {
        return context.getContentResolver().query(
                Uri.parse("content://com.samsung.android.almenex.search/" + path), null, null, null, null);
    }

    @Test
    public void goodlockSearchListsTheSettingsWithTheirSearchUris() {
        try (Cursor cursor = query("goodlock_search")) {
            assertEquals(5, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(context.getString(R.string.str_toggle_long_press_title), cursor.getString(cursor.getColumnIndexOrThrow("title")));
            assertEquals(context.getString(R.string.str_toggle_long_press_description), cursor.getString(cursor.getColumnIndexOrThrow("summary")));
            assertEquals("scheme_almenex://" + context.getString(R.string.pref_key_toggle_long_press),
                    cursor.getString(cursor.getColumnIndexOrThrow("uri")));
        }
    }

    @Test
    public void otherPathGivesNull() {
        assertNull(query("anything_else"));
    }
}

/*
 * Saves three settings through SettingsRepository, binds the DumpUtil service, calls dump with a
 * null descriptor and no arguments, and checks the written text for a "Key : value" line for each
 * saved setting and for one never saved.
 */
package com.samsung.android.almenex.util;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintWriter;
import java.io.StringWriter;

@RunWith(RobolectricTestRunner.class)
public class DumpUtilTest {
    @Test
    public void dumpPrintsEverySetting() {
        SettingsRepository settings = new SettingsRepository(ApplicationProvider.getApplicationContext(), false);
        // The density is stored as 4 but dumped as "Freeform", so dump prints a named value for
        // this int.
        settings.saveSetting(4, SettingsKey.CUSTOM_DENSITY.repositoryKey);
        settings.saveSetting("com.example.keep", SettingsKey.LONG_LIVE_APP_PACKAGE_NAME.repositoryKey);
        settings.saveSetting(true, SettingsKey.STAY_FOCUS.repositoryKey);

        DumpUtil dump = Robolectric.buildService(DumpUtil.class).create().get();
        // onBind is called before dump, in the order a bound service would see.
        dump.onBind(new Intent());
        StringWriter out = new StringWriter();
        dump.dump(null, new PrintWriter(out), new String[0]);
        String text = out.toString();
        assertTrue(text, text.contains("LongLiveApp : com.example.keep"));
        assertTrue(text, text.contains("CustomDensity : Freeform"));
        assertTrue(text, text.contains("StayFocus : true"));
        // Never saved in this test, yet printed as 0, so the dump also lists settings that hold no
        // stored value.
        assertTrue(text, text.contains("CoverWidgetBackupList : 0"));
    }
}

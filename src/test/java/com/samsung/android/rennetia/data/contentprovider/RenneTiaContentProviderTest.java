/*
 * Exercises the provider through a ContentResolver: its call() methods, its file serving and its
 * dump. Save methods take a string under a fixed extra key and answer a success flag. The matching
 * load methods read the value back even from a newly set-up provider, so the data outlives any one
 * instance. Other methods send broadcasts to the system UI package, log analytics events, or read
 * and write an enable flag held in secure settings. Calls are recorded in a history that dump
 * prints and that is also cached to a JSON file in the cache dir.
 */
package com.samsung.android.rennetia.data.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import analytics.logging.AnalyticsFacade;
import analytics.logging.LogSpecPayload;
import analytics.logging.LogValueType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RenneTiaContentProviderTest {
    /**
     * The provider is registered under this authority, and every URI in these tests is built from
     * it, so each call reaches that provider.
     */
    private static final String AUTHORITY = "com.samsung.android.rennetia.provider.RenneTiaContentProvider";
    private static final Uri URI = Uri.parse("content://" + AUTHORITY);

    private Application app;
    private ContentResolver resolver;
    private RenneTiaContentProvider provider;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        resolver = app.getContentResolver();
        // A fresh provider for each test. The field itself is used only where a test needs that
        // same instance, as the last dump test does.
        provider = Robolectric.setupContentProvider(RenneTiaContentProvider.class, AUTHORITY);
    }

    /**
     * A null key still sends an empty Bundle, not null extras. This matters because the first
     * calls in missingExtrasOrUnknownMethodAnswerNull show that null extras get a null answer.
     */
    private Bundle call(String method, String key, String value) {
        Bundle extras = new Bundle();
        if (key != null) extras.putString(key, value);
        return resolver.call(URI, method, null, extras);
    }

    private String dump(RenneTiaContentProvider p) {
        StringWriter out = new StringWriter();
        // dump writes to the PrintWriter, so an unattached FileDescriptor is enough for the fd
        // argument.
        p.dump(new FileDescriptor(), new PrintWriter(out, true), new String[0]);
        return out.toString();
    }

    @Test
    public void whatOneCallSavesTheNextLoadReturnsEvenFromANewProvider() {
        assertTrue(call("save_selected_id", "widget_id", "w2").getBoolean("success"));
        assertTrue(call("save_floating_button_info", "floating_button_info", "{\"x\":3}").getBoolean("success"));
        assertTrue(call("save_ext_display_state", "ext_display_state", "{\"on\":false}").getBoolean("success"));

        // A second provider is set up under the same authority. The loads that follow must still
        // return the saved values, so those values come from storage and not from the first
        // instance.
        Robolectric.setupContentProvider(RenneTiaContentProvider.class, AUTHORITY);
        assertEquals("w2", call("load_selected_id", null, null).getString("widget_id"));
        assertEquals("{\"x\":3}", call("load_floating_button_info", null, null).getString("floating_button_info"));
        assertEquals("{\"on\":false}", call("load_ext_display_state", null, null).getString("ext_display_state"));
        Bundle all = call("load_all_data", null, null);
        assertEquals("w2", all.getString("widget_id"));
        // configs_json was never saved, so it reads null.
        assertNull(all.getString("configs_json"));
        assertTrue(call("last_modified_time", null, null).getLong("timestamp") > 0);
        Bundle enable = call("get_ext_display_enable", null, null);
        assertTrue(enable.getBoolean("success"));
        // The default true makes a missing key fail the check, so the provider itself must put
        // false.
        assertFalse(enable.getBoolean("enable_ext_display", true));
    }

    @Test
    public void missingExtrasOrUnknownMethodAnswerNull() {
        // With null extras, these methods answer null rather than a failure bundle.
        assertNull(resolver.call(URI, "save_selected_id", null, null));
        assertNull(resolver.call(URI, "turn_on_ext_display", null, null));
        assertNull(resolver.call(URI, "set_rennetia_enable", null, null));
        assertNull(call("no_such_method", null, null));
        // A wrong key gives a bundle with success false. The default true again makes a missing
        // flag fail.
        assertFalse(call("save_ext_display_state", "other", "x").getBoolean("success", true));
        // Nothing stored yet: loads succeed with no value, and the display counts as off.
        assertNull(call("load_configs", null, null).getString("configs_json"));
        // With nothing stored the timestamp is 0. The default -1 tells that apart from a missing
        // key.
        assertEquals(0L, call("last_modified_time", null, null).getLong("timestamp", -1));
        assertFalse(call("get_ext_display_enable", null, null).getBoolean("enable_ext_display", true));
    }

    @Test
    public void eyeIconStateWinsOverTheStoredStateAndIsAnnounced() {
        // The state says on, but with the enable-state-changed flag false and the eye-icon flag
        // true, get_ext_display_enable reports false afterwards.
        Bundle extras = new Bundle();
        extras.putString("ext_display_state", "{\"on\":true}");
        extras.putBoolean("ext_display_enable_state_changed", false);
        extras.putBoolean("ext_visible_eye_icon_clicked", true);
        assertTrue(resolver.call(URI, "save_ext_display_state", null, extras).getBoolean("success"));

        assertFalse(call("get_ext_display_enable", null, null).getBoolean("enable_ext_display", true));
        // The eye-icon click is announced as a change notification on the /visible_icon_clicked
        // path. It is the first notification sent in this test.
        assertEquals(Uri.parse("content://" + AUTHORITY + "/visible_icon_clicked"),
                shadowOf(resolver).getNotifiedUris().get(0).uri);
    }

    @Test
    public void dialogAndExtDisplayRequestsAreBroadcastToSystemUi() {
        // The two calls each leave a broadcast, so the last two broadcasts are the dialog request
        // and then the display request.
        assertTrue(call("show_rennetia_dialog", null, null).getBoolean("success"));
        Bundle extras = new Bundle();
        extras.putBoolean("enable_ext_display", true);
        assertTrue(resolver.call(URI, "turn_on_ext_display", null, extras).getBoolean("success"));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent dialog = sent.get(sent.size() - 2);
        assertEquals("com.samsung.android.rennetia.action.SHOW_DIALOG", dialog.getAction());
        // The intent is addressed to the com.android.systemui package.
        assertEquals("com.android.systemui", dialog.getPackage());
        assertTrue(dialog.getBooleanExtra("show_dialog", false));
        Intent display = sent.get(sent.size() - 1);
        assertEquals("com.samsung.android.rennetia.action.TURN_ON_EXT_DISPLAY", display.getAction());
        assertTrue(display.getBooleanExtra("enable_ext_display", false));
    }

    @Test
    public void analyticsSentFromSystemUiAreLoggedInTheAppProcess() {
        // The facade is configured with the application first, so the logged setting lands in the
        // shared preferences checked below.
        AnalyticsFacade.INSTANCE.setConfiguration(app);
        Bundle extras = new Bundle();
        extras.putParcelable("analytics_value",
                new LogSpecPayload("rennetia_visible", LogValueType.SETTING, true, null, null, null, null, null, null));
        assertTrue(resolver.call(URI, "send_analytics_event", null, extras).getBoolean("success"));
        // The setting is stored as a boolean in almenex_logging, which shows the event was logged
        // in this process.
        assertTrue(app.getSharedPreferences("almenex_logging", 0).getBoolean("rennetia_visible", false));
        // No payload: nothing to send.
        assertFalse(call("send_analytics_event", null, null).getBoolean("success", true));
    }

    @Test
    public void renneTiaCountsAsEnabledOnlyWithTheMasterSwitchOn() {
        Bundle extras = new Bundle();
        extras.putBoolean("rennetia_enable", true);
        // The flag is written into the JSON held in the secure setting
        // almenex_setting_json_repository.
        assertTrue(resolver.call(URI, "set_rennetia_enable", null, extras).getBoolean("success"));
        assertTrue(call("is_rennetia_enable", null, null).getBoolean("rennetia_enable"));
        // Stored in the settings' JSON DB, where the plug-in reads it.
        assertTrue(Settings.Secure.getString(resolver, "almenex_setting_json_repository").contains("\"rennetia\": true"));

        // A master setting of 0 makes the answer false, even though the stored rennetia flag is
        // still true.
        Settings.Secure.putInt(resolver, "almenex_master_setting", 0);
        assertFalse(call("is_rennetia_enable", null, null).getBoolean("rennetia_enable", true));
    }

    @Test
    public void openFileServesTheResourceFolderInEachMode() throws Exception {
        // Served files are looked up under files/rennetia_resources.
        File dir = new File(app.getFilesDir(), "rennetia_resources");
        dir.mkdirs();
        Files.write(new File(dir, "sticker.gif").toPath(), "gif".getBytes(StandardCharsets.UTF_8));
        Uri uri = Uri.parse("content://" + AUTHORITY + "/sticker.gif");

        // Closing the stream releases the file: ParcelFileDescriptor.close needs java.io opened to
        // Robolectric on Java 17.
        try (FileInputStream in = new FileInputStream(resolver.openFileDescriptor(uri, "r").getFileDescriptor())) {
            // The read returns the 3 bytes written above.
            assertEquals("gif", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Mode "w" opens the same file for writing. Both contents are 3 bytes long, so the check
        // below holds whether or not "w" truncates the file.
        try (FileOutputStream out = new FileOutputStream(resolver.openFileDescriptor(uri, "w").getFileDescriptor())) {
            out.write("new".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("new", new String(Files.readAllBytes(new File(dir, "sticker.gif").toPath()), StandardCharsets.UTF_8));
        // Mode "rw" also reads, and it sees the content written in "w" mode.
        try (FileInputStream in = new FileInputStream(resolver.openFileDescriptor(uri, "rw").getFileDescriptor())) {
            assertEquals("new", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void openFileRefusesPathsOutsideTheFolderAndMissingFiles() throws Exception {
        new File(app.getFilesDir(), "rennetia_resources").mkdirs();
        Files.write(new File(app.getFilesDir(), "secret.txt").toPath(), new byte[] {1});
        // The Uri decodes "..%2F" to "../" in its path segment, which would point at
        // files/secret.txt next to the folder. Both that path and a file that does not exist must
        // throw FileNotFoundException.
        for (String path : new String[] {"..%2Fsecret.txt", "missing.gif"}) {
            try {
                resolver.openFileDescriptor(Uri.parse("content://" + AUTHORITY + "/" + path), "r");
                // fail(path) names the path that opened instead of throwing.
                fail(path);
            } catch (FileNotFoundException expected) {
                // refused
            }
        }
    }

    @Test
    public void dumpShowsTheCallHistoryCachedFromAnEarlierProvider() throws Exception {
        // The cache file may lag behind the call, so the loop polls up to 100 times, 50 ms apart
        // (about 5 s), until the file holds this call.
        call("show_rennetia_dialog", null, null);
        File cache = new File(app.getCacheDir(), "rennetia_call_history_cache.json");
        for (int i = 0; i < 100 && !(cache.exists() && new String(Files.readAllBytes(cache.toPath())).contains("show_rennetia_dialog")); i++) {
            Thread.sleep(50);
        }

        // The new provider's dump must show the single call it read back from the cache file.
        // masterEnable is false because nothing turned it on.
        String dump = dump(Robolectric.setupContentProvider(RenneTiaContentProvider.class, AUTHORITY));
        assertTrue(dump, dump.contains("callHistory(size=1)"));
        assertTrue(dump, dump.contains("method=show_rennetia_dialog, showDialog=true"));
        assertTrue(dump, dump.contains("masterEnable=false"));
    }

    @Test
    public void dumpKeepsTheLastThirtyCallsNewestFirst() {
        // The 31 calls alternate between true and false, starting with true at i=0. The last one,
        // i=30, is even, so it sends true.
        for (int i = 0; i < 31; i++) {
            Bundle extras = new Bundle();
            extras.putBoolean("enable_ext_display", i % 2 == 0);
            resolver.call(URI, "turn_on_ext_display", null, extras);
        }
        String dump = dump(provider);
        // Only 30 calls are kept, so the list runs from #1 to #30. #1 is the newest, call i=30,
        // which carries enableExtDisplay=true.
        assertTrue(dump, dump.contains("callHistory(size=30)"));
        assertTrue(dump, dump.contains("#1 time="));
        // Takes the text after the first "#1 time=" up to the end of that line.
        assertTrue(dump, dump.split("#1 time=")[1].split("\n")[0].contains("enableExtDisplay=true"));
        assertFalse(dump, dump.contains("#31 "));
    }
}

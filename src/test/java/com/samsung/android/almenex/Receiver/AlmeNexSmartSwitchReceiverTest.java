/*
 * Runs whole backup and restore rounds through broadcasts. send broadcasts a request with a
 * source, a session key and document URIs, then polls the recorded broadcasts for the matching
 * response for up to ten seconds, idling the main looper between tries. Documents come from a temp
 * folder that FolderDocumentsProvider serves, installed fresh for each test. backupFiles lists
 * that folder and everything under it as the URIs a restore is given. Between backup and restore,
 * tests wipe the Secure settings and the repository's static cache to act as a fresh device. Flip
 * tests store a cover widget and its background file first and reset the static cover-screen flag
 * in finally.
 */
package com.samsung.android.almenex.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;
import app.model.WidgetConfig;
import app.widget.config.PreferenceKeys;
import app.widget.config.RennetiaWidgetConfigStore;

import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider;
import com.samsung.android.almenex.domain.Rune;
import com.samsung.android.rune.CoreRune;

import dagger.hilt.android.EntryPointAccessors;
import di.DiHolder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// A device with the cover screen's app tray. Rune reads that once per sandbox: the config gives this
// class a sandbox of its own, and the feature is set only while Rune loads in it.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.samsung.android.almenex.domain")
public class AlmeNexSmartSwitchReceiverTest {
    /**
     * One tray entry, compared verbatim with what the restore writes back.
     */
    private static final String TRAY = "[{\"userId\":0,\"packageName\":\"com.example.mail\"}]";

    /**
     * Sets the property only while Rune first loads, so SUPPORT_APP_TRAY is true in this sandbox,
     * then clears it.
     */
    @BeforeClass
    public static void appTrayDevice() {
        System.setProperty("SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY", "COVER,LARGESCREEN");
        assertTrue(Rune.SUPPORT_APP_TRAY);
        System.clearProperty("SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY");
    }
    /**
     * Each response action is its request with REQUEST replaced by RESPONSE.
     */
    private static final String BACKUP = "com.samsung.android.intent.action.REQUEST_BACKUP_ALMENEX";
    private static final String RESTORE = "com.samsung.android.intent.action.REQUEST_RESTORE_ALMENEX";

    private Context context;
    private ContentResolver resolver;
    private File folder;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        resolver = context.getContentResolver();
        // A new temp directory each time, so mkdirs must succeed.
        folder = new File(Files.createTempDirectory("smartswitch").toFile(), "AlmeNex");
        assertTrue(folder.mkdirs());
        // Makes the folder and its files reachable as document URIs for the receiver.
        FolderDocumentsProvider.install(context, folder);
    }

    private Intent send(String action, String... uris) {
        Intent request = new Intent(action)
                .putExtra("SOURCE", "SmartSwitch")
                .putExtra("SESSION_KEY", "session-1")
                .putStringArrayListExtra("SAVE_PATH_URIS", new ArrayList<>(Arrays.asList(uris)));
        context.sendBroadcast(request);
        // For example REQUEST_BACKUP_ALMENEX gives RESPONSE_BACKUP_ALMENEX.
        String response = action.replace("REQUEST", "RESPONSE");
        // Fails with an AssertionError if no matching response arrives within ten seconds.
        long end = SystemClock.uptimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // A copy: the receiver's worker thread may send while the list is read.
            for (Intent sent : new ArrayList<>(shadowOf((android.app.Application) context).getBroadcastIntents())) {
                if (response.equals(sent.getAction())) {
                    return sent;
                }
            }
            if (SystemClock.uptimeMillis() > end) {
                throw new AssertionError("no " + response);
            }
            try {
                // Gives the receiver's worker thread time before the next poll.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Adds every file and directory below dir depth-first, in the order listFiles returns them.
     */
    private List<String> documents(File dir, List<String> uris) {
        for (File file : dir.listFiles()) {
            uris.add(FolderDocumentsProvider.uriOf(context, file));
            if (file.isDirectory()) {
                documents(file, uris);
            }
        }
        return uris;
    }

    /**
     * The folder itself comes first, then its contents.
     */
    private List<String> backupFiles() {
        return documents(folder, new ArrayList<>(Arrays.asList(FolderDocumentsProvider.uriOf(context, folder))));
    }

    private void storeWidgets(String json) throws InterruptedException {
        RennetiaWidgetConfigStore store = EntryPointAccessors.fromApplication(context, RenneTiaContentProvider.ComponentRef.class).configStore();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> store.save(PreferenceKeys.INSTANCE.getConfigsDataV2Key(), json, cont));
    }

    @Test
    public void backupOnOneDeviceRestoresTheSameSettingsOnAFreshOne() {
        Settings.Secure.putInt(resolver, "almenex_master_setting", 1);
        SettingsRepository settings = new SettingsRepository(context, false);
        settings.saveSetting(2, SettingsKey.RECENTS_LONG_PRESS.repositoryKey);
        settings.saveSetting(true, SettingsKey.STAY_FOCUS.repositoryKey);
        Settings.Secure.putString(resolver, "almenex_app_tray_list", TRAY);

        Intent backup = send(BACKUP, FolderDocumentsProvider.uriOf(context, folder));
        // RESULT 0 means success and 1 failure, as the failure tests show; the session key comes
        // back as EXPORT_SESSION_TIME, and the response names one package.
        assertEquals(0, backup.getIntExtra("RESULT", -1));
        assertEquals("session-1", backup.getStringExtra("EXPORT_SESSION_TIME"));
        assertEquals("com.sec.android.easyMover", backup.getPackage());

        // A fresh device: nothing stored yet
        Settings.Secure.putString(resolver, "almenex_setting_json_repository", null);
        Settings.Secure.putString(resolver, "almenex_master_setting", null);
        Settings.Secure.putString(resolver, "almenex_app_tray_list", null);
        SettingsRepository.cache.clear();
        // Only broadcasts sent from here on are searched for the restore's response.
        shadowOf((android.app.Application) context).clearBroadcastIntents();

        // The restore gets the folder and every document below it.
        Intent restore = send(RESTORE, backupFiles().toArray(new String[0]));

        assertEquals(0, restore.getIntExtra("RESULT", -1));
        SettingsRepository restored = new SettingsRepository(context, false);
        assertEquals(2, restored.getInt(SettingsKey.RECENTS_LONG_PRESS));
        assertTrue(restored.getBoolean(SettingsKey.STAY_FOCUS));
        assertEquals(1, Settings.Secure.getInt(resolver, "almenex_master_setting", 0));
        assertEquals(TRAY, Settings.Secure.getString(resolver, "almenex_app_tray_list"));
    }

    /**
     * Installs SystemUI, sets the static flip flag, writes a three-byte bg1.jpg and stores one
     * widget w1; callers must reset the flag.
     */
    private File flipWithAWidget() throws Exception {
        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        systemUi.applicationInfo = new ApplicationInfo();
        systemUi.applicationInfo.packageName = systemUi.packageName;
        systemUi.applicationInfo.sourceDir = "/system/priv-app/SystemUI/SystemUI.apk";
        shadowOf(context.getPackageManager()).installPackage(systemUi);
        CoreRune.FW_FLIP_LARGE_COVER_SCREEN = true;
        File resources = new File(context.getFilesDir(), "rennetia_resources");
        assertTrue(resources.mkdirs());
        Files.write(new File(resources, "bg1.jpg").toPath(), new byte[]{1, 2, 3});
        storeWidgets("[{\"id\":\"w1\",\"backgroundImageName\":\"bg1.jpg\"}]");
        return resources;
    }

    @Test
    public void coverWidgetsOfAFlipGoIntoTheBackupAndComeBackOverTheFilesThere() throws Exception {
        File resources = flipWithAWidget();
        try {
            assertEquals(0, send(BACKUP, FolderDocumentsProvider.uriOf(context, folder)).getIntExtra("RESULT", -1));
            // The backup writes the widget list into rennetia_resources/rennetia_backup.json in
            // the folder.
            assertTrue(new File(folder, "rennetia_resources/rennetia_backup.json").isFile());

            // The same device with the sample widget only: the backed-up files are there already
            storeWidgets("[{\"id\":\"sample\"}]");
            shadowOf((android.app.Application) context).clearBroadcastIntents();
            assertEquals(0, send(RESTORE, backupFiles().toArray(new String[0])).getIntExtra("RESULT", -1));

            // Widgets can arrive after the response, so the test polls until two appear or ten
            // seconds pass.
            long end = SystemClock.uptimeMillis() + 10_000;
            List<WidgetConfig> widgets;
            while ((widgets = DiHolder.resolve(context).loadWidgets()).size() < 2 && SystemClock.uptimeMillis() < end) {
                Thread.sleep(20);
            }
            // The sample stays first, w1 is appended, and its background file is in place.
            assertEquals(Arrays.asList("sample", "w1"), Arrays.asList(widgets.get(0).getId(), widgets.get(1).getId()));
            assertEquals("bg1.jpg", widgets.get(1).getBackgroundImageName());
            assertTrue(new File(resources, "bg1.jpg").isFile());
        } finally {
            CoreRune.FW_FLIP_LARGE_COVER_SCREEN = false;
        }
    }

    @Test
    public void aBackupWithoutItsWidgetListRestoresNoWidgets() throws Exception {
        flipWithAWidget();
        try {
            assertEquals(0, send(BACKUP, FolderDocumentsProvider.uriOf(context, folder)).getIntExtra("RESULT", -1));
            // The list the backup wrote here stays behind, and only the one in the backup counts.
            assertTrue(new File(folder, "rennetia_resources/rennetia_backup.json").delete());
            storeWidgets("[{\"id\":\"sample\"}]");
            shadowOf((android.app.Application) context).clearBroadcastIntents();
            assertEquals(0, send(RESTORE, backupFiles().toArray(new String[0])).getIntExtra("RESULT", -1));
            // There is no condition to poll for here, so a fixed wait precedes the check that only
            // the sample remains.
            Thread.sleep(1000);
            assertEquals(1, DiHolder.resolve(context).loadWidgets().size());
        } finally {
            CoreRune.FW_FLIP_LARGE_COVER_SCREEN = false;
        }
    }

    @Test
    public void backupWithoutUrisAnswersFailure() {
        // With no URIs at all, the backup answers 1.
        Intent response = send(BACKUP);
        assertEquals(1, response.getIntExtra("RESULT", -1));
    }

    @Test
    public void restoreWhoseCopyFailsAnswersFailureAndRestoresNothing() {
        // Only the folder URI is given, without its files; the restore answers 1 and the master
        // setting stays at 0.
        Settings.Secure.putInt(resolver, "almenex_master_setting", 0);
        Intent response = send(RESTORE, FolderDocumentsProvider.uriOf(context, folder));
        assertEquals(1, response.getIntExtra("RESULT", -1));
        assertEquals(0, Settings.Secure.getInt(resolver, "almenex_master_setting", -1));
    }
}

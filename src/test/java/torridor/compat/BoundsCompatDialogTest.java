/*
 * Tests the dialog raised when the framework's manager reports a package for bounds compat. Each
 * test installs a package labelled "Game", points ActivityTaskManagerProxy.torriDorManager at a
 * FoldStarManagerService, builds the components with start(), then calls report(), which fires the
 * service's report, runs the main looper and returns the newest dialog or null. Assertions read
 * two secure settings (the do-not-show flag and the comma-terminated list of notified packages)
 * and the service's displayCompatPackages map. Settings a test wants the components to see from
 * the start are written before start().
 */
package torridor.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.UserHandle;
import android.provider.Settings;
import android.widget.CheckBox;

import androidx.test.core.app.ApplicationProvider;

import app.almenex.ActivityTaskManagerProxy;
import com.samsung.android.almenex.R;
import com.samsung.android.core.FoldStarManagerService;
import com.samsung.android.core.IFoldStarManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BoundsCompatDialogTest {
    private static final String GAME = "com.example.game";
    private static final String NOTIFIED = "torridor_settings_display_compat_package_notified";
    private static final String DO_NOT_SHOW = "torridor_settings_do_not_show_custom_bounds_dialog";

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * JUnit makes a new test object per method, so each test gets a fresh service whose
     * displayCompatPackages map starts empty.
     */
    private final FoldStarManagerService service = new FoldStarManagerService();
    private TorriDorComponents components;

    @Before
    public void setUp() {
        // The framework's manager, as the app's reflective look-up would find it.
        ActivityTaskManagerProxy.torriDorManager = service;
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME;
        // The expected dialog message is formatted with this label, so changing it changes the
        // assertion in the first test.
        info.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @After
    public void tearDown() {
        // The field is static; clearing it keeps one test's service from reaching the next test.
        ActivityTaskManagerProxy.torriDorManager = null;
    }

    /** Built and registered as the plug-in's start does it (AlmeNexInitTask tasks 0 and 5). */
    private void start() {
        // Anything a test puts in the secure settings before this line is present when the
        // components are built.
        components = new TorriDorComponents(app);
        ((IFoldStarManager) components.modeStore.third).registerTorriDorCallback(components.callback);
    }

    private AlertDialog report(int mode, String packageName) {
        // Without this reset, a report that shows nothing would still return the dialog from an
        // earlier call, and the assertNull checks would fail.
        ShadowDialog.reset();
        service.reportBoundsCompatPackage(mode, packageName);
        // The assertions after each report show that the dialog appears only once the main looper
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newPackageInMode1ShowsTheDialogAndGoToSettingOpensDisplayCompat() {
        start();
        AlertDialog dialog = report(1, GAME);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.str_custom_bounds_dialog_display_compat_message, "Game"),
                shadowOf(dialog).getMessage().toString());
        ((CheckBox) dialog.findViewById(R.id.checkBoxDoNotShow)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The checkbox and the notified list are saved.
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), DO_NOT_SHOW, 0));
        // The notified list holds each package followed by a comma, so one package gives
        // "com.example.game,".
        assertEquals(GAME + ",", Settings.Secure.getString(app.getContentResolver(), NOTIFIED));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.samsung.android.torridor.view.DisplayCompatSettings", started.getComponent().getClassName());
        // The settings screen opened by the positive button receives the reported package as
        // suggested_package_name.
        assertEquals(GAME, started.getStringExtra("suggested_package_name"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeKeepsTheNotifiedListAndLeavesTheSettingsScreenShut() {
        start();
        AlertDialog dialog = report(1, GAME);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The checkbox was not ticked here, so the do-not-show setting keeps its default of 0, yet
        // the package is still added to the notified list.
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), DO_NOT_SHOW, 0));
        assertEquals(GAME + ",", Settings.Secure.getString(app.getContentResolver(), NOTIFIED));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Notified now: the same package gets no second dialog; display compat is applied again
        // for the current user instead.
        assertFalse(service.displayCompatPackages.containsKey(UserHandle.myUserId()));
        // This second report of an already notified package is the step that adds the current
        // user's entry to displayCompatPackages.
        assertNull(report(1, GAME));
        assertTrue(service.displayCompatPackages.containsKey(UserHandle.myUserId()));
    }

    @Test
    public void noDialogWhenDoNotShowIsOnOrTheModeIsNot1() {
        Settings.Secure.putInt(app.getContentResolver(), DO_NOT_SHOW, 1);
        start();
        assertNull(report(1, GAME));
        // The manager's observer of the setting reads it again.
        Settings.Secure.putInt(app.getContentResolver(), DO_NOT_SHOW, 0);
        // The last report in this test expects a dialog, so it relies on the manager picking up
        // this change; writing the setting alone is not what the test exercises.
        app.getContentResolver().notifyChange(Settings.Secure.getUriFor(DO_NOT_SHOW), null);
        // Mode 2 and a null package each produce no dialog; only mode 1 with a real package does,
        // as the next line checks.
        assertNull(report(2, GAME));
        assertNull(report(1, null));
        assertTrue(report(1, GAME).isShowing());
    }

    @Test
    public void resetForgetsNotifiedPackagesAndClearsDisplayCompat() {
        Settings.Secure.putString(app.getContentResolver(), NOTIFIED, GAME + ",");
        start();
        // Seeds the manager's in-memory set from the saved list, so the report on the next line
        // treats the game as already notified.
        components.manager.notifiedPackages.addAll(components.settingsHelper.getNotifiedPackages());
        assertNull(report(1, GAME));
        // Gives the current user an entry besides the game, so the test can check that reset
        // clears it.
        service.setDisplayCompatPackages(UserHandle.myUserId(), Map.of("other.app", 1), true);
        components.reset();
        assertFalse(service.displayCompatPackages.get(UserHandle.myUserId()).containsKey("other.app"));
        assertTrue(report(1, GAME).isShowing());
    }
}

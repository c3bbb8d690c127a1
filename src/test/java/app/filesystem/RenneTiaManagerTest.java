/*
 * Tests how RenneTiaManager elects one owner among plug-in instances through the shared
 * AlmeNexStaticValue.sHashMap, which holds the owner's token under OWNER_TOKEN_KEY and its package
 * update time under OWNER_UPDATE_TIME_KEY. Each test builds holders whose package info carries a
 * chosen lastUpdateTime, calls tryAcquireOwner, then checks the map, the broadcasts Robolectric
 * recorded and the static instance and registered fields. The last two tests pass a support check
 * returning true and a context made for display 0, so the manager is set up and is driven by sent
 * broadcasts and main-looper idles. Static state is reset around every test, so no test sees
 * another's owner or manager.
 */
package app.filesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import androidx.test.core.app.ApplicationProvider;

import app.data.WidgetRepository;
import com.samsung.android.almenex.AlmeNexImpl;
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider;
import com.samsung.systemui.splugins.almenex.AlmeNexStaticValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import floatingpanel.FloatingButtonDialog;
import floatingpanel.FloatingPanelController;
import kotlin.jvm.functions.Function0;

// Owner election between plug-in instances, and the manager's broadcasts on a large cover screen flip.
@RunWith(RobolectricTestRunner.class)
public class RenneTiaManagerTest {
    /**
     * Authority under which one test sets up the content provider and then calls it directly
     * through ContentResolver.call.
     */
    private static final String AUTHORITY = "com.samsung.android.rennetia.provider.RenneTiaContentProvider";
    /**
     * Action of the owner-changed broadcast: the first test expects it as the latest broadcast,
     * and the cover-screen test sends it with a foreign token to make the manager step down.
     */
    private static final String CHANGED = "com.samsung.android.rennetia.action.RENNETIA_OWNER_CHANGED";
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Support check passed to tryAcquireOwner; returning false lets ownership be claimed while the
     * manager registers nothing, as the first test's check of registered shows.
     */
    private final Function0<Boolean> unsupported = () -> false;

    /**
     * Runs both before and after each test because the map, the manager instance and the panel
     * flag are static and outlive a test in the same JVM; without it one test's owner would decide
     * the next test's election.
     */
    @Before
    @After
    public void clear() {
        AlmeNexStaticValue.sHashMap.clear();
        RenneTiaManager.instance = null;
        FloatingPanelController.Companion.setSPanelVisible(false);
    }

    // A plug-in instance whose package was last updated at the given time.
    private OwnerTokenHolder holder(long lastUpdateTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.lastUpdateTime = lastUpdateTime;
        // Each call reinstalls the one app package with a new time; the tests rely on the holder
        // built right after keeping that time, since both holders in a test are created before
        // either claims.
        shadowOf(app.getPackageManager()).installPackage(info);
        return new OwnerTokenHolder(new AlmeNexImpl(), app);
    }

    @Test
    public void newerPluginTakesOverAndTheOldOneIsTold() {
        OwnerTokenHolder old = holder(100);
        OwnerTokenHolder newer = holder(200);
        // The first claim meets an empty map and succeeds; the second wins because 200 is later
        // than the stored 100.
        assertTrue(RenneTiaManager.tryAcquireOwner(app, app, old, unsupported));
        assertTrue(RenneTiaManager.tryAcquireOwner(app, app, newer, unsupported));

        // Both keys now carry the winner's values, replacing the token and time 100 written by the
        // first claim.
        assertEquals(newer.getHandle().getToken(), AlmeNexStaticValue.sHashMap.get(RenneTiaManager.OWNER_TOKEN_KEY));
        assertEquals(200L, AlmeNexStaticValue.sHashMap.get(RenneTiaManager.OWNER_UPDATE_TIME_KEY));
        // The latest broadcast is the owner-changed notice, limited to this app's package and
        // carrying the winning token, which is how the older instance is told it lost.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent changed = sent.get(sent.size() - 1);
        assertEquals(CHANGED, changed.getAction());
        assertEquals(app.getPackageName(), changed.getPackage());
        assertEquals(newer.getHandle().getToken(), changed.getStringExtra(RenneTiaManager.OWNER_TOKEN_KEY));
        // Unsupported device: the manager exists but set nothing up.
        assertFalse(RenneTiaManager.registered);
    }

    @Test
    public void olderOrEqualPluginLoses() {
        OwnerTokenHolder owner = holder(200);
        assertTrue(RenneTiaManager.tryAcquireOwner(app, app, owner, unsupported));
        // 150 is earlier than the stored 200 and 200 only equals it; only a strictly later time
        // takes over, and a losing call leaves the stored token as it was.
        assertFalse(RenneTiaManager.tryAcquireOwner(app, app, holder(150), unsupported));
        assertFalse(RenneTiaManager.tryAcquireOwner(app, app, holder(200), unsupported));
        assertEquals(owner.getHandle().getToken(), AlmeNexStaticValue.sHashMap.get(RenneTiaManager.OWNER_TOKEN_KEY));
    }

    @Test
    public void sameOwnerIsSkipped() {
        OwnerTokenHolder owner = holder(100);
        assertTrue(RenneTiaManager.tryAcquireOwner(app, app, owner, unsupported));
        // Count taken before reclaiming, so any new broadcast from the second call would show as a
        // larger size.
        int sent = shadowOf(app).getBroadcastIntents().size();
        // Reclaiming with the token already stored still returns true but sends no second
        // owner-changed broadcast.
        assertTrue(RenneTiaManager.tryAcquireOwner(app, app, owner, unsupported));
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void noHolderClaimsNothing() {
        // A null holder returns false and writes neither key, so the map stays empty.
        assertFalse(RenneTiaManager.tryAcquireOwner(app, app, null, unsupported));
        assertTrue(AlmeNexStaticValue.sHashMap.isEmpty());
    }

    @Test
    public void releaseClearsOnlyItsOwnClaim() {
        OwnerTokenHolder old = holder(100);
        OwnerTokenHolder newer = holder(200);
        RenneTiaManager.tryAcquireOwner(app, app, old, unsupported);
        RenneTiaManager.tryAcquireOwner(app, app, newer, unsupported);

        // Releasing old, which lost ownership to newer, leaves newer's claim untouched: release
        // only clears a claim whose token is the stored one.
        RenneTiaManager.release(old);
        assertEquals(newer.getHandle().getToken(), AlmeNexStaticValue.sHashMap.get(RenneTiaManager.OWNER_TOKEN_KEY));

        // Releasing the owner removes both keys, so the next claim meets an empty map and succeeds
        // even with the earlier time 100.
        RenneTiaManager.release(newer);
        assertFalse(AlmeNexStaticValue.sHashMap.containsKey(RenneTiaManager.OWNER_TOKEN_KEY));
        assertFalse(AlmeNexStaticValue.sHashMap.containsKey(RenneTiaManager.OWNER_UPDATE_TIME_KEY));
        // The old plug-in can claim again once the owner is gone.
        assertTrue(RenneTiaManager.tryAcquireOwner(app, app, old, unsupported));
    }

    @Test
    public void onALargeCoverScreenTheManagerServesItsBroadcastsUntilAnotherOwnerTakesOver() {
        // SystemUI's context has a display; only senders holding the permission reach the receiver.
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        // Display 0's context, paired with a support check returning true, makes tryAcquireOwner
        // create the manager and register it.
        Context sysUi = app.createDisplayContext(app.getSystemService(DisplayManager.class).getDisplay(0));
        assertTrue(RenneTiaManager.tryAcquireOwner(sysUi, app, holder(100), () -> true));
        // Kept locally because stepping down clears the static instance, yet the lifecycle is
        // checked afterwards.
        RenneTiaManager manager = RenneTiaManager.instance;
        assertTrue(RenneTiaManager.registered);
        // The manager's collectors start on the main thread; modes sent before are dropped.
        shadowOf(Looper.getMainLooper()).idle();

        // A show-dialog request with its extra true; after the looper runs, the latest dialog is a
        // FloatingButtonDialog and the manager's lifecycle is RESUMED.
        sysUi.sendBroadcast(new Intent("com.samsung.android.rennetia.action.SHOW_DIALOG").putExtra("show_dialog", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FloatingButtonDialog);
        assertEquals(Lifecycle.State.RESUMED, manager.getLifecycle().getCurrentState());

        // An owner-changed broadcast naming a token other than the manager's makes it unregister,
        // clear the static instance and move its lifecycle to DESTROYED.
        sysUi.sendBroadcast(new Intent(CHANGED).putExtra(RenneTiaManager.OWNER_TOKEN_KEY, "another"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RenneTiaManager.registered);
        assertNull(RenneTiaManager.instance);
        assertEquals(Lifecycle.State.DESTROYED, manager.getLifecycle().getCurrentState());
    }

    @Test
    public void extDisplaySwitchIsSavedAndSettingsChangesReload() throws Exception {
        // Registers the provider under AUTHORITY so the manager's settings and this test's direct
        // calls reach the same store.
        Robolectric.setupContentProvider(RenneTiaContentProvider.class, AUTHORITY);
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        Context sysUi = app.createDisplayContext(app.getSystemService(DisplayManager.class).getDisplay(0));
        assertTrue(RenneTiaManager.tryAcquireOwner(sysUi, app, holder(100), () -> true));
        shadowOf(Looper.getMainLooper()).idle();
        // Taken before any broadcast so the final check watches the same repository object the
        // manager reloads.
        WidgetRepository repository = RenneTiaManager.instance.getSettings();

        sysUi.sendBroadcast(new Intent("com.samsung.android.rennetia.action.TURN_ON_EXT_DISPLAY").putExtra("enable_ext_display", false));
        Bundle saved = null;
        // The switch is saved off the main thread, so this polls the provider up to 100 times, 20
        // ms apart with the looper idled each round, until the saved state text contains "false".
        for (int i = 0; i < 100 && (saved == null || !saved.getString("ext_display_state", "").contains("false")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            saved = app.getContentResolver().call(Uri.parse("content://" + AUTHORITY), "load_ext_display_state", null, null);
        }
        // The message argument prints the saved text on failure; the check needs the "on" field
        // set to false, not just any false.
        assertTrue(saved.getString("ext_display_state"), saved.getString("ext_display_state").contains("\"on\":false"));

        // Another writer saves a widget id; the settings-changed broadcast makes the viewer reload it.
        Bundle extras = new Bundle();
        extras.putString("widget_id", "w1");
        // Written straight through the provider, bypassing the repository, so only the reload
        // caused by the broadcast can bring "w1" into it.
        app.getContentResolver().call(Uri.parse("content://" + AUTHORITY), "save_selected_id", null, extras);
        sysUi.sendBroadcast(new Intent("com.samsung.android.rennetia.action.SETTINGS_CHANGED"));
        // Same polling bound: up to 100 rounds of idling and a 20 ms sleep until the selected id
        // reads "w1".
        for (int i = 0; i < 100 && !"w1".equals(repository.getSelectedId().getValue()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("w1", repository.getSelectedId().getValue());
        // Disposed here because the clear step only nulls the static field and does not dispose
        // the manager.
        RenneTiaManager.instance.dispose();
    }
}

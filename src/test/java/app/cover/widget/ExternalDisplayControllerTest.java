/*
 * Tests start the plug-in's manager through RenneTiaManager.tryAcquireOwner, take its
 * ExternalDisplayController, and drive it with camera-state notifications, broadcasts sent from
 * the display-0 context, the fold state and the saved external-display state. setUp clears static
 * state, registers the content provider, adds a second display and saves two widget configs as
 * JSON: "first", red with a green image file, and one whose id is CLIENT, blue. Each test waits
 * with await, which advances the main looper, and then checks the controller's ComposeView, its
 * display, its lifecycle and the colour at its centre. tearDown disposes the manager and resets
 * the static fold, panel and map state, so every test starts alike.
 */
package app.cover.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ApplicationProvider;

import app.filesystem.OwnerTokenHolder;
import app.filesystem.RenneTiaManager;
import app.widget.config.PreferenceKeys;
import app.widget.config.RennetiaWidgetConfigStore;
import com.samsung.android.almenex.AlmeNexImpl;
import com.samsung.android.hardware.camera2.SemCameraDeviceStateCallback;
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider;
import com.samsung.android.view.SemWindowManager;
import com.samsung.systemui.splugins.almenex.AlmeNexStaticValue;
import dagger.hilt.android.EntryPointAccessors;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplayManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import floatingpanel.FloatingPanelController;

// The selected widget on the cover display while a camera runs, as the plug-in's manager joins
// the controller.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExternalDisplayControllerTest {
    /**
     * The provider is registered under this authority in setUp, and saveExtDisplayState calls it
     * through the same content URI.
     */
    private static final String AUTHORITY = "com.samsung.android.rennetia.provider.RenneTiaContentProvider";
    /**
     * Sent as the camera's client package; it equals the second widget's id, which is how that
     * widget gets picked.
     */
    private static final String CLIENT = "com.example.camera";
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Context of display 0; the tests send their broadcasts from it and pass it to
     * tryAcquireOwner.
     */
    private Context sysUi;
    /**
     * Display id that ShadowDisplayManager assigned to the added display; the shown view must sit
     * on this display.
     */
    private int coverId;

    @Before
    public void setUp() throws Exception {
        // Cleared here and again in tearDown, so values a previous test stored in the static map
        // don't carry over.
        AlmeNexStaticValue.sHashMap.clear();
        // Without this reset, start() would find the manager left over from an earlier test.
        RenneTiaManager.instance = null;
        Robolectric.setupContentProvider(RenneTiaContentProvider.class, AUTHORITY);
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        // The qualifiers give the added display its size, 360 by 400 dp.
        coverId = ShadowDisplayManager.addDisplay("w360dp-h400dp");
        sysUi = app.createDisplayContext(app.getSystemService(DisplayManager.class).getDisplay(0));
        // Two widgets; the second one's id is the camera app's package.
        RennetiaWidgetConfigStore store = EntryPointAccessors.fromApplication(app, RenneTiaContentProvider.ComponentRef.class).configStore();
        // The first one has a green image over its red.
        File resources = new File(app.getFilesDir(), "rennetia_resources");
        resources.mkdirs();
        Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(resources, "green.png"))) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Color.RED and Color.BLUE are ints and go into the JSON as signed decimals, e.g.
        // Color.RED, 0xFFFF0000, is written as -65536.
        String json = "[{\"id\":\"first\",\"backgroundColor\":" + Color.RED + ",\"backgroundImageName\":\"green.png\"},{\"id\":\"" + CLIENT + "\",\"backgroundColor\":" + Color.BLUE + "}]";
        // Kotlin's runBlocking called from Java: the lambda hands its continuation to the
        // suspending save, so the configs are stored before any test runs.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> store.save(PreferenceKeys.INSTANCE.getConfigsDataV2Key(), json, cont));
    }

    @After
    public void tearDown() {
        // The camera stand-in keeps its callbacks across tests: the monitor must unregister.
        if (RenneTiaManager.instance != null) RenneTiaManager.instance.dispose();
        // Lets work that dispose posted to the main thread run before the singleton is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        RenneTiaManager.instance = null;
        AlmeNexStaticValue.sHashMap.clear();
        FloatingPanelController.Companion.setSPanelVisible(false);
        SemWindowManager.getInstance().setFolded(false);
    }

    // The plug-in wins ownership on a large cover screen device and its manager starts.
    private ExternalDisplayController start() {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.lastUpdateTime = 100;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The last argument always answers true; ownership must be won, or the test stops here.
        assertTrue(RenneTiaManager.tryAcquireOwner(sysUi, app, new OwnerTokenHolder(new AlmeNexImpl(), app), () -> true));
        // The manager's start-up work is posted to the main looper, so it is run before the
        // controller is read.
        shadowOf(Looper.getMainLooper()).idle();
        return RenneTiaManager.instance.getPluginComponents();
    }

    /**
     * Stores an ext_display_state JSON through the provider's call method named
     * save_ext_display_state.
     */
    private void saveExtDisplayState(String json) {
        Bundle extras = new Bundle();
        extras.putString("ext_display_state", json);
        app.getContentResolver().call(Uri.parse("content://" + AUTHORITY), "save_ext_display_state", null, extras);
    }

    /**
     * At most 200 rounds, each advancing the looper clock 20 ms and sleeping 10 ms: about 4 s of
     * looper time; the final assert fails if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Draws the view into a bitmap of its own size and reads the middle pixel; callers wait for a
     * non-zero width first, since a zero-sized bitmap can't be created.
     */
    private static int centrePixel(ComposeView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void aRunningCameraShowsTheWidgetItsClientNamesOnTheCoverDisplay() throws Exception {
        // Brightness 0.5 is why the blue check below expects about half of 255.
        saveExtDisplayState("{\"on\":true,\"brightness\":0.5}");
        ExternalDisplayController controller = start();

        // The third number 1 reports the camera as active for CLIENT; the other tests send 0 to
        // report it inactive.
        SemCameraDeviceStateCallback.notifyCameraDeviceState("0", 1, 1, CLIENT);
        await(() -> controller.getComposeView() != null && controller.getComposeView().getWidth() > 0);

        ComposeView view = controller.getComposeView();
        assertTrue(view.isAttachedToWindow());
        assertEquals(coverId, view.getDisplay().getDisplayId());
        assertEquals(coverId, controller.getDisplayContext().getDisplay().getDisplayId());
        assertEquals(Lifecycle.State.RESUMED, controller.getLifecycleOwner().getLifecycle().getCurrentState());
        // The camera app's widget (blue), at half brightness over black, once the viewer's data is loaded.
        await(() -> {
            int pixel = centrePixel(view);
            // Full blue at half brightness over black comes to about 127; the range 100 to 155
            // leaves room for rounding in the blend.
            return Color.red(pixel) == 0 && Color.blue(pixel) > 100 && Color.blue(pixel) < 155;
        });
    }

    @Test
    public void thePanelDialogCountsAsARunningCameraAndShowsTheFirstWidget() throws Exception {
        ExternalDisplayController controller = start();
        // The extra show_dialog true stands in the controller's logic for a running camera.
        sysUi.sendBroadcast(new Intent("com.samsung.android.rennetia.action.SHOW_DIALOG").putExtra("show_dialog", true));
        await(() -> controller.getComposeView() != null && controller.getComposeView().getWidth() > 0);
        // No widget has the camera app's id: the first one (its green image) shows.
        await(() -> centrePixel(controller.getComposeView()) == Color.GREEN);

        sysUi.sendBroadcast(new Intent("com.samsung.android.rennetia.action.SHOW_DIALOG").putExtra("show_dialog", false));
        await(() -> controller.getComposeView() == null);
    }

    @Test
    public void theViewGoesWhenTheCameraStopsTheDeviceFoldsOrTheSettingGoesOff() throws Exception {
        ExternalDisplayController controller = start();
        SemCameraDeviceStateCallback.notifyCameraDeviceState("0", 1, 1, CLIENT);
        await(() -> controller.getComposeView() != null);
        // The lifecycle owner of the shown view is kept, so its end state can be checked once the
        // view has gone.
        DisplayLifecycleOwner shown = controller.getLifecycleOwner();

        SemCameraDeviceStateCallback.notifyCameraDeviceState("0", 1, 0, CLIENT);
        await(() -> controller.getComposeView() == null);
        // Removing the view also drops the controller's window manager.
        assertNull(controller.getWindowManager());
        assertEquals(Lifecycle.State.DESTROYED, shown.getLifecycle().getCurrentState());

        SemCameraDeviceStateCallback.notifyCameraDeviceState("0", 1, 1, CLIENT);
        await(() -> controller.getComposeView() != null);
        // Folding removes the view; unfolding below brings it back without a new camera
        // notification.
        SemWindowManager.getInstance().setFolded(true);
        await(() -> controller.getComposeView() == null);

        SemWindowManager.getInstance().setFolded(false);
        await(() -> controller.getComposeView() != null);
        // The enable_ext_display extra set to false removes the view.
        sysUi.sendBroadcast(new Intent("com.samsung.android.rennetia.action.TURN_ON_EXT_DISPLAY").putExtra("enable_ext_display", false));
        await(() -> controller.getComposeView() == null);
    }

    @Test
    public void theWatchdogResendsACameraStateThatStaysInactive() throws Exception {
        ExternalDisplayController controller = start();
        SemCameraDeviceStateCallback.notifyCameraDeviceState("0", 1, 1, CLIENT);
        await(() -> controller.getComposeView() != null);
        // While the camera runs the watchdog leaves the state alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(0, controller.getWatchdogInactiveCount());
        assertNotNull(controller.getComposeView());

        SemCameraDeviceStateCallback.notifyCameraDeviceState("0", 1, 0, CLIENT);
        await(() -> controller.getComposeView() == null);
        // The first replay-cache entry is the state emitted last: inactive, still naming CLIENT.
        assertEquals(new CameraActiveState(false, CLIENT), controller.getReady().getReplayCache().get(0));
        // Two inactive checks in a row: the inactive state is sent again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(controller.getWatchdogInactiveCount() >= 2);
        // The resent state names no client, which tells it apart from the one checked above.
        assertEquals(new CameraActiveState(false, null), controller.getReady().getReplayCache().get(0));
        assertFalse(controller.getLatestCameraState());
        assertNull(controller.getComposeView());
    }
}

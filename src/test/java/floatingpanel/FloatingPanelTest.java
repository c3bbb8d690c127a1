/*
 * Robolectric tests of the floating button. Each test seeds state through the content provider
 * registered under AUTHORITY and has the plug-in take ownership. It then reports a camera opening
 * so the button's window is added, and acts on that window with touches or Compose clicks. Windows
 * are read back from the shadow window manager of a display-0 context, and positions are checked
 * against what SnapStrategy computes for the same screen. Several statics survive between tests:
 * the manager instance, a shared hash map and the panel-visible flag. For that reason clear() runs
 * both before and after each test, and await() advances the looper until results arrive.
 */
package floatingpanel;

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
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.compose.ui.platform.ComposeView;
import androidx.test.core.app.ApplicationProvider;

import app.filesystem.OwnerTokenHolder;
import app.filesystem.RenneTiaManager;
import app.widget.config.PreferenceKeys;
import app.widget.config.RennetiaWidgetConfigStore;
import com.samsung.android.almenex.AlmeNexImpl;
import com.samsung.android.hardware.camera2.SemCameraDeviceStateCallback;
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import start.ComposeTree;
import ui.task.SnapStrategy;

// The floating panel as the plug-in shows it over SystemUI: the button a camera brings up, its panel and its close target.
@RunWith(RobolectricTestRunner.class)
public class FloatingPanelTest {
    /**
     * The provider is registered in start() under this authority and call() addresses it, so both
     * must use the same string.
     */
    private static final String AUTHORITY = "com.samsung.android.rennetia.provider.RenneTiaContentProvider";
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Context bound to display 0. The plug-in claims ownership with it, and its window manager is
     * the one whose added views windows() reads.
     */
    private Context sysUi;
    private WindowManager windowManager;

    @Before
    public void start() {
        // Runs the teardown first as well, so statics left by an earlier test in the same JVM are
        // reset before the provider is set up.
        clear();
        Robolectric.setupContentProvider(RenneTiaContentProvider.class, AUTHORITY);
        // The application holds this permission, so code under test that checks it is allowed
        // through.
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        sysUi = app.createDisplayContext(app.getSystemService(DisplayManager.class).getDisplay(0));
        windowManager = (WindowManager) sysUi.getSystemService(Context.WINDOW_SERVICE);
    }

    @After
    public void clear() {
        // Disposed before the looper runs, so the closing work this posts is executed by the idle
        // below.
        if (RenneTiaManager.instance != null) RenneTiaManager.instance.dispose();
        // The camera monitor unregisters its callback as its flow closes.
        shadowOf(Looper.getMainLooper()).idle();
        // Static map shared across tests; left filled, it would carry one test's values into the
        // next.
        AlmeNexStaticValue.sHashMap.clear();
        RenneTiaManager.instance = null;
        // Static flag that the close-target test asserts false; reset so no test starts with it
        // set.
        FloatingPanelController.Companion.setSPanelVisible(false);
    }

    // SystemUI's part: the plug-in claims the viewer on a large cover screen.
    private void startPlugin() {
        // Registers the app's own package, with lastUpdateTime 100, in the shadow package manager
        // before ownership is claimed.
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.lastUpdateTime = 100;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The last argument is a supplier that answers true; the assert makes a refused claim fail
        // here rather than later in an await.
        assertTrue(RenneTiaManager.tryAcquireOwner(sysUi, app, new OwnerTokenHolder(new AlmeNexImpl(), app), () -> true));
        idle();
    }

    private Bundle call(String method, String key, String value) {
        Bundle extras = new Bundle();
        // With a null key the extras bundle is sent empty, which is how the load_ methods are
        // called.
        if (key != null) extras.putString(key, value);
        return app.getContentResolver().call(Uri.parse("content://" + AUTHORITY), method, null, extras);
    }

    private void idle() {
        // Advances the paused main looper by 50 ms of fake time, running tasks posted or due
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    // Runs the main looper, and lets the provider's calls on other threads finish, until the condition holds.
    private void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds, each of 50 ms looper time plus a 20 ms real sleep, which is about 5
        // s of looper time and 2 s of wall time. The sleep lets work on other threads land. A
        // timeout ends in the failing assertion below instead of hanging.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        ComposeTree.settle();
        assertTrue(condition.getAsBoolean());
    }

    private List<View> windows() {
        // The shadow records the views added through this window manager; button() and closeIcon()
        // scan that list.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private FloatingPanelView button() {
        // First match, or null once the window is removed; the tests treat null as the button
        // being gone.
        for (View view : windows()) if (view instanceof FloatingPanelView) return (FloatingPanelView) view;
        return null;
    }

    private ComposeView closeIcon() {
        // First ComposeView among the windows, taken as the close target; null while none is
        // added.
        for (View view : windows()) if (view instanceof ComposeView) return (ComposeView) view;
        return null;
    }

    // A camera app opens a camera: the manager shows the floating button.
    private FloatingPanelView showButton() throws InterruptedException {
        // Reports a device state change for camera "0" from the camera app's package, which the
        // plug-in answers by showing the button.
        SemCameraDeviceStateCallback.notifyCameraDeviceState("0", 0, 1, "com.sec.android.app.camera");
        // The window can exist before it turns visible, so both conditions are awaited.
        await(() -> button() != null && button().getVisibility() == View.VISIBLE);
        return button();
    }

    private WindowManager.LayoutParams position(View view) {
        // The button's place on screen is the x and y of its window layout params, in pixels.
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and metaState is 0. idle() after dispatch lets the
        // updates the controller posts run before the next event.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    @Test
    public void theButtonComesBackWhereItWasLeftAndSnapsToTheNearerEdgeWhenDropped() throws Exception {
        // Left on the right edge, a quarter of the way down, by an earlier run.
        call("save_floating_button_info", "floating_button_info", "{\"side\":1,\"ratio\":0.25}");
        // Started after the save, so the kept side and ratio are present when the button is first
        // placed.
        startPlugin();

        FloatingPanelView view = showButton();
        // "#" is the button's text; when it is missing, the message lists every text found.
        assertTrue(ComposeTree.texts(view).toString(), ComposeTree.shows(view, "#"));
        FloatingPanelController controller = view.getCoordinateManager();
        ScreenInfo screen = view.currentScreenInfo();
        // Expected place: the portrait strategy applied to RIGHT at ratio 0.25 for this screen's
        // size and insets. It is truncated to int below to match the layout params.
        PanelPosition saved = SnapStrategy.PORTRAIT.calculatePosition(new FloatingButtonState(0.25f, ButtonSide.RIGHT), screen, controller.dpToPx());
        await(() -> position(view).x == (int) saved.getX() && position(view).y == (int) saved.getY());
        // The window (the button's strip, the button at its end) ends at the screen's edge: the whole button shows.
        assertEquals(screen.getScreenWidthPx() - screen.getInsetRight(), position(view).x + view.getWidth());

        // Dragged most of the way to the left and dropped: it snaps to the left edge at the height it was dropped.
        float startX = saved.getX() + 10, startY = saved.getY() + 10;
        // Pressed 10 px inside the window's corner. The first move, 300 px left and 100 px down,
        // starts the drag. The second leaves the finger 20 px from the left inset, close to the
        // left edge.
        touch(view, MotionEvent.ACTION_DOWN, startX, startY);
        touch(view, MotionEvent.ACTION_MOVE, startX - 300, startY + 100);
        touch(view, MotionEvent.ACTION_MOVE, screen.getInsetLeft() + 20, startY + 100);
        touch(view, MotionEvent.ACTION_UP, screen.getInsetLeft() + 20, startY + 100);
        // After the snap, x equals the left inset exactly.
        await(() -> position(view).x == screen.getInsetLeft());
        FloatingButtonState dropped = controller.get_dismissState().getValue();
        assertEquals(ButtonSide.LEFT, dropped.getSide());
        // y keeps the 100 px downward move of the drag, within 1 px for rounding.
        assertEquals((int) (saved.getY() + 100), position(view).y, 1);
        // The provider keeps the new side and height for the next run.
        await(() -> call("load_floating_button_info", null, null).getString("floating_button_info", "").startsWith("{\"side\":0"));

        // Turned to landscape, the button keeps its side and its height as a share of the free height.
        shadowOf(sysUi.getDisplay()).setRotation(android.view.Surface.ROTATION_90);
        // Width and height are swapped by hand to match the rotation.
        shadowOf(sysUi.getDisplay()).setWidth(screen.getScreenHeightPx());
        shadowOf(sysUi.getDisplay()).setHeight(screen.getScreenWidthPx());
        // The view is told of the change directly; nothing else in this test delivers a
        // configuration change.
        view.dispatchConfigurationChanged(sysUi.getResources().getConfiguration());
        idle();
        ScreenInfo landscape = view.currentScreenInfo();
        assertEquals(Orientation.LANDSCAPE_90, landscape.getDisplayRotation());
        // Expected from the state recorded at the drop, not the saved one, under the landscape-90
        // strategy.
        PanelPosition turned = SnapStrategy.LANDSCAPE_90.calculatePosition(dropped, landscape, controller.dpToPx());
        await(() -> position(view).x == (int) turned.getX() && position(view).y == (int) turned.getY());
    }

    @Test
    public void aKeptPositionThatDoesNotReadLeavesTheButtonAtItsDefaultPlace() throws Exception {
        // The side is a string and the ratio is absent, unlike the numeric form the first test
        // saves.
        call("save_floating_button_info", "floating_button_info", "{\"side\":\"right\"}");
        startPlugin();

        FloatingPanelView view = showButton();
        // The default FloatingButtonState() under the portrait strategy gives the fallback place.
        PanelPosition fallback = SnapStrategy.PORTRAIT.calculatePosition(new FloatingButtonState(), view.currentScreenInfo(), view.getCoordinateManager().dpToPx());
        await(() -> position(view).x == (int) fallback.getX() && position(view).y == (int) fallback.getY());
        // The controller's state also falls back to the default side, LEFT.
        assertEquals(ButtonSide.LEFT, view.getCoordinateManager().get_dismissState().getValue().getSide());
    }

    // What the settings app's store holds, as it writes it.
    private void storeConfigs(String json) throws Exception {
        // Fetches the store through Hilt's entry point on the application, the same object graph
        // the app's code gets it from.
        RennetiaWidgetConfigStore store = EntryPointAccessors.fromApplication(app, RenneTiaContentProvider.ComponentRef.class).configStore();
        // save is a suspend function, so Java calls it inside runBlocking, with the lambda passing
        // the continuation through. The call returns once the write has completed.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> store.save(PreferenceKeys.INSTANCE.getConfigsDataV2Key(), json, cont));
    }

    private String extDisplayState() {
        // Empty when the reply lacks the key, so the contains() checks below simply fail until the
        // state is written.
        return call("load_ext_display_state", null, null).getString("ext_display_state", "");
    }

    // Moves a slider as accessibility does: the value, then the end of the drag.
    private void slide(View root, float value) {
        // Each Compose root under the view is searched in turn; only the first node that offers
        // SetProgress is moved.
        for (androidx.compose.ui.platform.ViewRootForTest compose : composeRoots(root)) {
            androidx.compose.ui.semantics.SemanticsNode node = withProgress(compose.getSemanticsOwner().getRootSemanticsNode());
            if (node != null) {
                androidx.compose.ui.semantics.AccessibilityAction<kotlin.jvm.functions.Function1<Float, Boolean>> action =
                        androidx.compose.ui.semantics.SemanticsConfigurationKt.getOrNull(node.getConfig(), androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getSetProgress());
                // The value goes in as given; the panel test passes 0.6 and later expects
                // brightness 0.6.
                action.getAction().invoke(value);
                ComposeTree.settle();
                return;
            }
        }
        // Fails with the view's texts listed when no node offers the action.
        throw new AssertionError("no slider in " + ComposeTree.texts(root));
    }

    private androidx.compose.ui.semantics.SemanticsNode withProgress(androidx.compose.ui.semantics.SemanticsNode node) {
        // Depth-first, parent before children, so an outer node with the action wins over any node
        // inside it.
        if (androidx.compose.ui.semantics.SemanticsConfigurationKt.getOrNull(node.getConfig(), androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getSetProgress()) != null) return node;
        for (androidx.compose.ui.semantics.SemanticsNode child : node.getChildren()) {
            androidx.compose.ui.semantics.SemanticsNode found = withProgress(child);
            if (found != null) return found;
        }
        return null;
    }

    private List<androidx.compose.ui.platform.ViewRootForTest> composeRoots(View view) {
        List<androidx.compose.ui.platform.ViewRootForTest> out = new java.util.ArrayList<>();
        // Recursion stops at a Compose root; a root nested inside another is not listed
        // separately.
        if (view instanceof androidx.compose.ui.platform.ViewRootForTest) {
            out.add((androidx.compose.ui.platform.ViewRootForTest) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(composeRoots(group.getChildAt(i)));
        }
        return out;
    }

    @Test
    public void aTapOpensThePanelWhoseWidgetsSwitchesAndSliderChangeTheViewerAndWhoseSettingsButtonOpensTheSettings() throws Exception {
        // Two widget configs with ids only; the panel lists them as "Widget 1" and "Widget 2".
        storeConfigs("[{\"id\":\"w1\"},{\"id\":\"w2\"}]");
        // w1 starts selected, so choosing Widget 2 must change the kept id.
        call("save_selected_id", "widget_id", "w1");
        startPlugin();
        FloatingPanelView view = showButton();

        // Taps the button by its "#" text.
        ComposeTree.click(view, "#");
        // Both the dialog's type and its showing state are awaited, since ShadowDialog only tracks
        // the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof FloatingButtonDialog && ShadowDialog.getLatestDialog().isShowing());
        // The panel takes the button's place.
        assertNull(button());
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Widget names appear after the panel opens, so they are awaited before the texts are
        // read.
        await(() -> ComposeTree.shows(panel, "Widget 2"));
        List<String> texts = ComposeTree.texts(panel);
        assertTrue(texts.toString(), texts.containsAll(List.of("Widget 1", "Widget 2", "Show widget", "Reverse", "Settings", "Brightness")));

        // Another widget, the two switches and the brightness go to the viewer's settings, which the provider keeps.
        ComposeTree.click(panel, "Widget 2");
        await(() -> "w2".equals(call("load_selected_id", null, null).getString("widget_id")));
        ComposeTree.click(panel, "Show widget");
        // One click is expected to leave each switch false, so both start on.
        await(() -> extDisplayState().contains("\"on\":false"));
        ComposeTree.click(panel, "Reverse");
        await(() -> extDisplayState().contains("\"reverse\":false"));
        slide(panel, 0.6f);
        await(() -> extDisplayState().contains("\"brightness\":0.6"));
        // The manager's in-memory state must match what the provider wrote.
        assertEquals(0.6f, RenneTiaManager.instance.getSettings().getExtDisplayState().getValue().getBrightness(), 0.001f);

        // The settings button opens the settings screen, and the button comes back in the panel's place.
        ComposeTree.click(panel, "Settings");
        await(() -> button() != null);
        // The next activity started from the application, checked for the settings action and the
        // caller extra.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.samsung.android.rennetia.action.SETTINGS", started.getAction());
        assertEquals("floating_dialog", started.getStringExtra("caller_package"));
        // The panel dialog is no longer showing once the button is back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void whileTheButtonIsDraggedTheCloseButtonShowsAndDroppingItThereHidesThePanel() throws Exception {
        startPlugin();
        FloatingPanelView view = showButton();
        FloatingPanelController controller = view.getCoordinateManager();
        ScreenInfo screen = view.currentScreenInfo();
        // The button's starting window corner, taken from its layout params.
        float x0 = position(view).x, y0 = position(view).y;

        touch(view, MotionEvent.ACTION_DOWN, x0 + 10, y0 + 10);
        // A 30 px diagonal move starts the drag and brings up the close target.
        touch(view, MotionEvent.ACTION_MOVE, x0 + 40, y0 + 40);
        await(() -> closeIcon() != null);
        assertTrue(ComposeTree.texts(closeIcon()).toString(), ComposeTree.shows(closeIcon(), "Close"));

        // The button's centre onto the close button's centre, at the bottom middle of the screen.
        float half = controller.dpToPx() / 2f;
        // Close target size in pixels: its dp constant times the display density.
        float closeSize = CloseIconController.CLOSE_SIZE_DP * app.getResources().getDisplayMetrics().density;
        float closeX = screen.getScreenWidthPx() / 2f;
        // Height of the close target's centre: screen height, less the bottom inset, less the
        // margin truncated to whole pixels, less half the size truncated before halving. For
        // example, a height of 1920, no inset, a 40 px margin and a 101 px size give 1920 - 40 -
        // 50.5.
        float closeY = screen.getScreenHeightPx() - screen.getInsetBottom() - (int) (CloseIconController.CLOSE_MARGIN_DP * app.getResources().getDisplayMetrics().density) - (int) closeSize / 2f;
        // Reduces to closeX - half + 10. The finger keeps its 10 px offset from the window corner
        // set at the down event. The corner therefore lands at closeX - half, putting the button's
        // centre on closeX.
        float toX = x0 + 10 + (closeX - half - x0), toY = y0 + 10 + (closeY - half - y0);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        // Dropping there removes both windows, the button's and the close target's.
        await(() -> button() == null && closeIcon() == null);
        assertFalse(FloatingPanelController.Companion.getSPanelVisible());
    }
}

package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityTaskManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;

import androidx.compose.ui.platform.ComposeView;
import androidx.test.core.app.ApplicationProvider;

import app.cover.widget.ExternalDisplayController;
import app.filesystem.RenneTiaManager;
import com.samsung.android.almenex.AlmeNexImpl;
import com.samsung.android.hardware.camera2.SemCameraDeviceStateCallback;
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider;
import com.samsung.android.core.SemActivityTaskManagerService;
import com.samsung.android.multiwindow.MultiWindowManager;
import com.samsung.systemui.splugins.almenex.PluginAlmeNexSystemProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import floatingpanel.FloatingButtonDialog;
import floatingpanel.FloatingPanelView;

/**
 * The README's plug-in example: does SystemUI's part and no more. It installs the SystemUI package,
 * creates the plug-in, calls onCreate, init with a proxy that prints its calls, a long press on
 * recents, then onDestroy. On a flip with a large cover screen whose user turned the cover widgets on,
 * a camera app opening the camera brings up the floating button: its texts are printed and its
 * window saved as a PNG, then a tap on it opens the panel, printed and saved the same way; the cover
 * display shows the selected widget (printed and saved) until the camera closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginHost {
    @Test
    public void run() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        systemUi.applicationInfo = new ApplicationInfo();
        systemUi.applicationInfo.packageName = "com.android.systemui";
        systemUi.applicationInfo.sourceDir = app.getApplicationInfo().sourceDir;
        shadowOf(app.getPackageManager()).installPackage(systemUi);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.samsung.android.almenex", "com.samsung.android.almenex.util.DumpUtil"), new Binder());

        // The user turns the cover widgets on, as the settings screen's master switch does.
        Robolectric.setupContentProvider(RenneTiaContentProvider.class, AUTHORITY);
        Bundle enable = new Bundle();
        enable.putBoolean("rennetia_enable", true);
        app.getContentResolver().call(Uri.parse("content://" + AUTHORITY), "set_rennetia_enable", null, enable);
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");

        // SystemUI's context has a display: the floating button's window goes there.
        Context sysUi = app.createDisplayContext(app.getSystemService(DisplayManager.class).getDisplay(0));
        AlmeNexImpl plugin = new AlmeNexImpl();
        plugin.onCreate(sysUi, app);
        shadowOf(plugin.workerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== initialized: " + plugin.initialized);
        plugin.init(new PluginAlmeNexSystemProxy() {
            @Override public void setDividerResizeMode(boolean enabled) { System.out.println("proxy: setDividerResizeMode " + enabled); }
            @Override public void setLongLiveApp(String packageName) { System.out.println("proxy: setLongLiveApp " + packageName); }
            @Override public void toggleSplitScreen() { System.out.println("proxy: toggleSplitScreen"); }
            @Override public void exitSplitScreen() { System.out.println("proxy: exitSplitScreen"); }
        });
        SemActivityTaskManagerService atm = (SemActivityTaskManagerService) ActivityTaskManager.getService();
        System.out.println("== framework: letterbox " + atm.useLetterbox + ", disallowWhenLandscape "
                + atm.disallowWhenLandscape + ", custom density " + MultiWindowManager.customDensity);
        System.out.println("== onLongPressRecents: " + plugin.onLongPressRecents());
        if (RenneTiaManager.instance != null) {
            // The cover screen is a second display; the camera below brings the widget up there too.
            ShadowDisplayManager.addDisplay("w360dp-h400dp");
            showFloatingPanel(sysUi);
            showCoverDisplay();
        }
        plugin.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== destroyed");
    }

    private static final String AUTHORITY = "com.samsung.android.rennetia.provider.RenneTiaContentProvider";

    // A camera app opens the camera; the button it brings up is tapped and opens the panel.
    private static void showFloatingPanel(Context sysUi) throws Exception {
        SemCameraDeviceStateCallback.notifyCameraDeviceState("0", 0, 1, "com.sec.android.app.camera");
        WindowManager windowManager = (WindowManager) sysUi.getSystemService(Context.WINDOW_SERVICE);
        View button = null;
        for (int i = 0; i < 100 && button == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
                if (view instanceof FloatingPanelView) button = view;
            }
        }
        if (button == null) {
            System.out.println("== no floating button");
            return;
        }
        ComposeTree.settle();
        save("floating button", button, System.getProperty("plugin.button.png", "target/plugin-button.png"));
        ComposeTree.click(button, "#");
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof FloatingButtonDialog); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        ComposeTree.settle();
        save("floating panel", ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                System.getProperty("plugin.panel.png", "target/plugin-panel.png"));
    }

    // The camera app's camera is open: the cover display shows the selected widget until it closes.
    private static void showCoverDisplay() throws Exception {
        ExternalDisplayController controller = RenneTiaManager.instance.getPluginComponents();
        for (int i = 0; i < 100 && (controller.getComposeView() == null || controller.getComposeView().getWidth() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        ComposeView view = controller.getComposeView();
        if (view == null) {
            System.out.println("== nothing on the cover display");
            return;
        }
        ComposeTree.settle();
        System.out.println("== cover display " + view.getDisplay().getDisplayId() + " holds " + view.getClass().getSimpleName()
                + " " + view.getWidth() + "x" + view.getHeight());
        save("cover display", view, System.getProperty("plugin.cover.png", "target/plugin-cover.png"));
        SemCameraDeviceStateCallback.notifyCameraDeviceState("0", 0, 0, "com.sec.android.app.camera");
        for (int i = 0; i < 100 && controller.getComposeView() != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        System.out.println("== camera closed: the cover display's view is " + (view.isAttachedToWindow() ? "still there" : "gone"));
    }

    private static void save(String name, View root, String path) throws Exception {
        System.out.println("== " + name + ":");
        for (String text : ComposeTree.texts(root)) System.out.println(" " + text);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(path).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " saved to " + png);
    }
}

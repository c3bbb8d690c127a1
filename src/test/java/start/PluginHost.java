package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityTaskManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.compose.ui.platform.ComposeView;
import androidx.test.core.app.ApplicationProvider;

import app.cover.widget.ExternalDisplayController;
import app.filesystem.RenneTiaManager;

import com.samsung.android.almenex.AlmeNexImpl;
import com.samsung.android.core.SemActivityTaskManagerService;
import com.samsung.android.hardware.camera2.SemCameraDeviceStateCallback;
import com.samsung.android.multiwindow.MultiWindowManager;
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider;
import com.samsung.systemui.splugins.almenex.PluginAlmeNexSystemProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplayManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's plug-in example: does SystemUI's part and no more. It installs the SystemUI package,
 * creates the plug-in, calls onCreate, init with a proxy that prints its calls, a long press on
 * recents, then onDestroy.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginHost {
    private static final String VIEWER = "com.samsung.android.rennetia.provider.RenneTiaContentProvider";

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

        // A flip with a large cover screen (-Dcorerune.FW_FLIP_LARGE_COVER_SCREEN=true): the widget
        // viewer is switched on, as its settings screen does, and the cover screen is a second display.
        boolean cover = Boolean.getBoolean("corerune.FW_FLIP_LARGE_COVER_SCREEN");
        Context systemUiContext = app;
        if (cover) {
            // The floating button reads SystemUI's display from its context.
            systemUiContext = app.createDisplayContext(app.getSystemService(DisplayManager.class).getDisplay(0));
            shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
            Robolectric.setupContentProvider(RenneTiaContentProvider.class, VIEWER);
            Bundle enable = new Bundle();
            enable.putBoolean("rennetia_enable", true);
            app.getContentResolver().call(Uri.parse("content://" + VIEWER), "set_rennetia_enable", null, enable);
            ShadowDisplayManager.addDisplay("w360dp-h400dp");
        }

        AlmeNexImpl plugin = new AlmeNexImpl();
        plugin.onCreate(systemUiContext, app);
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
        if (cover) coverDisplay();
        plugin.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== destroyed");
    }

    // The camera app opens a camera: the cover display shows the selected widget until it closes it.
    private static void coverDisplay() throws Exception {
        ExternalDisplayController controller = RenneTiaManager.instance.getPluginComponents();
        SemCameraDeviceStateCallback.notifyCameraDeviceState("0", 1, 1, "com.sec.android.app.camera");
        for (int i = 0; i < 200 && (controller.getComposeView() == null || controller.getComposeView().getWidth() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        ComposeView view = controller.getComposeView();
        ComposeTree.settle();
        System.out.println("== camera on: display " + view.getDisplay().getDisplayId() + " (" + view.getDisplay().getName() + ") holds "
                + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + ", texts " + ComposeTree.texts(view));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target/cover-display.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== cover display saved to " + png);
        SemCameraDeviceStateCallback.notifyCameraDeviceState("0", 1, 0, "com.sec.android.app.camera");
        for (int i = 0; i < 200 && controller.getComposeView() != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        System.out.println("== camera off: view on the cover display " + (controller.getComposeView() == null && !view.isAttachedToWindow() ? "gone" : "still there"));
    }
}

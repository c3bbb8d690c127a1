package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityTaskManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.samsung.android.almenex.AlmeNexImpl;
import com.samsung.android.core.SemActivityTaskManagerService;
import com.samsung.android.multiwindow.MultiWindowManager;
import com.samsung.systemui.splugins.almenex.PluginAlmeNexSystemProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's plug-in example: does SystemUI's part and no more. It installs the SystemUI package,
 * creates the plug-in, calls onCreate, init with a proxy that prints its calls, a long press on
 * recents, then onDestroy.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHost {
    @Test
    public void run() {
        Application app = ApplicationProvider.getApplicationContext();
        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        systemUi.applicationInfo = new ApplicationInfo();
        systemUi.applicationInfo.packageName = "com.android.systemui";
        systemUi.applicationInfo.sourceDir = app.getApplicationInfo().sourceDir;
        shadowOf(app.getPackageManager()).installPackage(systemUi);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.samsung.android.almenex", "com.samsung.android.almenex.util.DumpUtil"), new Binder());

        AlmeNexImpl plugin = new AlmeNexImpl();
        plugin.onCreate(app, app);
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
        plugin.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== destroyed");
    }
}

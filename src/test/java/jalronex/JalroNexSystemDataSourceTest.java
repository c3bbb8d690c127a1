/*
 * Robolectric tests of JalroNexSystemDataSource, which reads apps and default lists through a
 * JalroNexWrapper. installApps gives four packages a launcher activity, so the fifth package named
 * in the lab list stays uninstalled. Each test feeds the wrapper either the service that
 * ActivityTaskManager.getService() returns or an object passed to setService. It then checks
 * candidate apps, seeded defaults, lab items and the dual-app user rule.
 */
package jalronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityTaskManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.UserHandle;

import androidx.test.core.app.ApplicationProvider;

import app.tray.JalroNexWrapper;
import appdata.AppDataItem;

import com.samsung.android.core.SemActivityTaskManagerService;
import com.samsung.android.jalronex.model.JalroNexItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JalroNexSystemDataSourceTest {
    /** The task manager service's hidden tray methods, as the device answers them. */
    public static class TrayService {
        public List<String> getAlmenexBlockedAppList() {
            return Arrays.asList("com.example.blocked");
        }

        public List<String> getJalroNexPreloadList() {
            return Arrays.asList("com.example.preloaded");
        }

        public List<String> getJalroNexLabsList() {
            // The seeding test relies on this order: after the uninstalled and blocked packages
            // drop out, mail comes before camera.
            return Arrays.asList("com.example.notinstalled", "com.example.mail", "com.example.blocked", "com.example.camera");
        }
    }

    private Context context;

    @Before
    public void installApps() {
        context = ApplicationProvider.getApplicationContext();
        // Each package gets a MAIN/LAUNCHER activity named pkg + ".Main" so it shows up as
        // launchable; "com.example.notinstalled" gets none.
        for (String pkg : new String[]{"com.example.camera", "com.example.mail", "com.example.blocked",
                "com.example.preloaded"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    @After
    public void clearDualApp() {
        // Cleared after each test so the dual-app id set by one test does not carry into the
        // others in the JVM.
        System.clearProperty("sem.dualapp.profile_id");
    }

    private static List<String> packagesOf(List<AppDataItem> items) {
        List<String> packages = new ArrayList<>();
        for (AppDataItem item : items) {
            packages.add(item.getPackageName());
        }
        return packages;
    }

    @Test
    public void seedingListIsTheDefaultsThatAreInstalledAndAllowed() {
        // The device's task manager service, as ActivityTaskManager.getService() answers it
        SemActivityTaskManagerService service = (SemActivityTaskManagerService) ActivityTaskManager.getService();
        // Filled on the service object that ActivityTaskManager.getService() returns; this wrapper
        // gets no setService call.
        service.blockedAppList.add("com.example.blocked");
        service.jalroNexPreloadList.add("com.example.preloaded");
        service.jalroNexLabsList.addAll(new TrayService().getJalroNexLabsList());
        JalroNexWrapper wrapper = new JalroNexWrapper(5);

        List<AppDataItem> installed = new JalroNexSystemDataSource(context, wrapper).getCandidateApps();
        List<String> installedPackages = packagesOf(installed);
        assertTrue(installedPackages.containsAll(Arrays.asList("com.example.camera", "com.example.mail")));
        assertFalse(installedPackages.contains("com.example.blocked"));
        assertFalse(installedPackages.contains("com.example.preloaded"));
        // Candidates carry the current user's id in their component key.
        assertEquals(UserHandle.myUserId(), installed.get(0).getComponentKey().getUserId());

        List<String> seeded = new ArrayList<>(wrapper.defaultPackages());
        // retainAll keeps the defaults' order. Of notinstalled, mail, blocked and camera, only
        // mail and camera are installed candidates.
        seeded.retainAll(installedPackages);
        assertEquals(Arrays.asList("com.example.mail", "com.example.camera"), seeded);
    }

    @Test
    public void labItemsAreTheServiceDefaultsForThisUser() {
        JalroNexWrapper wrapper = new JalroNexWrapper(5);
        wrapper.setService(new TrayService());

        List<JalroNexItem> items = new JalroNexSystemDataSource(context, wrapper).getJalroNexLabItems();

        // All four lab names come back, the uninstalled one first, so lab items are not filtered
        // by install or block state.
        assertEquals(4, items.size());
        assertEquals(new JalroNexItem(UserHandle.myUserId(), "com.example.notinstalled"), items.get(0));
    }

    @Test
    public void serviceWithoutTrayMethodsGivesNoDefaultsAndBlocksNothing() {
        // A task manager service without the device's tray methods
        JalroNexWrapper wrapper = new JalroNexWrapper(5);
        // An object with none of the tray methods.
        wrapper.setService(new Object());
        JalroNexSystemDataSource source = new JalroNexSystemDataSource(context, wrapper);

        assertTrue(wrapper.defaultPackages().isEmpty());
        // The preload list is null here, while the defaults list is empty.
        assertEquals(null, source.getPreloadList());
        assertTrue(packagesOf(source.getCandidateApps()).containsAll(Arrays.asList("com.example.blocked",
                "com.example.preloaded")));
    }

    @Test
    public void dualAppProfileCountsAsOwner() {
        // Set before the calls and removed again by clearDualApp after the test.
        System.setProperty("sem.dualapp.profile_id", "95");

        assertTrue(JalroNexSystemDataSource.isOwnerOrDualAppUser(95));
        assertTrue(JalroNexSystemDataSource.isOwnerOrDualAppUser(UserHandle.myUserId()));
        // User 10 is neither the current user nor the dual-app id, so it does not count.
        assertFalse(JalroNexSystemDataSource.isOwnerOrDualAppUser(10));
    }
}

package start;

import android.app.ActivityTaskManager;
import android.app.IActivityTaskManager;

import com.samsung.android.core.SemActivityTaskManagerService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: the device's ActivityTaskManager.getService() answers the Samsung service
 * stand-in, one per test (robolectric.properties registers this shadow for every run).
 */
@Implements(value = ActivityTaskManager.class, isInAndroidSdk = false)
public class ShadowSemActivityTaskManager {
    private static SemActivityTaskManagerService service;

    @Implementation
    protected static IActivityTaskManager getService() {
        if (service == null) {
            service = new SemActivityTaskManagerService(ReflectionHelpers.createDeepProxy(IActivityTaskManager.class));
        }
        return service;
    }

    @Resetter
    public static void reset() {
        service = null;
    }
}

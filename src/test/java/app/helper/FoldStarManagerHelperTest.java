/*
 * Robolectric test of the helper that writes app continuity settings into the fold-star service,
 * which it reaches through the activity task manager service. The test reads the values back from
 * that same service object.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityTaskManager;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import app.almenex.ActivityTaskManagerProxy;
import com.samsung.android.core.FoldStarManagerService;
import com.samsung.android.core.SemActivityTaskManagerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoldStarManagerHelperTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        // Resets the proxy's static field so a value left by this test does not reach later tests
        // in the same process.
        ActivityTaskManagerProxy.torriDorManager = null;
    }

    @Test
    public void continuityModeIsTurnedOffForTheUserAndTheFrontScreenSet() {
        // The helper looks the fold-star service up on the activity task manager service.
        FoldStarManagerService service = ((SemActivityTaskManagerService) ActivityTaskManager.getService()).torriDorManager;
        FoldStarManagerHelper helper = new FoldStarManagerHelper(app, "TorriDorApp-Impl");
        helper.setAllAppContinuityMode(10);
        helper.setFrontScreenOnWhenAppContinuityMode(true);
        // Key 10 is the user passed above, and FALSE stored under it shows that user's continuity
        // mode was turned off.
        assertEquals(Boolean.FALSE, service.allAppContinuityMode.get(10));
        assertTrue(service.frontScreenOnWhenAppContinuityMode);
    }
}

package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import app.almenex.ActivityTaskManagerProxy;
import com.samsung.android.core.FoldStarManagerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoldStarManagerHelperTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        ActivityTaskManagerProxy.torriDorManager = null;
    }

    @Test
    public void continuityModeIsTurnedOffForTheUserAndTheFrontScreenSet() {
        FoldStarManagerService service = new FoldStarManagerService();
        ActivityTaskManagerProxy.torriDorManager = service;
        FoldStarManagerHelper helper = new FoldStarManagerHelper(app, "TorriDorApp-Impl");
        helper.setAllAppContinuityMode(10);
        helper.setFrontScreenOnWhenAppContinuityMode(true);
        assertEquals(Boolean.FALSE, service.allAppContinuityMode.get(10));
        assertTrue(service.frontScreenOnWhenAppContinuityMode);
    }

    @Test
    public void withoutTheFrameworkServiceTheCallsAreOnlyLogged() {
        // No fold-star service here: the look-up fails and every call is caught.
        FoldStarManagerHelper helper = new FoldStarManagerHelper(app, "TorriDorApp-Impl");
        assertNull(helper.third);
        helper.setAllAppContinuityMode(0);
        helper.setFrontScreenOnWhenAppContinuityMode(false);
    }
}

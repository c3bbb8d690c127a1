/*
 * Tests the viewer-side data source against the real content provider that Robolectric registers
 * under AUTHORITY. Tests write widget configs into the settings store and push the selected id and
 * display state through provider calls. They then run loadAllData and read the data source's state
 * values. setUp builds a fresh data source for each test, which copies background images into a
 * cache folder and falls back to SampleProvider when nothing is stored. A WidgetRepository built
 * over the same data source is checked to expose the loaded selected id and display state.
 * Display-state saves are read back through the provider's load call.
 */
package app.widget.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import app.data.WidgetRepository;
import app.model.WidgetConfig;
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider;
import dagger.hilt.android.EntryPointAccessors;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RenneTiaViewerDataSourceTest {
    /**
     * Authority the provider is registered under in setUp; callProvider and the last test build
     * their content URI from it.
     */
    private static final String AUTHORITY = "com.samsung.android.rennetia.provider.RenneTiaContentProvider";

    private Application app;
    private ContentResolver resolver;
    private RenneTiaViewerDataSource dataSource;
    /**
     * Folder whose path is handed to the data source; load copies the images named by the configs
     * into it.
     */
    private File viewerCache;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        resolver = app.getContentResolver();
        // The provider must be registered before any resolver.call, or the calls in the tests
        // would reach no provider.
        Robolectric.setupContentProvider(RenneTiaContentProvider.class, AUTHORITY);
        viewerCache = new File(app.getCacheDir(), "rennetia_resources");
        // An empty store yields SampleProvider's sample configs, as
        // withNothingStoredTheViewerShowsTheSampleWidget checks.
        dataSource = new RenneTiaViewerDataSource(app, viewerCache.getPath(), SampleProvider.INSTANCE);
    }

    // What the settings app's store holds, as it writes it.
    private void storeConfigs(String json) throws Exception {
        // The store is taken from the component through the provider's entry point, so the test
        // writes to the same store the provider serves.
        RennetiaWidgetConfigStore store = EntryPointAccessors.fromApplication(app, RenneTiaContentProvider.ComponentRef.class).configStore();
        // save is a suspend function, and runBlocking finishes it before the test goes on, so a
        // later load sees the JSON.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> store.save(PreferenceKeys.INSTANCE.getConfigsDataV2Key(), json, cont));
    }

    /**
     * Sends one string extra under key to the named provider method; the returned Bundle is
     * ignored, so only the side effect counts.
     */
    private void callProvider(String method, String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(key, value);
        resolver.call(Uri.parse("content://" + AUTHORITY), method, null, extras);
    }

    /**
     * Runs the suspend loadAllData to completion on the test thread, so the state values are
     * settled when the assertions read them.
     */
    private void load() throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dataSource.loadAllData(cont));
    }

    @Test
    public void theViewerLoadsWhatTheSettingsAppStoredAndCachesItsImages() throws Exception {
        // Two text items; getSecondLine is expected to give "there", the second item's text.
        storeConfigs("[{\"id\":\"a\",\"backgroundImageName\":\"bg.png\",\"items\":[{\"type\":\"com.samsung.android.rennetia.data.model.TextItem\",\"text\":\"Hi\"},{\"type\":\"com.samsung.android.rennetia.data.model.TextItem\",\"text\":\"there\"}]}]");
        callProvider("save_selected_id", "widget_id", "a");
        callProvider("save_ext_display_state", "ext_display_state", "{\"on\":false}");
        // Source images live in filesDir/rennetia_resources; load copies bg.png, named by
        // backgroundImageName, into viewerCache.
        File resources = new File(app.getFilesDir(), "rennetia_resources");
        resources.mkdirs();
        Files.write(new File(resources, "bg.png").toPath(), "png".getBytes(StandardCharsets.UTF_8));
        // Built before load, with an unconfined dispatcher; its selected id and display state are
        // read after load returns.
        WidgetRepository repository = new WidgetRepository(app, dataSource, CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()));

        load();

        List<WidgetConfig> configs = dataSource.getConfigsState().getValue();
        assertEquals(1, configs.size());
        assertEquals("a", configs.get(0).getId());
        assertEquals("there", configs.get(0).getSecondLine());
        assertEquals("a", repository.getSelectedId().getValue());
        assertFalse(repository.getExtDisplayState().getValue().getOn());
        // The copy must hold the same three bytes that were written to the source folder.
        assertEquals("png", new String(Files.readAllBytes(new File(viewerCache, "bg.png").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void withNothingStoredTheViewerShowsTheSampleWidget() throws Exception {
        load();

        // Empty store: configs fall back to the sample list, the selected id is the empty string
        // and the display state is on.
        assertEquals(SampleProvider.INSTANCE.getSampleConfigs(), dataSource.getConfigsState().getValue());
        assertEquals("", dataSource.getSelectedIdState().getValue());
        assertTrue(dataSource.getExtDisplayStateState().getValue().getOn());
    }

    @Test
    public void malformedConfigsLeaveTheViewerAsItWas() throws Exception {
        // Truncated JSON; the test expects configs to stay empty and the id sent through the
        // provider to be left unapplied as well.
        storeConfigs("[{\"id\":");
        callProvider("save_selected_id", "widget_id", "a");

        load();

        assertTrue(dataSource.getConfigsState().getValue().isEmpty());
        assertEquals("", dataSource.getSelectedIdState().getValue());
    }

    @Test
    public void aSavedDisplayStateGoesThroughTheProvider() {
        // The update copies the state with its first two flags true and brightness 0.5, keeping
        // cameraLenzDeadZoneDebug; the Bundle callback does nothing.
        dataSource.saveExtDisplayState(state -> state.copy(true, true, 0.5f, state.getCameraLenzDeadZoneDebug()), bundle -> Unit.INSTANCE);

        // The new brightness is visible in the state at once, without a load.
        assertEquals(0.5f, dataSource.getExtDisplayStateState().getValue().getBrightness(), 0f);
        // With no extras, load_ext_display_state returns the stored JSON under ext_display_state,
        // which must hold the brightness written above.
        Bundle saved = resolver.call(Uri.parse("content://" + AUTHORITY), "load_ext_display_state", null, null);
        assertTrue(saved.getString("ext_display_state").contains("\"brightness\":0.5"));
    }
}

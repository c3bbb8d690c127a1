/*
 * Tests BrameTiaRepositoryImpl against a CatalogServer started with port 0 on its default data
 * directory, its base URL handed over through the brametia.api.url system property. fetchTrending
 * returns the catalog and fetchSnacks downloads the files of given games into per-game folders
 * under the app's files directory; both are suspend functions, run here through runBlocking. The
 * tests cover downloading the default games, falling back to the last fetched catalog once the
 * server stops, leaving out a game with a missing image, and making no call without an active
 * network.
 */
package app.gamecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.test.core.app.ApplicationProvider;

import app.gamelist.GameItem;
import brametia.catalog.CatalogServer;
import com.samsung.android.priretor.model.dto.BrameTiaDto;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import priretor.snacks.BrameTiaHolder;

/** The remote repository as CoverComponentCache builds it, against the local catalog server. */
@RunWith(RobolectricTestRunner.class)
public class GameCatalogDownloadTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private CatalogServer server;
    private BrameTiaRepositoryImpl repository;

    @Before
    public void setUp() throws Exception {
        server = new CatalogServer(0, CatalogServer.defaultDataDir()).start();
        // Set before the repository is built; tearDown stops the server and clears the property
        // again.
        System.setProperty("brametia.api.url", server.baseUrl());
        repository = new BrameTiaRepositoryImpl(context, new BrameTiaHolder(context), Dispatchers.getIO());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("brametia.api.url");
    }

    private List<BrameTiaDto> catalog() throws InterruptedException {
        // runBlocking drives the suspend call on the test thread until it returns, while the
        // repository itself was given the IO dispatcher.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.fetchTrending(c));
    }

    private List<GameItem> download(List<BrameTiaDto> games) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.fetchSnacks(games, c));
    }

    @Test
    public void defaultGamesOfTheCatalogAreDownloadedIntoTheirFolders() throws Exception {
        List<BrameTiaDto> defaults = new ArrayList<>();
        for (BrameTiaDto dto : catalog()) {
            // Only entries flagged default in their metadata are kept; the served catalog has two
            // such among its three entries.
            if (dto.getMetaData().getDefault()) defaults.add(dto);
        }
        assertEquals(2, defaults.size());

        List<GameItem> games = download(defaults);

        assertEquals(2, games.size());
        File dir = new File(context.getFilesDir(), "brametia/puzzle");
        // The icon must have content, the other files need only exist; the fetched catalog is also
        // written under the brametia folder.
        assertTrue(new File(dir, "icon_puzzle.JPG").length() > 0);
        assertTrue(new File(dir, "horizontal_banner_puzzle.JPG").exists());
        assertTrue(new File(dir, "vertical_banner_puzzle.JPG").exists());
        assertTrue(new File(dir, "config_puzzle.json").exists());
        assertTrue(new File(context.getFilesDir(), "brametia/samsung_catalog.json").exists());
    }

    @Test
    public void withTheServerGoneTheCatalogLastFetchedIsUsed() throws Exception {
        // The first fetch succeeds against the server; after stop, the second fetch still returns
        // the same three entries from what was fetched before.
        assertEquals(3, catalog().size());
        server.stop();

        assertEquals(3, catalog().size());
    }

    @Test
    public void aGameWithAMissingImageIsLeftOutAndGetsNoConfig() throws Exception {
        BrameTiaDto racer = catalog().get(1);
        // The second entry's first game icon now points at a path the server does not hold, so its
        // download fails, fetchSnacks returns no game and no config file is written for it.
        racer.getMetaData().getAssets().getGameIcons().get(0).setUrl(server.baseUrl() + "images/none.jpg");

        assertTrue(download(List.of(racer)).isEmpty());
        assertFalse(new File(context.getFilesDir(), "brametia/racer/config_racer.json").exists());
    }

    @Test
    public void withoutANetworkNoCallIsMade() throws Exception {
        // Marks the default network inactive; fetchTrending then returns an empty list and no
        // catalog file appears.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);

        assertTrue(catalog().isEmpty());
        assertFalse(new File(context.getFilesDir(), "brametia/samsung_catalog.json").exists());
    }
}

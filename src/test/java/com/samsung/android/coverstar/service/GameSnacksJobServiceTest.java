/*
 * Runs the catalog sync job against a local CatalogServer and checks what it leaves on disk, in
 * settings, in the cover cache and on the widget. Each test starts the server, points the
 * "brametia.api.url" system property at it and clears CoverComponentCache. tearDown stops the
 * server and clears the property. runJob builds the service, starts it with null parameters and
 * polls until its shadow reports the job finished.
 */
package com.samsung.android.coverstar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;
import brametia.catalog.CatalogServer;
import cover.cache.CoverComponentCache;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The catalog sync as JobScheduler runs it, against the local catalog server. */
@RunWith(RobolectricTestRunner.class)
public class GameSnacksJobServiceTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private CatalogServer server;

    @Before
    public void setUp() throws Exception {
        server = new CatalogServer(0, CatalogServer.defaultDataDir()).start();
        // runJob relies on this property pointing at the server above; tearDown clears it so it
        // does not carry into other tests.
        System.setProperty("brametia.api.url", server.baseUrl());
        // The cache is cleared statically, so its contents would otherwise carry from one test to
        // the next.
        CoverComponentCache.clearCache();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("brametia.api.url");
    }

    private void runJob() throws InterruptedException {
        GameSnacksJobService service = Robolectric.buildService(GameSnacksJobService.class).create().get();
        // Returning true means the work goes on in the background and finishes later with
        // jobFinished, which the loop below waits for.
        assertTrue(service.onStartJob(null));
        long end = System.currentTimeMillis() + 10_000;
        // Polls every 20 ms for up to 10 s of real time; the assertion after the loop turns a
        // timeout into a failure.
        while (!shadowOf(service).getIsJobFinished() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    private File gameFile(String id, String name) {
        return new File(context.getFilesDir(), "brametia/" + id + "/" + name);
    }

    @Test
    public void withNoGamesTheCatalogsDefaultGamesAreDownloadedAndSaved() throws Exception {
        runJob();

        // Enabled games are saved as ids joined by ";", here both of the catalog's default games.
        assertEquals("puzzle;racer", new SettingsRepository(context, false).getString(SettingsKey.ENABLED_GAMES));
        // File.length() is 0 for a missing file, so this checks that the file exists and is
        // non-empty.
        assertTrue(gameFile("racer", "vertical_banner_racer.jpg").length() > 0);
        assertTrue(gameFile("puzzle", "config_puzzle.json").exists());
        // Both are usable, whatever type their images were given.
        assertEquals(2, CoverComponentCache.getCoverRepository(context).observeSnacks().snacks().size());
    }

    @Test
    public void theWidgetShowsTheDownloadedGames() throws Exception {
        // The widget exists before the job runs, so the job's result must reach it.
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(com.samsung.android.coverstar.appwidget.BrameTiaWidgetProvider.class,
                com.samsung.android.almenex.R.layout.layout_game_snacks_widget);

        runJob();

        android.view.ViewGroup row = shadowOf(manager).getViewFor(id).findViewById(com.samsung.android.almenex.R.id.game_linear_layout);
        // One child per downloaded game.
        assertEquals(2, row.getChildCount());
    }

    @Test
    public void aGameWithAFileGoneIsDownloadedAgain() throws Exception {
        runJob();
        // delete() returns true only for an existing file, so this also proves the first run
        // downloaded it.
        assertTrue(gameFile("puzzle", "icon_puzzle.JPG").delete());

        runJob();

        assertTrue(gameFile("puzzle", "icon_puzzle.JPG").length() > 0);
        // Restoring a file leaves the selection unchanged.
        assertEquals("puzzle;racer", new SettingsRepository(context, false).getString(SettingsKey.ENABLED_GAMES));
    }

    @Test
    public void withTheServerDownNothingIsSelected() throws Exception {
        // Stopping before the job runs makes every request fail; the saved value must then be an
        // empty string.
        server.stop();

        runJob();

        assertEquals("", new SettingsRepository(context, false).getString(SettingsKey.ENABLED_GAMES));
    }
}

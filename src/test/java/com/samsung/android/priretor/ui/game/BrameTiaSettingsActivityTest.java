/*
 * Robolectric tests for the games widget settings screen, opened from the widget's add button or
 * from a widget configure request. setUp starts a local CatalogServer and points the
 * "brametia.api.url" property at it. It also clears the static CoverComponentCache, and tearDown
 * stops the server and clears the property. Each test waits with waitFor for the three catalog
 * games to load, forces layout with layOut, then taps, long-presses or drags rows. Selected games
 * are saved on pause as ";"-joined ids in SettingsRepository, along with a per-game config file.
 * Two tests cover launch checks: a newer platform opens a warning, and a configure request is
 * answered with its widget id.
 */
package com.samsung.android.priretor.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.samsung.android.almenex.R;
import com.samsung.android.almenex.domain.Rune;
import com.samsung.android.almenex.view.WarningActivity;
import com.samsung.systemui.splugins.SPluginVersions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.almenex.settings.SettingsKey;
import app.cache.pages.BrameTiaSettingsFragment;
import app.cover.launcher.GameItemMoveCallback;
import app.almenex.settings.SettingsRepository;
import app.monitor.SnacksViewsBuilder;
import brametia.catalog.CatalogServer;
import cover.cache.CoverComponentCache;

/** The games widget settings as the widget's settings tap and its configure request open them. */
@RunWith(RobolectricTestRunner.class)
public class BrameTiaSettingsActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Started fresh in every setUp, so each test reads the same catalog data.
     */
    private CatalogServer server;

    @Before
    public void setUp() throws Exception {
        server = new CatalogServer(0, CatalogServer.defaultDataDir()).start();
        // The property is set before any activity is built, so the screen's catalog requests go to
        // this server.
        System.setProperty("brametia.api.url", server.baseUrl());
        // The cache is static, so it is cleared to keep components from an earlier test out of
        // this one.
        CoverComponentCache.clearCache();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property stops later tests from reaching a server that no longer runs.
        System.clearProperty("brametia.api.url");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 10 s wall-clock deadline. Each round runs main-looper work and then sleeps 20 ms so
        // background loads can advance, and the final assert fails the test if the condition never
        // held.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theWidgetsAddTapOpensTheListAndATappedGameIsSavedOnPause() throws Exception {
        // RemoteViews for widget 7 with no games, inflated into a plain FrameLayout so its add
        // image can be clicked.
        View widget = new SnacksViewsBuilder(app).buildRemoteViews(7, Collections.emptyList())
                .apply(app, new FrameLayout(app));
        widget.findViewById(R.id.game_add_img).performClick();
        // The click's activity start is recorded on the application's shadow, which is how the
        // test gets the intent it uses below.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BrameTiaSettingsActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<BrameTiaSettingsActivity> controller =
                Robolectric.buildActivity(BrameTiaSettingsActivity.class, started).setup();
        Activity activity = controller.get();
        RecyclerView games = activity.findViewById(R.id.game_lists_recycler_view);
        // The catalog's three games, none selected: the cover settings link shows.
        waitFor(() -> games.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.go_to_cover_settings).getVisibility());

        // Rows exist as children only after a measure and layout pass, which layOut forces.
        layOut(games);
        // Child 1 in catalog order is the racer game, which is why "racer" is the id saved on
        // pause.
        games.getChildAt(1).performClick();
        RecyclerView preview = activity.findViewById(R.id.game_preview_recycler_view);
        waitFor(() -> preview.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.go_to_cover_settings).getVisibility());

        // Nothing is stored until pause, which triggers the save checked below.
        controller.pause();
        SettingsRepository settings = new SettingsRepository(app, false);
        waitFor(() -> "racer".equals(settings.getString(SettingsKey.ENABLED_GAMES)));
        // The config file is written under files/brametia/<id>/config_<id>.json, here for racer.
        assertTrue(new java.io.File(app.getFilesDir(), "brametia/racer/config_racer.json").exists());
    }

    @Test
    public void draggingInThePreviewReordersTheSavedSelection() throws Exception {
        ActivityController<BrameTiaSettingsActivity> controller = Robolectric.buildActivity(
                BrameTiaSettingsActivity.class, new Intent(app, BrameTiaSettingsActivity.class)).setup();
        BrameTiaSettingsActivity activity = controller.get();
        RecyclerView games = activity.findViewById(R.id.game_lists_recycler_view);
        waitFor(() -> games.getAdapter().getItemCount() == 3);
        layOut(games);
        // Puzzle and then racer are tapped, so the preview holds them in that order.
        games.getChildAt(0).performClick();
        games.getChildAt(1).performClick();
        RecyclerView preview = activity.findViewById(R.id.game_preview_recycler_view);
        waitFor(() -> preview.getAdapter().getItemCount() == 2);
        layOut(preview);

        BrameTiaSettingsFragment fragment = (BrameTiaSettingsFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_host);
        // The move callback is called directly on the fragment's view model rather than driven by
        // a drag gesture. Swapping positions 0 and 1 should turn the saved order into
        // "racer;puzzle".
        assertTrue(new GameItemMoveCallback(fragment.getViewModel()).onMove(preview,
                preview.getChildViewHolder(preview.getChildAt(0)), preview.getChildViewHolder(preview.getChildAt(1))));
        controller.pause();

        SettingsRepository settings = new SettingsRepository(app, false);
        waitFor(() -> "racer;puzzle".equals(settings.getString(SettingsKey.ENABLED_GAMES)));
    }

    @Test
    public void inListFormTheSelectedGamesShowChecked() throws Exception {
        Activity activity = Robolectric.buildActivity(BrameTiaSettingsActivity.class,
                new Intent(app, BrameTiaSettingsActivity.class)).setup().get();
        RecyclerView games = activity.findViewById(R.id.game_lists_recycler_view);
        waitFor(() -> games.getAdapter().getItemCount() == 3);
        layOut(games);
        // Puzzle is selected in grid form before the switch, so both layouts feed one selection.
        games.getChildAt(0).performClick();
        // The menu's layout item turns the grid into the list.
        shadowOf(activity).clickMenuItem(R.id.grid_menu);
        // The switch to a list changes the rows, so the list is laid out again before the next
        // tap.
        layOut(games);
        games.getChildAt(1).performClick();
        RecyclerView preview = activity.findViewById(R.id.game_preview_recycler_view);
        waitFor(() -> preview.getAdapter().getItemCount() == 2);

        // The rows bind on the next frame.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < games.getChildCount(); i++) {
            View row = games.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.game_name)).getText())
                    .append(((CheckBox) row.findViewById(R.id.game_check)).isChecked() ? "+ " : " ");
        }
        // Rows appear in catalog order, and each name is followed by "+" when checked: puzzle was
        // checked in grid form and racer in list form.
        assertEquals("Block Puzzle+ Lane Racer+ Daily Quiz ", rows.toString());
    }

    private static void layOut(RecyclerView list) {
        // Exactly 1080 px wide and at most 4000 px tall, enough for every catalog row to be laid
        // out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    @Test
    public void aLongPressOffersToPlayTheGameFromTheSettings() throws Exception {
        Activity activity = Robolectric.buildActivity(BrameTiaSettingsActivity.class,
                new Intent(app, BrameTiaSettingsActivity.class)).setup().get();
        RecyclerView games = activity.findViewById(R.id.game_lists_recycler_view);
        waitFor(() -> games.getAdapter().getItemCount() == 3);
        layOut(games);

        // The long press is on child 0, the puzzle game, as the extras below confirm.
        assertTrue(games.getChildAt(0).performLongClick());
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.game_snacks_launch).performClick();

        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(GameWebViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("puzzle", play.getStringExtra("EXTRA_GAME_ID"));
        // The game URL is the server's base URL followed by "play/" and the game id.
        assertEquals(server.baseUrl() + "play/puzzle", play.getStringExtra("EXTRA_GAME_URL"));
        // Launched from the settings.
        assertEquals(2, play.getIntExtra("EXTRA_GAME_LAUNCH_TYPE", 0));
        // Launching a game dismisses the popup.
        assertTrue(!popup.isShowing());

        // Closed, the popup can open again; its other row pins the game's shortcut.
        ShadowLooper.idleMainLooper();
        assertTrue(games.getChildAt(0).performLongClick());
        android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The second long press shows a new dialog, not the dismissed one.
        assertTrue(again != popup && again.isShowing());
        again.findViewById(R.id.game_snacks_add_shortcut).performClick();
        android.content.pm.ShortcutManager shortcuts = app.getSystemService(android.content.pm.ShortcutManager.class);
        // Pinning is awaited, since the shortcut is not there right after the click.
        waitFor(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        android.content.pm.ShortcutInfo shortcut = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("puzzle", shortcut.getId());
        // Launch type 3 marks a shortcut launch, unlike 2 for a launch from the settings.
        assertEquals(3, shortcut.getIntent().getIntExtra("EXTRA_GAME_LAUNCH_TYPE", 0));
    }

    @Test
    public void onANewerPlatformTheWarningOpens() {
        // Installs a package under the system UI name, using the test app's own sourceDir, for the
        // activity's platform check to find.
        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        systemUi.applicationInfo = new ApplicationInfo();
        systemUi.applicationInfo.packageName = "com.android.systemui";
        systemUi.applicationInfo.sourceDir = app.getApplicationInfo().sourceDir;
        shadowOf(app.getPackageManager()).installPackage(systemUi);
        // Saved because the field is static, and restored in finally so later tests see the usual
        // value.
        int version = SPluginVersions.VERSION_ALMENEX;
        // Platform 13 against the app's major version 12.
        SPluginVersions.VERSION_ALMENEX = 13000;
        // The -1 is set before the run and again in finally, so no other test runs with a value
        // left from this one.
        Rune.PLATFORM_VERSION_ALMENEX = -1;
        try {
            BrameTiaSettingsActivity activity = Robolectric.buildActivity(BrameTiaSettingsActivity.class,
                    new Intent(app, BrameTiaSettingsActivity.class)).setup().get();

            Intent warning = shadowOf(activity).getNextStartedActivity();
            assertEquals(WarningActivity.class.getName(), warning.getComponent().getClassName());
            // The warning screen receives warning_string 1.
            assertEquals(1, warning.getIntExtra("warning_string", 0));
        } finally {
            SPluginVersions.VERSION_ALMENEX = version;
            Rune.PLATFORM_VERSION_ALMENEX = -1;
        }
    }

    @Test
    public void aConfigureRequestIsAnsweredWithTheWidgetId() throws Exception {
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, BrameTiaSettingsActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        BrameTiaSettingsActivity activity =
                Robolectric.buildActivity(BrameTiaSettingsActivity.class, configure).setup().get();

        // The result is already set by the end of setup(): RESULT_OK, with the same widget id 5
        // that the request carried.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // From the widget's configure request, the link leads back to the cover settings.
        activity.findViewById(R.id.go_to_cover_settings).performClick();
        // Opened by a configure request, the cover settings link finishes this screen.
        assertTrue(activity.isFinishing());
    }
}

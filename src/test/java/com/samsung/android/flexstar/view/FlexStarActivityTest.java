/*
 * Robolectric tests for FlexStarActivity, which should show a media page only for the app beside
 * it in split screen. setUp registers one visible multi-window task for PLAYER in the static
 * MultiWindowManager.visibleTasks list, and tearDown empties that list again. Each test adds media
 * controllers to the shadowed MediaSessionManager and starts the activity through start(), which
 * also idles the main looper. The tests then read the pager's page count and current page. A
 * session whose package matches the task's top activity adds the media page, and leaving
 * multi-window mode finishes the activity.
 */
package com.samsung.android.flexstar.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.WindowConfiguration;
import android.content.ComponentName;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.almenex.R;
import com.samsung.android.multiwindow.MultiWindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlexStarActivityTest {
    /**
     * One package serves as both the split-screen task's top activity and the matching session's
     * package.
     */
    private static final String PLAYER = "com.example.player";

    private final Application app = ApplicationProvider.getApplicationContext();
    private MediaSessionManager sessions;

    @Before
    public void setUp() {
        sessions = app.getSystemService(MediaSessionManager.class);
        // The player is the app beside the flex screen in split screen
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The task's top activity belongs to PLAYER, so only a session from PLAYER counts as the
        // top app.
        task.topActivity = new ComponentName(PLAYER, PLAYER + ".Main");
        task.isVisible = true;
        task.userId = 0;
        // The task is visible, belongs to user 0 and is in multi-window mode, which makes it a
        // split-screen task beside the flex screen.
        task.configuration.windowConfiguration.setWindowingMode(WindowConfiguration.WINDOWING_MODE_MULTI_WINDOW);
        // visibleTasks is static, so the task stays there for the activity to find until tearDown
        // clears it.
        MultiWindowManager.visibleTasks.add(task);
    }

    @After
    public void tearDown() {
        // Without this, the task from one test would still be in the static list when the next
        // test runs.
        MultiWindowManager.visibleTasks.clear();
    }

    private MediaController controllerOf(String packageName, String title) {
        // The second MediaSession argument is only a tag, so the package the activity sees comes
        // from setPackageName below.
        MediaController controller = new MediaController(app, new MediaSession(app, packageName).getSessionToken());
        shadowOf(controller).setPackageName(packageName);
        // The title set here is the text the media page shows, for example "Song" in the first
        // test.
        shadowOf(controller).setMetadata(
                new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title).build());
        return controller;
    }

    private FlexStarActivity start() {
        // setup() takes the activity through create, start, resume and visible.
        FlexStarActivity activity = Robolectric.buildActivity(FlexStarActivity.class).setup().get();
        // Runs 500 ms of main-looper time, so work the activity posts or delays runs before the
        // test asserts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    @Test
    public void showsTopAppMediaPageAndFinishesOutOfMultiWindow() {
        shadowOf(sessions).addController(controllerOf(PLAYER, "Song"));
        FlexStarActivity activity = start();

        ViewPager pager = activity.findViewById(R.id.flexstar_pager);
        // With the matching session the pager holds two pages, and index 1, the later page, is
        // current.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Song", ((TextView) activity.findViewById(R.id.flexstar_media_title)).getText().toString());

        // Another session change picks the same app again: its page is not added twice
        shadowOf(sessions).addController(controllerOf("com.example.other", "Other"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // The second controller belongs to another package, and the count stays at 2: the media
        // page is not added a second time.
        assertEquals(2, pager.getAdapter().getCount());

        // Sets the reported mode to false and then delivers the change callback, as the system
        // would.
        shadowOf(activity).setInMultiWindowMode(false);
        activity.onMultiWindowModeChanged(false, activity.getResources().getConfiguration());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sessionOfAnotherAppShowsNoMediaPage() {
        shadowOf(sessions).addController(controllerOf("com.example.other", "Other"));
        FlexStarActivity activity = start();

        ViewPager pager = activity.findViewById(R.id.flexstar_pager);
        // With no session from PLAYER, the pager keeps a single page, and the activity stays open
        // because it is still in multi-window mode.
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }
}

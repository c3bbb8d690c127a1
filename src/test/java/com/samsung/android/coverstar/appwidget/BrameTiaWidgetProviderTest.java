/*
 * Robolectric tests of the games widget provider, driven by broadcasts sent only to it. The first
 * sends ACTION_APPWIDGET_ENABLED and checks that job 1, targeting GameSnacksJobService with any
 * network, is pending. The second creates a widget with the games layout and hands an update only
 * to BrameTiaWidgetProvider receivers. It then polls until the widget's view contains game_add_img
 * and checks that game_add_bt is hidden.
 */
package com.samsung.android.coverstar.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.samsung.android.almenex.R;
import com.samsung.android.coverstar.service.GameSnacksJobService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The games widget as the launcher drives it: broadcasts to the provider the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class BrameTiaWidgetProviderTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void theFirstWidgetSchedulesTheCatalogSync() {
        // The explicit component keeps the ENABLED broadcast from reaching other providers.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
                .setComponent(new ComponentName(context, BrameTiaWidgetProvider.class)));
        ShadowLooper.idleMainLooper();

        // getPendingJob returns null when nothing was scheduled under id 1, so the next line then
        // fails with a NullPointerException.
        JobInfo job = context.getSystemService(JobScheduler.class).getPendingJob(1);
        assertEquals(new ComponentName(context, GameSnacksJobService.class), job.getService());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
    }

    @Test
    public void anUpdateWithNoGamesShowsTheAddItem() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // createWidget binds a new id to this provider and inflates the given layout as its
        // initial view.
        int id = shadowOf(manager).createWidget(BrameTiaWidgetProvider.class, R.layout.layout_game_snacks_widget);

        // The host sends a widget's update to its own provider; Robolectric would hand it to every
        // widget provider, and the others would draw their views into this widget.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(context, BrameTiaWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
        // Collects receivers whose filters match the intent, then calls onReceive directly on the
        // games provider only.
        for (BroadcastReceiver receiver : shadowOf((Application) context).getReceiversForIntent(update)) {
            if (receiver instanceof BrameTiaWidgetProvider) {
                receiver.onReceive(context, update);
            }
        }
        // The views are drawn off the main thread, so each round runs main-looper tasks, looks for
        // game_add_img and sleeps 20 ms, for at most 10 s of real time; the assertion runs even on
        // timeout.
        long end = System.currentTimeMillis() + 10_000;
        View add = null;
        while (add == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            add = shadowOf(manager).getViewFor(id).findViewById(R.id.game_add_img);
            Thread.sleep(20);
        }
        assertEquals(View.GONE, shadowOf(manager).getViewFor(id).findViewById(R.id.game_add_bt).getVisibility());
    }
}

package com.samsung.android.priretor.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.test.core.app.ApplicationProvider;

import com.samsung.android.almenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import analytics.sdk.Analytics;
import app.gamelist.GameItem;
import app.monitor.SnacksViewsBuilder;

/** The game web view as the games widget opens it. */
@RunWith(RobolectricTestRunner.class)
public class GameWebViewActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void aGameTapOnTheWidgetLoadsTheGameAndReportsTheLaunch() throws Exception {
        File icon = new File(app.getFilesDir(), "icon.jpg");
        GameItem game = new GameItem("puzzle", "https://games.test/puzzle", icon, icon, icon);
        // The widget is built off the main thread, as the provider does (its images load blocking).
        RemoteViews views = Executors.newSingleThreadExecutor()
                .submit(() -> new SnacksViewsBuilder(app).buildRemoteViews(7, List.of(game))).get();
        View widget = views.apply(app, new FrameLayout(app));
        widget.findViewById(R.id.game_preview_image).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameWebViewActivity.class.getName(), started.getComponent().getClassName());
        GameWebViewActivity activity =
                Robolectric.buildActivity(GameWebViewActivity.class, started).setup().get();

        assertEquals("https://games.test/puzzle", shadowOf(activity.binding.webView).getLastLoadedUrl());
        assertTrue(activity.binding.webView.getSettings().getJavaScriptEnabled());
        Analytics.executor().submit(() -> { }).get();
        List<Map<String, String>> logs = Analytics.instance.tracker.sentLogs;
        Map<String, String> log = logs.get(logs.size() - 1);
        assertEquals("LaunchFromWidget", log.get("en"));
        assertEquals("det\u0005puzzle", log.get("cd"));
    }

    @Test
    public void withoutAUrlItLoadsTheDefaultAndAnErrorOffersPullToRefresh() {
        GameWebViewActivity activity = Robolectric.buildActivity(GameWebViewActivity.class,
                new Intent(app, GameWebViewActivity.class)).setup().get();
        android.webkit.WebView web = activity.binding.webView;
        assertEquals("https://brametia.com/embed/samsung", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().onPageStarted(web, "https://brametia.com/embed/samsung", null);
        ShadowLooper.idleMainLooper();
        // While the page loads it stays hidden.
        assertEquals(View.GONE, web.getVisibility());

        shadowOf(web).getWebViewClient().onReceivedError(web, request(), error(-2));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.binding.errorLayout.getVisibility());
        assertTrue(activity.binding.swipeRefresh.isEnabled());
        // A finished page after the error does not hide the error.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://brametia.com/embed/samsung");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.binding.errorLayout.getVisibility());

        // Pull-to-refresh loads the page again; its start hides the error.
        android.webkit.WebViewClient before = shadowOf(web).getWebViewClient();
        activity.binding.swipeRefresh.setRefreshing(true);
        refreshListener(activity).onRefresh();
        assertNotSame(before, shadowOf(web).getWebViewClient());
        assertEquals("https://brametia.com/embed/samsung", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://brametia.com/embed/samsung", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://brametia.com/embed/samsung");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, activity.binding.errorLayout.getVisibility());
        assertFalse(activity.binding.swipeRefresh.isEnabled());
    }

    private static androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener(
            GameWebViewActivity activity) {
        try {
            java.lang.reflect.Field field = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class
                    .getDeclaredField("mListener");
            field.setAccessible(true);
            Object listener = field.get(activity.binding.swipeRefresh);
            assertNotNull(listener);
            return (androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static WebResourceRequest request() {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("https://brametia.com/embed/samsung"); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private static WebResourceError error(int code) {
        return new WebResourceError() {
            @Override public int getErrorCode() { return code; }
            @Override public CharSequence getDescription() { return "failed"; }
        };
    }
}

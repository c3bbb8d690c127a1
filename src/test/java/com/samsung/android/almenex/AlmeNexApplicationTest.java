package com.samsung.android.almenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.test.core.app.ApplicationProvider;

import analytics.logging.AnalyticsFacade;
import analytics.logging.DetailEvent;
import analytics.sdk.Analytics;
import app.almenex.master.WidgetController;
import app.inject.AppComponent;
import dagger.hilt.android.EntryPointAccessors;
import logging.AppLog;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlmeNexApplicationTest {
    private static final String GAMES_WIDGET = "com.samsung.android.coverstar.appwidget.BrameTiaWidgetProvider";
    private static final String APPS_WIDGET = "com.samsung.android.coverstar.appwidget.AppsLauncherWidgetProvider";

    private final AlmeNexApplication app = ApplicationProvider.getApplicationContext();

    private int state(String provider) {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, provider));
    }

    @Test
    public void startsAsTheManifestsApplication() {
        // The component was built once, as the app started.
        assertTrue(app.initialized);
        Object component = app.generatedComponent();
        // Reached as the app's other parts reach it, through Hilt's entry points.
        assertSame(component, EntryPointAccessors.fromApplication(app, AppComponent.class));
        assertSame(component, app.generatedComponent());
        // versionName 1.2.3 in the manifest.
        assertEquals("123", AppLog.getVersion());
        Analytics.Tracker tracker = Analytics.instance.tracker;
        // The SDK's one instance is kept across starts once it has a configuration.
        assertTrue(tracker.context instanceof AlmeNexApplication);
        assertTrue(tracker.configuration.enabled);
        assertEquals(-1, tracker.configuration.mode);
        // The default locale's country (United States) is not restricted, and the platform is
        // compatible here (no SystemUI version to read), so the games widget is on.
        assertTrue(WidgetController.INSTANCE.isNotRestrictedCountry());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(GAMES_WIDGET));
    }

    @Test
    public void aStartInARestrictedCountryTurnsTheGamesWidgetOffInAnyLanguage() {
        Locale before = Locale.getDefault();
        try {
            // A language without a country restricts nothing.
            Locale.setDefault(new Locale("en"));
            app.onCreate();
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(GAMES_WIDGET));
            // China, named in Chinese
            Locale.setDefault(Locale.CHINA);
            app.onCreate();
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(GAMES_WIDGET));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void restartWithoutVersionNameKeepsTheComponent() throws Exception {
        Object component = app.generatedComponent();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.versionName = null;
        shadowOf(app.getPackageManager()).installPackage(info);
        app.onCreate();
        assertEquals("Unknown", AppLog.getVersion());
        assertSame(component, app.generatedComponent());
        assertNotNull(Analytics.instance.tracker);
    }

    @Test
    public void widgetStateOffTurnsBothWidgetsOff() {
        WidgetController.INSTANCE.applyWidgetState(app, false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(GAMES_WIDGET));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(APPS_WIDGET));
        // Each change is announced to SystemUI's sub-launcher.
        assertEquals("com.sec.android.app.sublauncher_COMPONENT_ENABLED_CHANGED",
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void eventGoesToTheTrackerWithItsParameters() throws Exception {
        AnalyticsFacade.INSTANCE.sendEventForScreen(new DetailEvent("on") {
            @Override
            public Lazy<String> getEventName() {
                return LazyKt.lazyOf("1001");
            }

            @Override
            public String settingKey() {
                return "1001";
            }
        }, "");
        Analytics.executor().submit(() -> { }).get();
        List<Map<String, String>> logs = Analytics.instance.tracker.sentLogs;
        Map<String, String> log = logs.get(logs.size() - 1);
        assertEquals("1001", log.get("en"));
        assertEquals("det\u0005on", log.get("cd"));
        assertEquals("ev", log.get("t"));
        // A blank screen name is left out.
        assertFalse(log.containsKey("pn"));
    }
}

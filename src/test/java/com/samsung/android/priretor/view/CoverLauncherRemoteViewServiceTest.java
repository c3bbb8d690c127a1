/*
 * Checks the RemoteViews factory of the legacy cover widget. It saves a semicolon-separated list
 * of three apps, installs only two of them, and then drives the factory through onCreate and
 * onDataSetChanged, as a widget host would. It expects one item for each installed app, with an
 * icon drawn in each.
 */
package com.samsung.android.priretor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;

import androidx.test.core.app.ApplicationProvider;

import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;

import com.samsung.android.almenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoverLauncherRemoteViewServiceTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void theLegacyWidgetGetsAnIconForEachSavedSlotApp() {
        // The repository keeps a static cache. Clearing it first keeps values saved by other tests
        // out of this list.
        SettingsRepository.cache.clear();
        for (String pkg : new String[] {"com.example.one", "com.example.two"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // A saved app that is no longer installed gets no icon.
        new SettingsRepository(app, false).setValue(SettingsKey.COVER_WIDGET_LIST,
                "com.example.one;com.example.gone;com.example.two");

        // create() runs the service's onCreate before the factory is requested.
        CoverLauncherRemoteViewService service = Robolectric.buildService(CoverLauncherRemoteViewService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        // onCreate, then onDataSetChanged, before any count or view is asked for.
        factory.onCreate();
        factory.onDataSetChanged();

        // Three saved entries, minus com.example.gone, which is not installed, leave 2.
        assertEquals(2, factory.getCount());
        // Position 1 is com.example.two, the second entry that survives. Applying its RemoteViews
        // inflates them, so the app_icon view can be inspected.
        ImageView icon = factory.getViewAt(1).apply(app, new FrameLayout(app)).findViewById(R.id.app_icon);
        assertNotNull(icon.getDrawable());
    }
}

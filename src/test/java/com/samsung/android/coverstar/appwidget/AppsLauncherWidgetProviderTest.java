package com.samsung.android.coverstar.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import analytics.sdk.Analytics;
import app.almenex.settings.SettingsKey;
import app.badge.BadgeProvider;
import app.almenex.settings.SettingsRepository;
import com.samsung.android.almenex.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class AppsLauncherWidgetProviderTest {
    private static final String BACKUP = "almenex_cover_widget_backup_list";
    private static final int WIDGET = 7;

    private final Application app = ApplicationProvider.getApplicationContext();
    private final ComponentName provider = new ComponentName(app, AppsLauncherWidgetProvider.class);
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        // The provider keeps its state for the process; each test starts as a fresh process would.
        AppsLauncherWidgetProvider.sessionActive = false;
        AppsLauncherWidgetProvider.Companion.setAppContext(null);
        AppsLauncherWidgetProvider.Companion.setSettingsHelper(null);
        AppsLauncherWidgetProvider.Companion.setCoverWidgetDbUtil(null);
        SettingsRepository.cache.clear();
        for (String pkg : new String[] {"com.example.one", "com.example.two", "com.example.three",
                "com.example.four", "com.example.five"}) {
            install(pkg);
        }
        // The widget host binds a widget of this provider.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.bindAppWidgetId(WIDGET, provider);
    }

    @After
    public void tearDown() {
        // The last widget goes away, which also lets go of the badge listener.
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
    }

    /** The launcher's badge provider: three unread for com.example.one. */
    public static class Badges extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(BadgeProvider.PROJECTION);
            rows.addRow(new Object[] {"com.example.one", "com.example.one.Main", 3});
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent.setComponent(provider));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void update() {
        // The host sends a widget's update to its own provider. Robolectric hands a broadcast to every
        // receiver whose filter has the action, component or not, and the games provider would draw
        // its views into this widget from a background thread: deliver to this provider only.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {WIDGET});
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            if (receiver instanceof AppsLauncherWidgetProvider) {
                receiver.onReceive(app, intent);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String savedList() {
        return new SettingsRepository(app, false).getString(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID);
    }

    private ViewGroup row() {
        return widgets.getViewFor(WIDGET).findViewById(R.id.apps_linear_layout);
    }

    private View grid() {
        return widgets.getViewFor(WIDGET).findViewById(R.id.apps_grid_view);
    }

    private List<Map<String, String>> sentLogs() throws Exception {
        Analytics.executor().submit(() -> { }).get();
        return Analytics.instance.tracker.sentLogs;
    }

    @Test
    public void updateShowsTheSavedAppsAndATapLaunchesOne() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), BACKUP, "com.example.one,0;com.example.two,0");
        update();
        // The backup list becomes the widget's list, shown as one row.
        assertEquals("com.example.one,0;com.example.two,0", savedList());
        assertEquals(View.VISIBLE, row().getVisibility());
        assertEquals(View.GONE, grid().getVisibility());
        assertEquals(2, row().getChildCount());

        int before = sentLogs().size();
        row().getChildAt(1).findViewById(R.id.app_item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Map<String, String>> logs = sentLogs();
        assertEquals(before + 1, logs.size());
        assertEquals("AppsApplicationLaunch", logs.get(logs.size() - 1).get("en"));
        assertEquals("det\u0005com.example.two", logs.get(logs.size() - 1).get("cd"));
    }
    @Test
    public void noAppsShowTheAddItemAndMoreThanARowShowTheGrid() {
        update();
        assertEquals(1, row().getChildCount());
        assertEquals(View.GONE, widgets.getViewFor(WIDGET).findViewById(R.id.apps_add_bt).getVisibility());

        new SettingsRepository(app, false).setValue(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID,
                "com.example.one,0;com.example.two,0;com.example.three,0;com.example.four,0;com.example.five,0");
        update();
        assertEquals(View.GONE, row().getVisibility());
        assertEquals(View.VISIBLE, grid().getVisibility());
    }

    @Test
    public void savingTheListKeepsTheOtherLegacySlots() {
        Settings.Secure.putString(app.getContentResolver(), "almenex_setting_repository", "1/2/3/");
        new SettingsRepository(app, false).setValue(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID, "com.example.one,0");
        String[] slots = Settings.Secure.getString(app.getContentResolver(), "almenex_setting_repository").split("/");
        assertEquals("1/2/3/0", String.join("/", Arrays.copyOf(slots, 4)));
        assertEquals("com.example.one,0", slots[25]);
        // A cleared repository leaves no slot behind.
        Settings.Secure.putString(app.getContentResolver(), "almenex_setting_repository", null);
        new SettingsRepository(app, false).setValue(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID, "com.example.two,0");
        assertTrue(Settings.Secure.getString(app.getContentResolver(), "almenex_setting_repository").startsWith("0/0/0/0/"));
    }

    @Test
    public void launchWithoutPackageSendsNothing() throws Exception {
        int before = sentLogs().size();
        send(new Intent("ACTION_LAUNCH_APP").putExtra("EXTRA_USER_ID", 0));
        assertEquals(before, sentLogs().size());
    }

    @Test
    public void optionsChangeRebuildsTheWidget() {
        update();
        assertEquals(1, row().getChildCount());
        new SettingsRepository(app, false).setValue(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID,
                "com.example.one,0;com.example.two,0;com.example.three,0");
        Bundle options = new Bundle();
        options.putInt("config_ui_mode", 33);
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
        assertEquals(3, row().getChildCount());
    }

    @Test
    public void disablingParksTheListAndEnablingRestoresTheBackup() {
        Settings.Secure.putInt(app.getContentResolver(), "almenex_master_setting", 1);
        Settings.Secure.putString(app.getContentResolver(), BACKUP, "com.example.one,0");
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertEquals("com.example.one,0", savedList());

        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals("backup,0", savedList());
        assertEquals(false, AppsLauncherWidgetProvider.sessionActive);

        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertEquals("com.example.one,0", savedList());
    }

    @Test
    public void packageReplacedMigratesTheLegacyList() {
        update();
        SettingsRepository settings = new SettingsRepository(app, false);
        // Legacy entries carry a 10-character prefix before the package; a shorter one is dropped.
        settings.setValue(SettingsKey.COVER_WIDGET_LIST, "0123456789com.example.two;short");
        send(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals("com.example.two", savedList());
        assertEquals(0.3f, Settings.Secure.getFloat(app.getContentResolver(), "launcher_apps_callback_version", 0f), 0f);
        assertEquals(1, row().getChildCount());
        assertEquals("com.example.two", row().getChildAt(0).findViewById(R.id.app_icon).getContentDescription().toString());
    }

    @Test
    public void badgeChangeShowsTheCountOnTheIcon() {
        Robolectric.setupContentProvider(Badges.class, "com.sec.badge");
        Settings.Secure.putString(app.getContentResolver(), BACKUP, "com.example.one,0");
        update();
        TextView badge = row().getChildAt(0).findViewById(R.id.app_icon_badge);
        assertEquals(View.GONE, badge.getVisibility());

        app.getContentResolver().notifyChange(BadgeProvider.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        badge = row().getChildAt(0).findViewById(R.id.app_icon_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }
}

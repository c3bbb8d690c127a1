package com.samsung.android.rennetia.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import analytics.sdk.Analytics;
import app.widget.config.PreferenceKeys;
import app.widget.config.RennetiaWidgetConfigStore;

import com.samsung.android.almenex.R;

import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider;

import dagger.hilt.android.EntryPointAccessors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import start.ComposeTree;

@RunWith(RobolectricTestRunner.class)
public class RenneTiaSettingActivityTest {
    private static final String ACTION = "com.samsung.android.rennetia.action.SETTINGS";
    private static final Uri PROVIDER = Uri.parse("content://com.samsung.android.rennetia.provider.RenneTiaContentProvider");

    private Application app;
    private final List<ActivityController<RenneTiaSettingActivity>> opened = new ArrayList<>();

    // The screens end with their activities, so nothing of them runs on in later tests.
    @After
    public void tearDown() throws InterruptedException {
        for (ActivityController<RenneTiaSettingActivity> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        ComposeTree.drain();
    }

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // The store action's menu and the page changes animate.
        ComposeTree.paceFramesByClock();
    }

    private ActivityController<RenneTiaSettingActivity> start(String caller) {
        Intent intent = new Intent(ACTION).setPackage(app.getPackageName());
        if (caller != null) intent.putExtra("caller_package", caller);
        ActivityController<RenneTiaSettingActivity> controller = Robolectric.buildActivity(RenneTiaSettingActivity.class, intent).setup();
        opened.add(controller);
        ComposeTree.settle();
        return controller;
    }

    private View root(ActivityController<RenneTiaSettingActivity> controller) {
        return controller.get().getWindow().getDecorView();
    }

    // The widget store loads on the IO threads and a page change animates: waits until the screen
    // shows text, or no longer shows it.
    private static void waitUntil(View root, String text, boolean shown) throws InterruptedException {
        for (int i = 0; i < 200 && ComposeTree.shows(root, text) != shown; i++) {
            Thread.sleep(50);
            ComposeTree.settle();
        }
        assertEquals(ComposeTree.texts(root).toString(), shown, ComposeTree.shows(root, text));
    }

    private static void waitFor(View root, String text) throws InterruptedException {
        waitUntil(root, text, true);
    }


    private Map<String, String> lastLog() throws Exception {
        Analytics.executor().submit(() -> { }).get();
        List<Map<String, String>> logs = Analytics.instance.tracker.sentLogs;
        return logs.get(logs.size() - 1);
    }

    // What the settings app's store holds: two widgets, each with one text.
    private void storeTwoWidgets() throws Exception {
        RennetiaWidgetConfigStore store = EntryPointAccessors.fromApplication(app, RenneTiaContentProvider.ComponentRef.class).configStore();
        String json = "[{\"id\":\"a\",\"items\":[{\"type\":\"com.samsung.android.rennetia.data.model.TextItem\",\"text\":\"First\"}]},"
                + "{\"id\":\"b\",\"items\":[{\"type\":\"com.samsung.android.rennetia.data.model.TextItem\",\"text\":\"Second\"}]}]";
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> store.save(PreferenceKeys.INSTANCE.getConfigsDataV2Key(), json, cont));
    }

    private Bundle call(String method) {
        return app.getContentResolver().call(PROVIDER, method, null, new Bundle());
    }

    // The viewer on, as the screen's master switch turns it on.
    private void enableViewer() {
        Bundle enable = new Bundle();
        enable.putBoolean("rennetia_enable", true);
        app.getContentResolver().call(PROVIDER, "set_rennetia_enable", null, enable);
    }

    @Test
    public void opensFromItsActionReportsTheCallerAndTellsSystemUiOnStop() throws Exception {
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(new Intent(ACTION).setPackage(app.getPackageName()), 0);
        assertEquals(RenneTiaSettingActivity.class.getName(), found.get(0).activityInfo.name);

        // No caller_package: logged as "none", and the screen counts it as a launch.
        ActivityController<RenneTiaSettingActivity> controller = start(null);
        Map<String, String> log = lastLog();
        assertEquals("OpenSettingActivity", log.get("en"));
        assertEquals("det\u0005none", log.get("cd"));
        assertEquals("MULP020", log.get("pn"));
        assertTrue(ComposeTree.texts(root(controller)).toString(), ComposeTree.shows(root(controller), "Settings"));

        controller.pause().stop().destroy();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent changed = sent.get(sent.size() - 1);
        assertEquals("com.samsung.android.rennetia.action.SETTINGS_CHANGED", changed.getAction());
        assertEquals("com.android.systemui", changed.getPackage());
    }

    @Test
    public void theSelectorShowsTheStoredWidgetsATapSelectsOneAndBackLeaves() throws Exception {
        storeTwoWidgets();
        enableViewer();
        ActivityController<RenneTiaSettingActivity> controller = start("floating_dialog");
        View root = root(controller);
        // The cards draw their widgets' items; the front one is the first widget.
        waitFor(root, "First");
        assertTrue(ComposeTree.shows(root, "Second"));

        // A tap on the card behind brings it to the front, and the provider answers its id.
        ComposeTree.click(root, "Second");
        waitUntilSelected("b");

        ComposeTree.click(root, "Back");
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theMasterSwitchTurnsTheViewerOnAsTheProviderAnswersAndAlmenexGetsNoStoreAction() throws Exception {
        assertFalse(call("is_rennetia_enable").getBoolean("rennetia_enable"));
        ActivityController<RenneTiaSettingActivity> controller = start("almenex");
        View root = root(controller);
        waitFor(root, "Off");

        ComposeTree.click(root, "Off");
        waitFor(root, "On");
        assertTrue(call("is_rennetia_enable").getBoolean("rennetia_enable"));
        assertFalse(ComposeTree.shows(root, "More options"));
    }

    @Test
    public void theStoreActionOpensTheStoresPageOfTheApp() throws Exception {
        ActivityController<RenneTiaSettingActivity> controller = start("floating_dialog");
        View root = root(controller);
        waitFor(root, "More options");
        ComposeTree.click(root, "More options");
        // The menu is a popup: the window added last.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(controller.get().getWindowManager())).getViews();
        ComposeTree.click(windows.get(windows.size() - 1), app.getString(R.string.app_tray_go_to_store));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("samsungapps://ProductDetail/" + app.getPackageName() + "/?STUB=true", store.getDataString());
    }

    @Test
    public void aTapOnTheFrontCardEditsThatWidgetOnlyWhileTheViewerIsOnAndSaveComesBackToTheSelector() throws Exception {
        storeTwoWidgets();
        ActivityController<RenneTiaSettingActivity> controller = start("floating_dialog");
        View root = root(controller);
        waitFor(root, "First");
        // The viewer is off: the cards take no taps.
        ComposeTree.click(root, "First");
        assertFalse(ComposeTree.shows(root, "Save"));
        ComposeTree.click(root, "Off");
        waitFor(root, "On");
        ComposeTree.click(root, "First");
        // The editor, on widget a.
        waitFor(root, "Save");
        waitUntil(root, "Second", false);
        assertTrue(ComposeTree.texts(root).toString(), ComposeTree.shows(root, "First"));

        ComposeTree.click(root, "Save");
        waitUntil(root, "Save", false);
        assertTrue(ComposeTree.shows(root, "New widget"));
    }

    @Test
    public void addOpensTheOverviewWhoseTappedPageOpensTheEditorAndBackReturns() throws Exception {
        storeTwoWidgets();
        ActivityController<RenneTiaSettingActivity> controller = start("floating_dialog");
        View root = root(controller);
        waitFor(root, "First");
        ComposeTree.click(root, app.getString(R.string.str_rennetia_add));
        // The overview: every widget's page, with reorder.
        waitFor(root, "Reorder");
        assertTrue(ComposeTree.shows(root, "Second"));

        ComposeTree.click(root, "Second");
        waitFor(root, "Cancel");
        waitUntil(root, "First", false);
        ComposeTree.click(root, "Cancel");
        waitFor(root, "Reorder");
    }

    private void waitUntilSelected(String id) throws InterruptedException {
        for (int i = 0; i < 200 && !id.equals(call("load_selected_id").getString("widget_id")); i++) {
            Thread.sleep(50);
            ComposeTree.settle();
        }
        assertEquals(id, call("load_selected_id").getString("widget_id"));
    }
}

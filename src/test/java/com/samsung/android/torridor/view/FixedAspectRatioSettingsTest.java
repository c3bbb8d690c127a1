/*
 * Robolectric tests for the fixed aspect ratio screen, with a fresh FoldStarManagerService set as
 * the proxy's manager and one launchable package installed. The row helper idles the main looper
 * so the picker's first row is bound; that row's summary names the ratio in effect. One test picks
 * a ratio from the row's popup and checks the summary, the service's per-user map and the secure
 * setting. The other seeds the service's device ratio, then a stored ratio, and reads the summary
 * each produces.
 */
package com.samsung.android.torridor.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.provider.Settings;

import androidx.appcompat.widget.PopupMenu;
import androidx.apppickerview.widget.AppPickerView;
import androidx.test.core.app.ApplicationProvider;

import app.almenex.ActivityTaskManagerProxy;
import com.samsung.android.almenex.R;
import com.samsung.android.core.FoldStarManagerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class FixedAspectRatioSettingsTest {
    private static final String GAME = "com.example.game";

    private final Application app = ApplicationProvider.getApplicationContext();
    private final FoldStarManagerService service = new FoldStarManagerService();

    @Before
    public void setUp() {
        // The field is static, so it is set before any activity starts and cleared after each
        // test.
        ActivityTaskManagerProxy.torriDorManager = service;
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME;
        info.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = GAME;
        activity.name = GAME + ".Main";
        activity.applicationInfo = info.applicationInfo;
        // LauncherActivityInfo is built by reflection from its internal record for the current
        // user, which lists the package in LauncherApps.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(android.content.Context.class, app),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(
                        activity, new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle())));
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launcherInfo);
    }

    @After
    public void tearDown() {
        ActivityTaskManagerProxy.torriDorManager = null;
    }

    private AppPickerView.ViewHolder row(FixedAspectRatioSettings activity) {
        // The idle binds the picker's rows. Position 0 is the only app installed.
        shadowOf(Looper.getMainLooper()).idle();
        return (AppPickerView.ViewHolder) activity.appPickerView.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void theRatioChosenInThePopupIsSaved() {
        FixedAspectRatioSettings activity = Robolectric.setupActivity(FixedAspectRatioSettings.class);
        AppPickerView.ViewHolder row = row(activity);
        assertEquals("Default(Defined by app)", row.getSummary().getText().toString());

        row.getItem().performClick();
        // The popup sits in a private field, so the test reads it by reflection and fires the 16:9
        // item directly, without showing the menu.
        PopupMenu popup = ReflectionHelpers.getField(activity, "dropdownMenu");
        popup.getMenu().performIdentifierAction(R.id.fixed_aspect_ratio_16_to_9, 0);

        assertEquals("16:9", row.getSummary().getText().toString());
        // The pick is stored as the float 16f / 9, both in this user's service map and in the
        // secure setting as "package=value," with the float's string form.
        assertEquals(16f / 9, service.fixedAspectRatioPackages.get(UserHandle.myUserId()).get(GAME));
        assertEquals(GAME + "=" + (16f / 9) + ",",
                Settings.Secure.getString(app.getContentResolver(), "torridor_settings_fixedaspectratio"));
    }

    @Test
    public void theDefaultEntryNamesTheDevicesOwnRatioAndAStoredRatioIsShown() {
        // A device ratio of 18.5 / 9 shows in the default entry as 18.5:9.
        service.deviceAspectRatios.put(GAME, 18.5f / 9);
        FixedAspectRatioSettings activity = Robolectric.setupActivity(FixedAspectRatioSettings.class);
        assertEquals("Default(18.5:9)", row(activity).getSummary().getText().toString());
        activity.finish();

        // A stored 2.0 is shown against a height of 9: 2.0 × 9 = 18.0, giving "Custom(18.0:9)".
        service.fixedAspectRatioPackages.put(UserHandle.myUserId(), new java.util.HashMap(java.util.Map.of(GAME, 2.0f)));
        activity = Robolectric.setupActivity(FixedAspectRatioSettings.class);
        assertEquals("Custom(18.0:9)", row(activity).getSummary().getText().toString());
    }
}

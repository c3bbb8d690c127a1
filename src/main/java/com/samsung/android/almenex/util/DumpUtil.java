/*
 * Service whose dump() prints the app's settings as an indented text report, in common, split,
 * freeform, desktop and TorriDor sections. onBind creates the three readers that dump uses and
 * returns no binder, so dump depends on a bind having happened first. Any exception inside the
 * report is logged and written as an error line, and the lines already printed stay in place.
 */
package com.samsung.android.almenex.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import com.samsung.android.almenex.domain.Rune;

import app.common.history.CoverWidgetBackupStore;

import app.common.prefs.TorriDorSettings;

import analytics.logging.AnalyticsFacade;

import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;

public class DumpUtil extends Service {
    /**
     * These three fields are assigned only in onBind and are null until then.
     */
    public SettingsRepository settingsReader;
    public TorriDorSettings settingsStore;
    public CoverWidgetBackupStore launcherCallbackHelper;

    @Override
    public final IBinder onBind(Intent intent) {
        // init
        settingsReader = new SettingsRepository(getBaseContext(), false);
        settingsStore = new TorriDorSettings(getBaseContext(), 9);
        launcherCallbackHelper = new CoverWidgetBackupStore(getBaseContext());
        // Returning null gives clients no interface to call; the method exists to create the
        // readers used by dump.
        return null;
    }

    @Override
    public final void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // The base Service output comes first, before the settings report.
        super.dump(fd, writer, args);

        try {
            // The global flag counts as on for any stored value of 1 or more; a missing setting
            // falls back to 0, which reads as off.
            boolean contribution = Settings.Global.getInt(getContentResolver(),
                    Rune.DEVELOPMENT_FORCE_RESIZABLE_ACTIVITIES, 0) >= 1;

            /*
             * Dump
             */
            writer.println("[AlmeNex Settings]");
            writer.println("  Common");
            writer.println("    RecentsLongPress : " + settingsReader.getInt(SettingsKey.RECENTS_LONG_PRESS));
            // If getString returns null, concat throws a NullPointerException, unlike +, which
            // would print null, and the catch below ends the report at this line.
            writer.println("    LongLiveApp : ".concat(settingsReader.getString(SettingsKey.LONG_LIVE_APP_PACKAGE_NAME)));

            // map the stored density value to an index into the window modes (None, Split, Freeform, All)
            int lastPos = settingsReader.getInt(SettingsKey.CUSTOM_DENSITY);
            // Maps the stored value to an index into the window modes. For example, 4 gives index 2;
            // 0, 1, 3 or any unlisted value gives 0. Index 3 needs the modes to hold at least
            // four entries.
            switch (lastPos) {
                case 2:
                    lastPos = 1;
                    break;
                case 4:
                    lastPos = 2;
                    break;
                case 6:
                    lastPos = 3;
                    break;
                default:
                    lastPos = 0;
                    break;
            }

            writer.println("    CustomDensity : " + AnalyticsFacade.prssConfigId[lastPos]);
            writer.println("    StayFocus : " + settingsReader.getBoolean(SettingsKey.STAY_FOCUS));
            writer.println("    UseLetterbox : " + settingsReader.getBoolean(SettingsKey.LETTERBOX_ENABLED));
            writer.println("    ForceResize : " + contribution);
            writer.println("  Split");
            writer.println("    SplitGuideView : " + settingsReader.getBoolean(SettingsKey.SPLIT_GUIDE_VIEW_ENABLED));
            writer.println("    Ensure Launch Split : " + settingsReader.getBoolean(SettingsKey.ENSURE_LAUNCH_SPLIT));
            writer.println("  Freeform");
            // The on/off flag comes from the same int printed on the next line: any nonzero value
            // reads as true, so 0 gives false and 3 gives true.
            writer.println("    CornerGesture : " + (settingsReader.getInt(SettingsKey.CUSTOM_CORNER_GESTURE) != 0));
            writer.println("    CornerGestureCustomValue : " + settingsReader.getInt(SettingsKey.CUSTOM_CORNER_GESTURE));
            writer.println("    FreeformMinimizedBlocked : " + settingsReader.getBoolean(SettingsKey.BLOCKED_MINIMIZE_FREEFORM));
            writer.println("  Desktop");
            writer.println("    dexHighResolutionExternalDisplay : " + settingsReader.getBoolean(SettingsKey.HIGH_RESOLUTION_EXTERNAL_DISPLAY));
            writer.println("    AutoHideStatusBar : " + settingsReader.getBoolean(SettingsKey.AUTO_HIDE_STATUS_BAR));
            writer.println("    AutoHideNavigationBar : " + settingsReader.getBoolean(SettingsKey.AUTO_HIDE_NAVIGATION_BAR));
            writer.println("  TorriDor Settings");
            // Reads from the TorriDor store created in onBind, not from the settings repository.
            writer.println("    BoundsCompatDialogDoNotShowAgain : " + settingsStore.isDoNotShowBoundsDialog());
            writer.println("    CoverWidgetList : ".concat(settingsReader.getString(SettingsKey.COVER_WIDGET_LIST)));
            writer.println("    CoverWidgetListIncludedUserId : ".concat(settingsReader.getString(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID)));
            writer.println("    LauncherAppsCallbackVersion : " + launcherCallbackHelper.getLauncherAppsCallbackVersion());
            writer.println("    CoverWidgetBackupList : " + launcherCallbackHelper.getCoverWidgetBackupList());
        } catch (Exception e) {
            // The log keeps the full stack trace, while the report shows only the message after
            // the lines already written.
            Log.e("AlmeNexApp-DumpUtil", "Error during dump", e);
            writer.println("Error: " + e.getMessage());
        }
    }
}

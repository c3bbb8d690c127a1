/*
 * Handles backup and restore request broadcasts by recording each request's source and session key
 * and starting a background BackupRestoreRunnable for it. The class also exposes the helpers used
 * around that work. exportSettings flattens the settings into one '#'-delimited string.
 * applySettings pushes stored preferences out to the window and display proxies.
 * sendResultBroadcast reports an outcome to the requesting package, and readSettingsBlock with
 * countBraceBalance reads input either line by line or as whole brace-balanced JSON blocks.
 * onReceive must run first, because it creates the context, preference, store and feature objects
 * that the other instance methods read.
 */
package com.samsung.android.almenex.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowInsets;

import app.backup.BackupRestoreRunnable;
import app.common.prefs.TorriDorSettings;
import app.common.device.RuneFeatures;
import app.helper.FileShareHelper;
import app.common.history.CoverWidgetBackupStore;
import app.common.history.MultiWindowManagerProxy;
import app.almenex.ActivityTaskManagerProxy;
import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;

import java.io.BufferedReader;
import java.io.IOException;

public class AlmeNexSmartSwitchReceiver extends BroadcastReceiver {

    /**
     * Error code meaning success: sendResultBroadcast compares errCode against it and adds no
     * ERR_CODE extra when they match.
     */
    public static final int NO_FLAGS = 0;
    public final MultiWindowManagerProxy settingsCache = new MultiWindowManagerProxy();
    public final ActivityTaskManagerProxy displayController = new ActivityTaskManagerProxy();

    public Context appContext;
    public SettingsRepository prefs;
    public FileShareHelper sessionStore;
    public CoverWidgetBackupStore backupManager;
    public TorriDorSettings settingsExporter;
    public RuneFeatures deviceInfo;

    /**
     * Set from the first backup request's SOURCE extra; while it is non-null, later backup
     * requests on this instance start no new thread. If the extra is absent it stays null and does
     * not block later requests.
     */
    public String backupSource;
    public String backupSessionKey;
    /**
     * Restore counterpart of backupSource, guarding restore requests the same way.
     */
    public String restoreSource;
    public String restoreSessionKey;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Rebuilt on every broadcast, so the helpers use the context of the latest delivery;
        // exportSettings, applySettings and sendResultBroadcast depend on these being set here.
        appContext = context;
        sessionStore = new FileShareHelper(context);
        prefs = new SettingsRepository(context, false);
        backupManager = new CoverWidgetBackupStore(context);
        deviceInfo = new RuneFeatures(context);
        settingsExporter = new TorriDorSettings(context, 9);

        String action = intent.getAction();
        // An intent without an action is ignored, though the helpers above have already been
        // created.
        if (action == null) {
            return;
        }

        switch (action) {
            case "com.samsung.android.intent.action.REQUEST_BACKUP_ALMENEX":
                // The request runs on a new thread with mode 0 for backup and 1 for restore, so
                // onReceive returns without waiting for it.
                if (backupSource == null) {
                    backupSource = intent.getStringExtra("SOURCE");
                    backupSessionKey = intent.getStringExtra("SESSION_KEY");
                    new Thread(new BackupRestoreRunnable(this, intent, 0)).start();
                }
                break;

            case "com.samsung.android.intent.action.REQUEST_RESTORE_ALMENEX":
                if (restoreSource == null) {
                    restoreSource = intent.getStringExtra("SOURCE");
                    restoreSessionKey = intent.getStringExtra("SESSION_KEY");
                    new Thread(new BackupRestoreRunnable(this, intent, 1)).start();
                }
                break;

            // Response actions are accepted but trigger nothing here.
            case "com.samsung.android.intent.action.RESPONSE_BACKUP_ALMENEX":
                break;

            case "com.samsung.android.intent.action.RESPONSE_RESTORE_ALMENEX":
                break;

            default:
                break;
        }
    }

    /**
     * Returns four fields, each followed by '#', so the result ends in '#': the JSON in the secure
     * setting, the cover widget callback version, the entry description with newlines turned into
     * '/', and the cover widget backup list. For example JSON "J", version 3, entries "a\nb" and
     * list "L" give "J#3#a/b#L#".
     */
    public final String exportSettings() {
        StringBuilder builder = new StringBuilder();
        // Defaults are initialised and the repository written under prefs.lock, so the
        // secure-setting read below sees freshly persisted JSON; the read itself happens outside
        // the lock.
        synchronized (prefs.lock) {
            SettingsRepository.initializeDefaults();
            prefs.persistToJsonRepository();
        }

        String exportedJson = Settings.Secure.getString(prefs.context.getContentResolver(), "almenex_setting_json_repository");
        // If the secure setting is unset, getString returns null and StringBuilder appends the
        // text "null".
        builder.append(exportedJson);
        builder.append('#');
        builder.append(backupManager.getLauncherAppsCallbackVersion());
        builder.append('#');
        builder.append(settingsExporter.describeEntries().replace("\n", "/"));
        builder.append('#');
        builder.append(backupManager.getCoverWidgetBackupList());
        builder.append('#');

        return builder.toString();
    }

    /**
     * Reads each stored preference and re-applies it, either by saving it back under a named key
     * or by passing it to settingsCache or displayController; needs prefs and deviceInfo from
     * onReceive.
     */
    public final void applySettings() {
        prefs.saveSetting(prefs.getBoolean(SettingsKey.SPLIT_GUIDE_VIEW_ENABLED), "splitGuideViewEnabled");

        int customDensity = prefs.getInt(SettingsKey.CUSTOM_DENSITY);
        settingsCache.setCustomDensityEnabled(customDensity);

        prefs.setValue(SettingsKey.LONG_LIVE_APP_PACKAGE_NAME, prefs.getString(SettingsKey.LONG_LIVE_APP_PACKAGE_NAME));

        settingsCache.setBlockedMinimizeFreeform(prefs.getBoolean(SettingsKey.BLOCKED_MINIMIZE_FREEFORM));

        int cornerGesture = prefs.getInt(SettingsKey.CUSTOM_CORNER_GESTURE);
        // Out-of-range values fall back to 0: 300 or -1 are saved as 0, while 255 is kept.
        if (cornerGesture < 0 || cornerGesture > 255) {
            cornerGesture = 0;
        }
        prefs.saveSetting(cornerGesture, "customCornerGesture");

        int recentsLongPress = prefs.getInt(SettingsKey.RECENTS_LONG_PRESS);
        prefs.saveSetting(recentsLongPress, "recentsLongPress");

        // Stay Focus
        settingsCache.setStayFocusActivity(prefs.getBoolean(SettingsKey.STAY_FOCUS));

        // Letterbox
        boolean supportsLetterbox = deviceInfo.readFlag("supportCustomBackground", "FW_CUSTOM_LETTERBOX");
        boolean enableLetterbox = false;
        // Without custom letterbox support the saved value is forced to false and
        // displayController is not called at all.
        if (supportsLetterbox && prefs.getBoolean(SettingsKey.LETTERBOX_ENABLED)) {
            enableLetterbox = true;
        }
        prefs.saveSetting(enableLetterbox, "useLetterbox");
        if (supportsLetterbox) {
            displayController.setUseLetterbox(enableLetterbox);
        }

        settingsCache.setHighResolutionEnabled(prefs.getBoolean(SettingsKey.HIGH_RESOLUTION_EXTERNAL_DISPLAY));

        settingsCache.setStatusBarHidden(prefs.getBoolean(SettingsKey.AUTO_HIDE_STATUS_BAR));
        // With auto-hide on, 0 is passed as the value with the navigation-bar type as mask; with
        // it off, the navigation-bar type is passed for both.
        settingsCache.updateSystemBarVisibility(prefs.getBoolean(SettingsKey.AUTO_HIDE_NAVIGATION_BAR) ? 0 : WindowInsets.Type.navigationBars(), WindowInsets.Type.navigationBars());

        boolean supportsOrientation = deviceInfo.supportsOrientationControl();
        boolean allowRotationWhenLandscape = false;
        // Same pattern as letterbox: unsupported devices save false, and the controller gets the
        // inverse, so allowing rotation sets disallow to false.
        if (supportsOrientation && prefs.getBoolean(SettingsKey.ALLOW_ROTATION_WHEN_LANDSCAPE)) {
            allowRotationWhenLandscape = true;
        }
        prefs.saveSetting(allowRotationWhenLandscape, "allowRotationWhenLandscape");
        if (supportsOrientation) {
            displayController.setDisallowWhenLandscape(!allowRotationWhenLandscape);
        }

        // The rennetia preference is only written back on flip devices with a large cover screen.
        if (deviceInfo.isFlipLargeCoverScreenDevice()) {
            prefs.saveSetting(prefs.getBoolean(SettingsKey.RENNETIA_ENABLED), "rennetia");
        }
    }

    /**
     * Sends RESULT 0 when errCode equals NO_FLAGS, otherwise RESULT 1 plus ERR_CODE; errCode 3
     * gives RESULT 1 and ERR_CODE 3. The session key travels as EXPORT_SESSION_TIME, and only
     * receivers holding the named permission get the broadcast.
     */
    public final void sendResultBroadcast(String responseAction, String source, String sessionKey, int errCode, String sourcePackage) {
        Intent intent = new Intent(responseAction);
        // A null target package falls back to a fixed default package.
        if (sourcePackage == null) {
            sourcePackage = "com.sec.android.easyMover";
        }
        intent.setPackage(sourcePackage);

        if (errCode == NO_FLAGS) {
            intent.putExtra("RESULT", 0);
        } else {
            intent.putExtra("RESULT", 1);
            intent.putExtra("ERR_CODE", errCode);
        }
        intent.putExtra("SOURCE", source);
        intent.putExtra("EXPORT_SESSION_TIME", sessionKey);
        appContext.sendBroadcast(intent, "com.wssnps.permission.COM_WSSNPS");
    }

    /**
     * Net count of '{' minus '}' over the whole line, including braces inside quoted text; {"a":{}
     * gives 2 - 1 = 1.
     */
    public static int countBraceBalance(String line) {
        int balance = 0;
        for (char ch : line.toCharArray()) {
            if (ch == '{') {
                balance++;
            } else if (ch == '}') {
                balance--;
            }
        }
        return balance;
    }

    // Reads one line, or a whole brace-balanced block when the line opens a JSON object
    public static String readSettingsBlock(BufferedReader reader) throws IOException {
        String firstLine = reader.readLine();
        // End of stream and an empty line both yield an empty string, so callers cannot tell them
        // apart.
        if (firstLine == null || firstLine.isEmpty()) {
            return "";
        }
        // Only the trimmed line is tested; the line itself is returned untrimmed.
        if (!firstLine.trim().startsWith("{")) {
            return firstLine;
        }

        StringBuilder builder = new StringBuilder(firstLine);
        int balance = countBraceBalance(firstLine);

        // Keeps reading while braces stay open, joining lines with newlines: lines "{", "k:1", "}"
        // give balances 1, 1, 0 and return "{\nk:1\n}". A first line such as "{}" has balance 0
        // and returns at once, and a stream that ends early returns what was read.
        while (balance > 0) {
            String nextLine = reader.readLine();
            if (nextLine == null) break;
            builder.append("\n").append(nextLine);
            balance += countBraceBalance(nextLine);
        }
        return builder.toString();
    }
}

/*
 * Runs the deferred start-up, settings and shutdown steps of AlmeNexImpl as Runnables, one step
 * per task id. Task 0 builds the shared objects on the impl (feature flags, cache, task-manager
 * proxy, optional TorriDor components) and then chains further work: task 4 onto the main thread,
 * then task 5 and task 6 onto the worker handler in that order. The tasks share state only through
 * fields of the impl, so later steps null-check what task 0 may not have set, and task 2 polls the
 * initialized flag that task 6 sets. Most steps catch and log their own exceptions instead of
 * throwing.
 */
package app.inject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import analytics.logging.RenneTiaCallback;

import app.common.device.RuneFeatures;
import app.common.device.SPluginVersionsReflector;
import app.filesystem.RenneTiaManager;
import app.filesystem.OwnerTokenHolder;
import app.almenex.ActivityTaskManagerProxy;
import app.almenex.settings.DeviceUtil;
import app.almenex.settings.SettingsKey;
import app.receiver.AlmeNexPackageReceiver;

import app.helper.FoldStarManagerHelper;

import com.samsung.android.core.IFoldStarManager;
import com.samsung.android.almenex.AlmeNexImpl;
import com.samsung.android.almenex.domain.Rune;
import com.samsung.android.almenex.tiles.FillUdcCutoutTile;
import com.samsung.systemui.splugins.almenex.AlmeNexStaticValue;

import torridor.compat.BoundsCompatCallback;
import torridor.compat.BoundsCompatManager;
import torridor.compat.TorriDorComponents;

import java.util.HashSet;
import java.util.List;

import startup.StartupTasks;

import android.util.LruCache;

/**
 * Runs one of AlmeNexImpl's deferred steps, chosen by the task id.
 */
public final class AlmeNexInitTask implements Runnable {
    /**
     * Token for the worker handler: removing messages with it before posting task 5 leaves at most
     * one pending settings task.
     */
    private static final Object SETTINGS_TASK_TOKEN = new Object();
    public final int taskId;
    public final AlmeNexImpl impl;

    public AlmeNexInitTask(AlmeNexImpl almeNexImpl, int taskId) {
        this.taskId = taskId;
        this.impl = almeNexImpl;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.taskId;
        // Never changes, so the tile state computed below depends only on the support check and
        // the global setting.
        boolean enableTile = true;
        AlmeNexImpl almeNexImpl = this.impl;
        // Ids: 0 async init, 1 release, 2 relaunch previous settings once initialized, 3 RenneTia
        // release, 4 RenneTia init, 5 settings after create, 6 mark initialized, 7 and any other
        // id orientation control.
        switch (i) {
            case 0:
                AlmeNexPackageReceiver receiver = almeNexImpl.mainCallback;
                try {
                    Log.d("AlmeNexApp-Impl", "Starting async initialization");
                    SPluginVersionsReflector versionReflector = new SPluginVersionsReflector(almeNexImpl.appContext);
                    // Cache holds at most 10 entries.
                    almeNexImpl.sizedStore = new LruCache(10);
                    almeNexImpl.coreRune = new RuneFeatures(almeNexImpl.appContext);
                    almeNexImpl.mapSettingsConverter = new ActivityTaskManagerProxy();
                    Rune.PLATFORM_VERSION_ALMENEX = versionReflector.getPlatformVersion();
                    Log.d("AlmeNexApp-Impl", "AlmeNex platform version is " + Rune.PLATFORM_VERSION_ALMENEX);
                    // An unsupported version ends task 0 here: no further task is posted and
                    // initialized stays false, so task 2 keeps polling.
                    if (Rune.PLATFORM_VERSION_ALMENEX < Rune.ALMENEX_OPEN_VERSION) {
                        Log.d("AlmeNexApp-Impl", "Create failed, AlmeNex un-supported version");
                    } else {
                        if (almeNexImpl.coreRune.supportsStartupTasks()) {
                            List tasks = StartupTasks.TASKS;
                            StartupTasks.run(almeNexImpl.pluginContext);
                        }
                        // Task 4 is posted to the main handler, or to a new main-looper handler
                        // when mainHandler is null.
                        AlmeNexInitTask renneTiaTask = new AlmeNexInitTask(almeNexImpl, 4);
                        Handler postHandler = almeNexImpl.mainHandler;
                        (postHandler == null ? new Handler(Looper.getMainLooper()) : postHandler).post(renneTiaTask);
                        Intent intent = new Intent();
                        intent.setClassName("com.samsung.android.almenex", "com.samsung.android.almenex.util.DumpUtil");
                        // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is
                        // not already running.
                        almeNexImpl.pluginContext.bindService(intent, almeNexImpl.dumpServiceConnection, 1);
                        // The static map keeps the receiver across impl instances, so any earlier
                        // one is unregistered before this one is registered and stored.
                        Object previousReceiver = AlmeNexStaticValue.sHashMap.get("static_br");
                        if (previousReceiver instanceof BroadcastReceiver) {
                            Log.d("AlmeNexApp-Impl", "unregister prevBR");
                            almeNexImpl.appContext.unregisterReceiver((BroadcastReceiver) previousReceiver);
                        }
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("android.intent.action.PACKAGE_REMOVED");
                        filter.addAction("android.intent.action.PACKAGE_ADDED");
                        filter.addAction("android.intent.action.PACKAGE_DATA_CLEARED");
                        filter.addDataScheme("package");
                        almeNexImpl.appContext.registerReceiver(receiver, filter);
                        AlmeNexStaticValue.sHashMap.put("static_br", receiver);
                        // -1 marks a missing value; the master setting is written as 1 only when
                        // it has never been set, so a user's 0 is kept.
                        if (Settings.Secure.getInt(almeNexImpl.appContext.getContentResolver(), "almenex_master_setting", -1) == -1) {
                            Settings.Secure.putInt(almeNexImpl.appContext.getContentResolver(), "almenex_master_setting", 1);
                        }
                        Context appContext = almeNexImpl.appContext;
                        if (Rune.PLATFORM_VERSION_ALMENEX < 0) {
                            Rune.PLATFORM_VERSION_ALMENEX = new SPluginVersionsReflector(appContext).getPlatformVersion();
                        }
                        // torriDorImpl stays null unless the version check and the feature check
                        // both pass; task 5 then skips its TorriDor part.
                        if (Rune.PLATFORM_VERSION_ALMENEX >= Rune.TORRIDOR_S_OPEN_VERSION && almeNexImpl.coreRune.supportsTorriDor()) {
                            almeNexImpl.torriDorImpl = new TorriDorComponents(almeNexImpl.pluginContext);
                        }
                        almeNexImpl.workerHandler.removeCallbacksAndMessages(SETTINGS_TASK_TOKEN);
                        // Task 5 reads torriDorImpl, so it is posted only after that field is set.
                        almeNexImpl.workerHandler.postAtTime(new AlmeNexInitTask(almeNexImpl, 5), SETTINGS_TASK_TOKEN, SystemClock.uptimeMillis());
                        // The tile is enabled only when both checks hold; for example, support
                        // true with the global setting 0 gives false.
                        boolean supportFillUdcCutout = almeNexImpl.coreRune.supportsFillUdcCutout(almeNexImpl.pluginContext);
                        boolean isFillUdcCutoutTile;
                        if (Settings.Global.getInt(almeNexImpl.appContext.getContentResolver(), "fill_udc_display_cutout_tile", 0) != 0) {
                            isFillUdcCutoutTile = true;
                        } else {
                            isFillUdcCutoutTile = false;
                        }
                        Log.i("AlmeNexApp-Impl", "supportFillUdcCutout=" + supportFillUdcCutout + ", isFillUdcCutoutTile=" + isFillUdcCutoutTile);
                        FillUdcCutoutTile.setTileComponentEnabled(almeNexImpl.pluginContext, !supportFillUdcCutout || !isFillUdcCutoutTile ? false : enableTile);
                        // Posted after task 5 on the same handler, so initialized becomes true
                        // only once the settings task has run.
                        almeNexImpl.workerHandler.post(new AlmeNexInitTask(almeNexImpl, 6));
                    }
                } catch (Exception e) {
                    // Any failure above skips the remaining steps, including task 6, so
                    // initialized stays false.
                    Log.e("AlmeNexApp-Impl", "Critical error during async initialization", e);
                }
                break;
            case 1:
                AlmeNexImpl.resetSettings(almeNexImpl);
                break;
            case 2:
                // Waits for task 6; until then it reposts itself every 100 ms, and if
                // workerHandler is null it is dropped.
                if (almeNexImpl.initialized) {
                    almeNexImpl.reLaunchPrevSettings();
                } else {
                    Handler handler = almeNexImpl.workerHandler;
                    if (handler != null) {
                        handler.postDelayed(new AlmeNexInitTask(almeNexImpl, 2), 100L);
                    }
                }
                break;
            case 3:
                try {
                    // Failures are only logged; the task never rethrows.
                    RenneTiaManager.release(almeNexImpl.dumpUtil);
                    break;
                } catch (Exception e) {
                    Log.e("AlmeNexApp-Impl", "Error during RenneTia disposal", e);
                    break;
                }
            case 4:
                OwnerTokenHolder ownerTokenHolder = almeNexImpl.dumpUtil;
                // Continues when the holder is null or inactive; an active holder ends the task
                // with the log below.
                if (ownerTokenHolder == null || !ownerTokenHolder.getActive()) {
                    try {
                        // Checks run in order: master and RenneTia settings, device type, then
                        // ownership; the first that fails ends the task.
                        if (!almeNexImpl.settingsRepository.isEnabled() || !almeNexImpl.settingsRepository.getBoolean(SettingsKey.RENNETIA_ENABLED)) {
                            Log.d("AlmeNexApp-Impl", "Rennetia disabled");
                            break;
                        } else if (!almeNexImpl.coreRune.isFlipLargeCoverScreenDevice()) {
                            Log.d("AlmeNexApp-Impl", "Rennetia not supported");
                            break;
                        } else if (!RenneTiaManager.tryAcquireOwner(almeNexImpl.appContext, almeNexImpl.pluginContext, almeNexImpl.dumpUtil, new RenneTiaCallback(almeNexImpl, 1))) {
                            Log.d("AlmeNexApp-Impl", "Skip RenneTia init - owned by newer instance");
                            break;
                        }
                    } catch (Exception e2) {
                        Log.e("AlmeNexApp-Impl", "Error during RenneTia initialization", e2);
                        break;
                    }
                } else {
                    Log.d("AlmeNexApp-Impl", "Skip RenneTia init - AlmeNex already destroyed");
                    break;
                }
                break;
            case 5:
                RuneFeatures runeFeatures = almeNexImpl.coreRune;
                // Both fields are set by task 0, which posts this task only afterwards; the check
                // covers a task 5 queued in any other way.
                if (runeFeatures != null && almeNexImpl.mapSettingsConverter != null) {
                    try {
                        // Each of the three settings steps has its own try, so a failure in one
                        // does not stop the others.
                        if (runeFeatures.readFlag("supportCustomBackground", "FW_CUSTOM_LETTERBOX")) {
                            almeNexImpl.mapSettingsConverter.setUseLetterbox(almeNexImpl.settingsRepository.getBoolean(SettingsKey.LETTERBOX_ENABLED));
                        }
                    } catch (Exception e3) {
                        Log.e("AlmeNexApp-Impl", "Error in handleOnCreate - letterbox setting", e3);
                    }
                    try {
                        if (almeNexImpl.coreRune.supportsOrientationControl()) {
                            boolean orientationControl = almeNexImpl.settingsRepository.getBoolean(SettingsKey.ORIENTATION_CONTROL);
                            // The stored value is inverted: orientation control on means landscape
                            // is not disallowed.
                            almeNexImpl.mapSettingsConverter.setDisallowWhenLandscape(!orientationControl);
                        }
                    } catch (Exception e5) {
                        Log.e("AlmeNexApp-Impl", "Error in handleOnCreate - orientation control", e5);
                    }
                    try {
                        if (almeNexImpl.coreRune.isFlipWithOrientationControl()) {
                            DeviceUtil.applyOrientationControl(almeNexImpl.pluginContext);
                        }
                    } catch (Exception e6) {
                        Log.e("AlmeNexApp-Impl", "Error in handleOnCreate - orientation control by almenex", e6);
                    }
                } else {
                    Log.w("AlmeNexApp-Impl", "RefCoreRune or RefAtm not available in handleOnCreate");
                }
                // Null when task 0 skipped the TorriDor components; the catch below keeps one
                // failing step from ending the task.
                TorriDorComponents torriDorComponents = almeNexImpl.torriDorImpl;
                if (torriDorComponents != null) {
                    try {
                        FoldStarManagerHelper torriDorBridge = torriDorComponents.modeStore;
                        BoundsCompatCallback callback = torriDorComponents.callback;
                        String tag = (String) torriDorBridge.first;
                        try {
                            // The bridge's first element is the log tag and its third is the
                            // manager; a failed registration is logged and the display compat
                            // steps below still run.
                            Log.i(tag, "registerTorriDorCallback");
                            ((IFoldStarManager) torriDorBridge.third).registerTorriDorCallback(callback);
                        } catch (Throwable th) {
                            Log.w(tag, "Failed to registerTorriDorCallback", th);
                        }
                        BoundsCompatManager boundsCompatManager = torriDorComponents.manager;
                        DeviceUtil.applyDisplayCompat(boundsCompatManager.context, "TorriDorApp-Impl");
                        HashSet packages = boundsCompatManager.settingsHelper.getNotifiedPackages();
                        // Saved packages are merged into the manager's set; a null or empty set
                        // leaves it unchanged.
                        if (packages != null && !packages.isEmpty()) {
                            boundsCompatManager.notifiedPackages.addAll(packages);
                        }
                    } catch (Exception e7) {
                        Log.e("AlmeNexApp-Impl", "Error in TorriDorImpl.handleOnCreate", e7);
                    }
                } else {
                    Log.d("AlmeNexApp-Impl", "TorriDorImpl not available - skipping handleOnCreate");
                    break;
                }
                break;
            case 6:
                almeNexImpl.getClass();
                try {
                    Log.d("AlmeNexApp-Impl", "Async initialization completed successfully");
                    // Set only here; task 2 waits for it before relaunching the previous settings.
                    almeNexImpl.initialized = true;
                    break;
                } catch (Exception e8) {
                    Log.e("AlmeNexApp-Impl", "Error during recommended apps setup", e8);
                    break;
                }
            // Id 7 and every unknown id reapply orientation control.
            case 7:
                DeviceUtil.applyOrientationControl(almeNexImpl.pluginContext);
                break;
            default:
                DeviceUtil.applyOrientationControl(almeNexImpl.pluginContext);
                break;
        }
    }
}

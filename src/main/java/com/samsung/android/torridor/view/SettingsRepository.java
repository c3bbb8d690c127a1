package com.samsung.android.torridor.view;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;
import android.util.Log;

import app.helper.FoldStarManagerHelper;

import com.samsung.android.core.IFoldStarManager;

import java.util.List;
import java.util.Map;

/**
 * The fixed aspect ratio of each app, as the fold-star manager keeps it per user, and the apps
 * that can have one.
 */
final class SettingsRepository {
    private static final String TAG = "TorriDorApp-FixedAspectRatio";

    private SettingsRepository() {}

    private static IFoldStarManager manager() {
        return (IFoldStarManager) new FoldStarManagerHelper(ActivityThread.currentApplication(), TAG).third;
    }

    /** The apps' ratios (option 2: the device's own ones); null when the manager fails. */
    static Map<String, Float> load(int userId, int option, Map cache) {
        try {
            return manager().getFixedAspectRatioPackages(userId, option, cache);
        } catch (Throwable e) {
            Log.w(TAG, "Failed to getFixedAspectRatioPackages, option=" + option, e);
            return null;
        }
    }

    /** Adds each app with a launcher activity for the user of this uid, once. */
    static void collectPackages(int uid, List out) {
        Context context = ActivityThread.currentApplication();
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        for (LauncherActivityInfo info : launcherApps.getActivityList(null, UserHandle.getUserHandleForUid(uid))) {
            String packageName = info.getApplicationInfo().packageName;
            if (!out.contains(packageName)) {
                out.add(packageName);
            }
        }
    }

    static void save(int userId, Map cache, boolean replaceAll) {
        try {
            manager().setFixedAspectRatioPackages(userId, cache, replaceAll);
        } catch (Throwable e) {
            Log.w(TAG, "Failed to setFixedAspectRatioPackages, size=" + cache.size(), e);
        }
    }
}

package com.samsung.android.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the framework side of IFoldStarManager: it holds what the app gives it (display
 * compat packages per user, continuity flags, registered callbacks), and reports a package in a
 * compat bounds mode to the registered callbacks as the framework does. A run puts one in
 * ActivityTaskManagerProxy.torriDorManager, where the app caches the service it looks up.
 */
public class FoldStarManagerService implements IFoldStarManager {
    public final Map<Integer, Map> displayCompatPackages = new HashMap<>();
    public final Map<Integer, Boolean> allAppContinuityMode = new HashMap<>();
    public boolean frontScreenOnWhenAppContinuityMode;
    public final List<IFoldStarCallback> callbacks = new ArrayList<>();

    @Override
    public synchronized void setDisplayCompatPackages(int userId, Map packages, boolean replaceAll) {
        Map current = displayCompatPackages.get(userId);
        if (replaceAll || current == null) {
            current = new HashMap();
            displayCompatPackages.put(userId, current);
        }
        current.putAll(packages);
    }

    @Override
    public synchronized void setAllAppContinuityMode(int userId, boolean allAppContinuityModeOn) {
        allAppContinuityMode.put(userId, allAppContinuityModeOn);
    }

    @Override
    public synchronized void setFrontScreenOnWhenAppContinuityMode(boolean frontScreenOn) {
        frontScreenOnWhenAppContinuityMode = frontScreenOn;
    }

    @Override
    public synchronized void registerTorriDorCallback(IFoldStarCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public synchronized void unregisterTorriDorCallback(IFoldStarCallback callback) {
        callbacks.remove(callback);
    }

    /** What the framework does when an app starts in a compat bounds mode. */
    public void reportBoundsCompatPackage(int mode, String packageName) {
        List<IFoldStarCallback> targets;
        synchronized (this) {
            targets = new ArrayList<>(callbacks);
        }
        for (IFoldStarCallback callback : targets) {
            callback.onBoundsCompatPackageAppeared(mode, packageName);
        }
    }
}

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
    public final Map<Integer, Map> fixedAspectRatioPackages = new HashMap<>();
    /** The ratio the device gives each package by itself; a run fills it. */
    public final Map<String, Float> deviceAspectRatios = new HashMap<>();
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

    /**
     * Every given package with its stored policy, or with the value given for it when it has
     * none; a null map gives only the stored ones.
     */
    @Override
    public synchronized Map getDisplayCompatPackages(int userId, int option, Map packages) {
        return merged(displayCompatPackages.get(userId), packages);
    }

    /** Option 2 answers the device's own ratios; any other option the user's stored ones. */
    @Override
    public synchronized Map getFixedAspectRatioPackages(int userId, int option, Map packages) {
        return merged(option == 2 ? deviceAspectRatios : fixedAspectRatioPackages.get(userId), packages);
    }

    @Override
    public synchronized void setFixedAspectRatioPackages(int userId, Map packages, boolean replaceAll) {
        Map current = fixedAspectRatioPackages.get(userId);
        if (replaceAll || current == null) {
            current = new HashMap();
            fixedAspectRatioPackages.put(userId, current);
        }
        current.putAll(packages);
    }

    private static Map merged(Map stored, Map packages) {
        Map result = new HashMap();
        if (packages != null) {
            result.putAll(packages);
        }
        if (stored != null) {
            if (packages == null) {
                result.putAll(stored);
            } else {
                for (Object key : packages.keySet()) {
                    if (stored.containsKey(key)) {
                        result.put(key, stored.get(key));
                    }
                }
            }
        }
        return result;
    }
}

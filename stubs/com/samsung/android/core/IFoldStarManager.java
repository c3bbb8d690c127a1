package com.samsung.android.core;

import java.util.Map;

/**
 * Stand-in for Samsung's fold-star framework service interface (per-app display compat on a fold
 * device): the calls the app makes on it.
 */
public interface IFoldStarManager {
    void setDisplayCompatPackages(int userId, Map packages, boolean replaceAll);

    void setAllAppContinuityMode(int userId, boolean allAppContinuityModeOn);

    void setFrontScreenOnWhenAppContinuityMode(boolean frontScreenOn);

    void registerTorriDorCallback(IFoldStarCallback callback);

    void unregisterTorriDorCallback(IFoldStarCallback callback);
}

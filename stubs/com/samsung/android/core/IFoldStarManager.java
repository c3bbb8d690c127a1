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

    /** The given packages with the user's display-compat policy of each (option: which policies). */
    Map getDisplayCompatPackages(int userId, int option, Map packages);

    /** The user's fixed aspect ratio of each package (option 2: the ratio the device would give). */
    Map getFixedAspectRatioPackages(int userId, int option, Map packages);

    void setFixedAspectRatioPackages(int userId, Map packages, boolean replaceAll);
}

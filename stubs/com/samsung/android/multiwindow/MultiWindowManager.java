package com.samsung.android.multiwindow;

import android.app.ActivityManager;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Samsung's MultiWindowManager, which the app reaches by reflection. It holds the
 * state it is given, so a run can see what was applied; tasks are whatever a run puts in
 * visibleTasks. canDefaultDisplayEnterDesktopMode follows -Dmultiwindow.desktop_mode=true.
 */
public class MultiWindowManager {
    public static int customDensity;
    public static boolean ensureLaunchSplit;
    public static boolean stayFocusActivity;
    public static boolean highResolutionsForExternalDesktop;
    public static boolean blockedMinimizeFreeform;
    public static int systemBarVisibility = -1;
    public static int systemBarVisibilityMask;
    public static int freeformToggles;
    public static final List<IBinder> exitedTasks = new ArrayList<>();
    public static final List<ActivityManager.RunningTaskInfo> visibleTasks = new ArrayList<>();

    public void setCustomDensityEnabled(int density) {
        customDensity = density;
    }

    public void setEnsureLaunchSplitEnabled(boolean enabled) {
        ensureLaunchSplit = enabled;
    }

    public void setStayFocusActivityEnabled(boolean enabled) {
        stayFocusActivity = enabled;
    }

    public void enableHighResolutionsForExternalDesktop(boolean enabled) {
        highResolutionsForExternalDesktop = enabled;
    }

    public void setBlockedMinimizeFreeformEnable(boolean enabled) {
        blockedMinimizeFreeform = enabled;
    }

    public void updateSystemBarVis(int visibility, int mask) {
        systemBarVisibility = visibility;
        systemBarVisibilityMask = mask;
    }

    public boolean canDefaultDisplayEnterDesktopMode() {
        return Boolean.getBoolean("multiwindow.desktop_mode");
    }

    public List<ActivityManager.RunningTaskInfo> getVisibleTasks() {
        return new ArrayList<>(visibleTasks);
    }

    public boolean toggleFreeformWindowingMode() {
        freeformToggles++;
        return true;
    }

    public boolean exitMultiWindow(IBinder token, boolean animate) {
        exitedTasks.add(token);
        return true;
    }
}

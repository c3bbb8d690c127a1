package com.samsung.android.rune;

/**
 * Stand-in for SystemUI's device feature flags, which the app reads by reflection from the SystemUI
 * package. Each flag is the Java system property corerune.NAME (-Dcorerune.FW_FOLD=true makes a fold
 * device); unset, a flag is off, as on a plain phone.
 */
public class CoreRune {
    public static Boolean FW_FLIP = Boolean.getBoolean("corerune.FW_FLIP");
    public static Boolean FW_FLIP_FULL_COVER_SCREEN = Boolean.getBoolean("corerune.FW_FLIP_FULL_COVER_SCREEN");
    public static Boolean FW_FLIP_LARGE_COVER_SCREEN = Boolean.getBoolean("corerune.FW_FLIP_LARGE_COVER_SCREEN");
    public static Boolean FW_FOLD = Boolean.getBoolean("corerune.FW_FOLD");
    public static Boolean IS_TABLET_DEVICE = Boolean.getBoolean("corerune.IS_TABLET_DEVICE");
    public static Boolean FW_ORIENTATION_CONTROL = Boolean.getBoolean("corerune.FW_ORIENTATION_CONTROL");
    public static Boolean FW_CUSTOM_LETTERBOX = Boolean.getBoolean("corerune.FW_CUSTOM_LETTERBOX");
    public static Boolean FW_DISPLAY_COMPAT_POLICIES = Boolean.getBoolean("corerune.FW_DISPLAY_COMPAT_POLICIES");
    public static Boolean FW_DEDICATED_MEMORY = Boolean.getBoolean("corerune.FW_DEDICATED_MEMORY");
    public static Boolean FW_STARTUP_TASKS = Boolean.getBoolean("corerune.FW_STARTUP_TASKS");
}

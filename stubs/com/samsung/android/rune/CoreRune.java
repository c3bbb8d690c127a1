package com.samsung.android.rune;

/**
 * Stand-in for SystemUI's CoreRune, the device's feature flags, which the app reads by reflection from
 * the SystemUI package. A run chooses the device with -Dcorerune.FW_FOLD=true and so on; unset, every
 * flag is off, as on a plain phone.
 */
public class CoreRune {
    public static Boolean FW_FLIP = flag("FW_FLIP");
    public static Boolean FW_FLIP_FULL_COVER_SCREEN = flag("FW_FLIP_FULL_COVER_SCREEN");
    public static Boolean FW_FLIP_LARGE_COVER_SCREEN = flag("FW_FLIP_LARGE_COVER_SCREEN");
    public static Boolean FW_FOLD = flag("FW_FOLD");
    public static Boolean IS_TABLET_DEVICE = flag("IS_TABLET_DEVICE");
    public static Boolean FW_ORIENTATION_CONTROL = flag("FW_ORIENTATION_CONTROL");
    public static Boolean FW_CUSTOM_LETTERBOX = flag("FW_CUSTOM_LETTERBOX");
    public static Boolean FW_DISPLAY_COMPAT_POLICIES = flag("FW_DISPLAY_COMPAT_POLICIES");

    private static Boolean flag(String name) {
        return Boolean.getBoolean("corerune." + name);
    }
}

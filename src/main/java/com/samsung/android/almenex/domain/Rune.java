package com.samsung.android.almenex.domain;

import android.graphics.Color;
import android.os.Build;

import com.samsung.android.feature.SemFloatingFeature;

public class Rune {
    public static final String SELECTED_APP_NAME = "selected_app_name";
    public static final String KEEP_PROCESS_PACKAGE_NAME = "keep_process_package_name";
    public static final String DEVELOPMENT_FORCE_RESIZABLE_ACTIVITIES = "force_resizable_activities";

    public static final boolean SUPPORT_DEX_STAR = false;

    public static int DEFAULT_DIVIDER_COLOR = Color.WHITE;

    /**
     * Read once when the class loads. The flags below are plain substring checks on this value.
     */
    private static final String VALUE_SUB_DISPLAY_POLICY =
            SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY");
    /**
     * WATCHFACE and LARGESCREEN count only when COVER is also present in the policy string.
     */
    public static final boolean SUPPORT_FRONT_SUB_DISPLAY_UI = VALUE_SUB_DISPLAY_POLICY.contains("COVER");
    public static final boolean SUPPORT_FRONT_SUB_DISPLAY_WATCHFACE = SUPPORT_FRONT_SUB_DISPLAY_UI
            && VALUE_SUB_DISPLAY_POLICY.contains("WATCHFACE");
    public static final boolean SUPPORT_LARGE_FRONT_SUB_DISPLAY = SUPPORT_FRONT_SUB_DISPLAY_UI
            && VALUE_SUB_DISPLAY_POLICY.contains("LARGESCREEN");
    public static final boolean SUPPORT_APP_TRAY;

    public static int ALMENEX_OPEN_VERSION = 6000;
    public static int TORRIDOR_S_OPEN_VERSION = 5006;
    public static int PLATFORM_VERSION_ALMENEX = -1;

    public static boolean DEBUG_MODE = false;

    static {
        // Static initializers run in textual order, so SUPPORT_LARGE_FRONT_SUB_DISPLAY is already
        // computed when this runs.
        SUPPORT_APP_TRAY = SUPPORT_LARGE_FRONT_SUB_DISPLAY;
    }

    /**
     * PLATFORM_VERSION is read once, when the interface is first initialized. The helpers below
     * are plain int comparisons against it.
     */
    public interface SemPlatformVersion {
        int PLATFORM_VERSION = android.os.SemSystemProperties.getInt("ro.build.version.sep", 0);
        int ONE_UI_7 = 160000;

        /**
         * @return true if the current platform_int is equal to the expected platform_int.
         */
        static boolean isEqual(int expected) {
            return PLATFORM_VERSION == expected;
        }

        /**
         * @return true if the current platform_int is greater than the expected platform_int.
         */
        static boolean isGreaterThan(int expected) {
            return PLATFORM_VERSION > expected;
        }

        /**
         * @return true if the current platform_int is greater than or equal the expected platform_int.
         */
        static boolean isGreaterThanOrEqual(int expected) {
            // Same result as PLATFORM_VERSION >= expected. For example, with ONE_UI_7 a value of
            // 160000 passes and 159999 does not.
            return isEqual(expected) || isGreaterThan(expected);
        }

        /**
         * @return true if the current platform_int is less than the expected platform_int.
         */
        static boolean isLessThan(int expected) {
            return PLATFORM_VERSION < expected;
        }

        /**
         * @return true if the current platform_int is less than or equal the expected platform_int.
         */
        static boolean isLessThanOrEqual(int expected) {
            return isEqual(expected) || isLessThan(expected);
        }
    }
}

package app.almenex.settings;

/**
 * Every setting kept in the JSON repository (Secure almenex_setting_json_repository). The order of the
 * constants is read by SettingsObserver (ordinal 0, 1, 2 and 17); index is the setting's slot in the
 * legacy '/'-separated string; titleResId picks its title in SettingsRepository.getTitleResource.
 */
public enum SettingsKey {
    SPLIT_GUIDE_VIEW_ENABLED(0, "splitGuideViewEnabled", false, ValueType.BOOLEAN, 0),
    CUSTOM_DENSITY(1, "customDensity", 0, ValueType.INT, 1),
    LONG_LIVE_APP_PACKAGE_NAME(8, "longLiveAppPackageName", "0", ValueType.STRING, 8),
    LONG_LIVE_APP(2, "longLiveApp", "0", ValueType.STRING, 2),
    BLOCKED_MINIMIZE_FREEFORM(3, "blockedMinimizeFreeform", false, ValueType.BOOLEAN, 3),
    CUSTOM_CORNER_GESTURE(4, "customCornerGesture", 0, ValueType.INT, 4),
    RECENTS_LONG_PRESS(5, "recentsLongPress", 0, ValueType.INT, 5),
    STAY_FOCUS(6, "multiFocus", false, ValueType.BOOLEAN, 6),
    DIVIDER_COLOR_RECENTLY_LIST(7, "dividerColorRecentlyList", "", ValueType.STRING, -1),
    AUTO_HIDE_STATUS_BAR(9, "autoHideStatusBar", false, ValueType.BOOLEAN, -1),
    AUTO_HIDE_NAVIGATION_BAR(10, "autoHideNavigationBar", false, ValueType.BOOLEAN, -1),
    ORIENTATION_CONTROL(11, "orientationControl", false, ValueType.BOOLEAN, -1),
    PIP_OPS_STATE(12, "pipOpsState", "", ValueType.STRING, -1),
    LETTERBOX_ENABLED(17, "useLetterbox", false, ValueType.BOOLEAN, 17),
    ALLOW_ROTATION_WHEN_LANDSCAPE(22, "allowRotationWhenLandscape", false, ValueType.BOOLEAN, 22),
    COVER_WIDGET_LIST_INCLUDED_USERID(25, "coverWidgetListIncludedUserId", "", ValueType.STRING, 20),
    ENSURE_LAUNCH_SPLIT(26, "ensureLaunchSplit", false, ValueType.BOOLEAN, 26),
    RENNETIA_ENABLED(28, "rennetia", false, ValueType.BOOLEAN, 28),
    HIGH_RESOLUTION_EXTERNAL_DISPLAY(27, "highResolutionExternalDisplay", false, ValueType.BOOLEAN, 27),
    // The launcher list before user ids: "pkg;pkg" ("0" = none), migrated once into
    // COVER_WIDGET_LIST_INCLUDED_USERID. Slot 20 is inferred from the cover launcher title id.
    COVER_WIDGET_LIST(20, "coverWidgetList", "0", ValueType.STRING, -1),
    // The games widget's selection: game ids joined by ';', in widget order (none in the legacy string).
    ENABLED_GAMES(-1, "enabledGames", "", ValueType.STRING, -1);

    public enum ValueType { BOOLEAN, INT, STRING }

    public final int index;
    public final String repositoryKey;
    public final Object defaultValue;
    public final ValueType valueType;
    public final int titleResId;

    SettingsKey(int index, String repositoryKey, Object defaultValue, ValueType valueType, int titleResId) {
        this.index = index;
        this.repositoryKey = repositoryKey;
        this.defaultValue = defaultValue;
        this.valueType = valueType;
        this.titleResId = titleResId;
    }
}

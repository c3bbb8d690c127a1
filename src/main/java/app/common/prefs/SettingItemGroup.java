package app.common.prefs;

import java.util.ArrayList;

/** The setting items of one backup group, in backup order. */
public final class SettingItemGroup {
    public final ArrayList<app.almenex.settings.SettingItem> items = new ArrayList<>();
}

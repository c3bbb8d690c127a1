/*
 * Backs up and restores the fold-device switch settings as one '/'-separated string, with one
 * value per item of a fixed-order group. A kind 9 instance holds the context and RuneFeatures. It
 * builds that group lazily in getSettingsGroup through a helper kind 8 instance, which starts with
 * an empty SettingItemGroup and keeps the content resolver in array. getActivePackages reads the
 * values, either from the items or from the stored settings. applySettingValues writes values back
 * by position, and the other methods read single secure settings or map a key to a title.
 */
package app.common.prefs;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.almenex.AlmeNexImpl;
import com.samsung.android.almenex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.Consumer;

import app.common.device.RuneFeatures;
import app.almenex.settings.GlobalOrSecureIntSetting;
import app.almenex.settings.SecureStringSetting;
import app.almenex.settings.SettingItem;

/**
 * DisplayCompatSettings2's kinds 8 and 9: the fold (TorriDor) switch settings that are backed up and
 * restored as one '/'-separated string. Kind 9 keeps the context in source and RuneFeatures in array;
 * kind 8 is the item group that getSettingsGroup builds.
 */
public final class TorriDorSettings {
    public final int kind;

    public final Object source;
    public Object array;
    /**
     * For kind 9, state stays null until getSettingsGroup fills it. For kind 8, state is the group
     * that items are appended to.
     */
    public Object state;

    public TorriDorSettings(Context context, int requirement) {
        this.kind = requirement;

        switch (requirement) {
            case 9:
                this.source = context;
                this.array = new RuneFeatures(context);
                break;
            default:
                this.state = new SettingItemGroup();
                this.source = context;
                this.array = context.getContentResolver();
                break;
        }
    }

    /**
     * Expects state to hold a SettingItemGroup, as kind 8 has. Each call appends one secure string
     * item, so call order fixes the item's position in the backup string.
     */
    public void addPreference(boolean guard, String key, Consumer listener) {
        SettingItemGroup b = (SettingItemGroup) state;
        SecureStringSetting preference = new SecureStringSetting(this, guard, key, listener);
        b.items.add(preference);
    }

    /**
     * Reads each item in group order and writes one line per item, with a null value as an empty
     * line. For example, items reading "1", null and "0" give "1\n\n0\n".
     */
    public String describeEntries() {
        SettingItemGroup settingsGroup = getSettingsGroup();

        StringBuilder sb = new StringBuilder();
        for (SettingItem item : (ArrayList<SettingItem>) settingsGroup.items) {
            String value;
            try {
                value = item.readValue();
            } catch (Throwable e) {
                sb.append("\n");
                throw e;
            }
            if (value == null) {
                value = "";
            }
            sb.append(value);
            sb.append("\n");
        }

        String result = sb.toString();
        return result;
    }

    /**
     * Splits the comma-separated package list into a set. An empty or absent value, or a read
     * failure, gives null rather than an empty set.
     */
    public HashSet getNotifiedPackages() {
        try {
            String str = Settings.Secure.getString(((Context) source).getContentResolver(), "torridor_settings_display_compat_package_notified");
            if (!TextUtils.isEmpty(str)) {
                HashSet<String> hashSet = new HashSet<String>(Arrays.asList(str.split(",")));
                return hashSet;
            }
        } catch (Exception e) {
            Log.e("SettingsUtil", "Exception : " + e);
        }

        return null;
    }

    public boolean isDoNotShowBoundsDialog() {
        return Settings.Secure.getInt(((Context) source).getContentResolver(), "torridor_settings_do_not_show_custom_bounds_dialog", 0) == 1;
    }

    public SettingItemGroup getSettingsGroup() {
        Context context = (Context) source;
        RuneFeatures runeFeatures = (RuneFeatures) array;

        // Built only once. Later calls return the same group, so the order below is the order of
        // every backup string.
        if ((SettingItemGroup) state == null) {
            TorriDorSettings settings = new TorriDorSettings(context, 8);

            boolean hasDisplayCutout = runeFeatures.hasDisplayCutout(context);

            {
                SettingItemGroup holder = (SettingItemGroup) settings.state;
                GlobalOrSecureIntSetting settingItem = new GlobalOrSecureIntSetting(settings, hasDisplayCutout, "fill_udc_display_cutout", 0);
                holder.items.add(settingItem);
            }

            {
                SettingItemGroup holder = (SettingItemGroup) settings.state;
                GlobalOrSecureIntSetting settingItem = new GlobalOrSecureIntSetting(settings, hasDisplayCutout, "fill_udc_display_cutout_tile", 0);
                holder.items.add(settingItem);
            }

            boolean isFoldDevice = runeFeatures.isFoldDevice();

            {
                SettingValueConsumer lambda = new SettingValueConsumer(1);
                settings.addPreference(isFoldDevice, "torridor_settings_displaycompat", lambda);
            }

            {
                settings.addPreference(false, "torridor_settings_display_compat_package_notified", null);
            }

            {
                settings.addPreference(isFoldDevice, "torridor_settings_do_not_show_custom_bounds_dialog", null);
            }

            {
                SettingItemGroup holder = (SettingItemGroup) settings.state;
                GlobalOrSecureIntSetting preference = new GlobalOrSecureIntSetting(settings, isFoldDevice, "torridor_settings_dummy_1", 1);
                holder.items.add(preference);
            }

            {
                SettingItemGroup holder = (SettingItemGroup) settings.state;
                GlobalOrSecureIntSetting preference = new GlobalOrSecureIntSetting(settings, isFoldDevice, "torridor_settings_dummy_2", 1);
                holder.items.add(preference);
            }

            {
                boolean supportFlipWithOrientationControl = runeFeatures.isFlipWithOrientationControl();
                SettingValueConsumer lambda = new SettingValueConsumer(2);
                settings.addPreference(supportFlipWithOrientationControl, "almenex_settings_orientationcontrol_renewal", lambda);
            }

            // The finished group holds eight items at positions 0 to 7: the two cutout ints, three
            // fold string items, the two numbered fold ints, and finally the orientation item.
            SettingItemGroup preference = (SettingItemGroup) settings.state;
            state = preference;
        }

        return (SettingItemGroup) state;
    }

    public String getActivePackages() {
        Context context = (Context) this.source;
        ContentResolver contentResolver = context.getContentResolver();

        // With the master setting at 1, the live values are read from the items. Otherwise the
        // stored settings are used, and null comes back when there are none.
        if (Settings.Secure.getInt(contentResolver, "almenex_master_setting", 0) == 1) {
            String makeFullName = describeEntries();
            return makeFullName;
        }

        {
            String[] settingKey = AlmeNexImpl.getSettings(context);

            if (settingKey == null) {
                return null;
            }

            // The values are stored '/'-separated in the third part.
            String str = settingKey[2];

            SettingItemGroup holder = getSettingsGroup();
            // A limit of item count plus one keeps trailing empty fields and leaves any extra
            // fields in a last piece that the loop never reaches. For example, eight items and
            // "1/0//1" give four lines, the third one empty.
            int limit = holder.items.size() + 1;

            String[] values = str.split("/", limit);
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < holder.items.size(); i++) {
                if (i >= values.length) {
                    break;
                }
                String summaryText = values[i];
                sb.append(summaryText);
                sb.append("\n");
            }

            String result = sb.toString();
            return result;
        }

    }

    /**
     * Treats the setting as comma-separated key=value pairs and answers true at the first value
     * other than "0". For example, "a=0,b=1" gives true, "a=0" gives false, and an absent or empty
     * setting gives false.
     */
    public boolean isSettingEnabled(String str) {
        Context context = (Context) this.source;

        String string = Settings.Secure.getString(context.getContentResolver(), str);
        if (!TextUtils.isEmpty(string)) {
            String[] split = string.split(",");
            for (String entry : split) {
                String[] parts = entry.split("=");
                String value = parts[1];

                if (!"0".equals(value)) {
                    if (value != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Writes values by position until either the items or the values run out. split without a
     * limit drops trailing empty fields, so "1/0//" writes only the first two items.
     */
    public void applySettingValues(String values) {
        SettingItemGroup settingsGroup = getSettingsGroup();
        String[] valueRanges = values.split("/");

        for (int i = 0; i < settingsGroup.items.size() && i < valueRanges.length; i++) {
            SettingItem settingItem = (SettingItem) settingsGroup.items.get(i);
            settingItem.writeValue(valueRanges[i]);
        }
    }

    /**
     * Only four keys have titles. Any other key, such as the cutout tile, the package list or the
     * numbered items, gives null.
     */
    public String getSettingTitle(String key) {
        Resources resources = ((Context) source).getResources();

        String title;
        switch (key) {
            case "torridor_settings_displaycompat":
                title = resources.getString(R.string.str_display_compat_settings_title);
                break;
            case "torridor_settings_do_not_show_custom_bounds_dialog":
                title = resources.getString(R.string.str_bounds_compat_dialog_do_not_show_title);
                break;
            case "almenex_settings_orientationcontrol_renewal":
                title = resources.getString(R.string.str_orientation_control_enabled_switch_title);
                break;
            case "fill_udc_display_cutout":
                title = resources.getString(R.string.str_fill_udc_cutout_title);
                break;
            default:
                title = (String) null;
                break;
        }

        return title;
    }
}

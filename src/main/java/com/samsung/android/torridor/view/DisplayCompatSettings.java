/*
 * Lists apps with a per-package display compat value. Values are queried through policyController2
 * with option 3, and entries equal to 3 are dropped. Items show checked for 1 or 3. Saving writes
 * the map through the same helper and then hands each entry to DisplayCompatKillConsumer. Both
 * helpers are created in onCreate, so the methods that use them need onCreate to have run.
 */
package com.samsung.android.torridor.view;

import android.os.Bundle;
import android.util.Log;

import app.graphics.DisplayCompatKillConsumer;

import app.helper.FoldStarManagerHelper;

import com.samsung.android.analytics.SASetting;
import com.samsung.android.core.IFoldStarManager;
import com.samsung.android.almenex.view.PackagePolicySettingsBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import appdata.AppDataItem;

import app.settings3.CompatPolicyListener;

import app.common.prefs.TorriDorSettings;

import analytics.logging.AnalyticsFacade;

public class DisplayCompatSettings extends PackagePolicySettingsBase {
    public static final int OPTION_DEFAULT = 0;

    public FoldStarManagerHelper policyController2;
    public HashSet compatPackages;
    public TorriDorSettings packageSource;

    public DisplayCompatSettings() {
        super("torridor_settings_displaycompat",
                com.samsung.android.almenex.R.string.str_display_compat_settings_title, 2);
    }

    @Override
    public final void removeExcludedApps(ArrayList list, ConcurrentHashMap concurrentHashMap) {
        // Removes every package whose value is 3 from both the list and the map. A
        // ConcurrentHashMap allows removal while its key set is being walked, so no copy is
        // needed.
        Iterator i = concurrentHashMap.keySet().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            if (((Integer) concurrentHashMap.get(key)).intValue() == 3) {
                list.remove(key);
                concurrentHashMap.remove(key);
            }
        }
    }

    @Override
    public final Integer getDefaultPolicyValue(boolean isAllApps) {
        // Returns 1 when isAllApps is true and 0 otherwise.
        return Integer.valueOf(isAllApps ? 1 : 0);
    }

    @Override
    public final Map queryPolicies(ConcurrentHashMap concurrentHashMap) {
        Map packages = null;
        FoldStarManagerHelper helper = this.policyController2;
        int i = this.userId;
        // Logs under the helper's first element and queries its third element as an
        // IFoldStarManager. Any throwable, including one raised while the result's size is read
        // for the log, is logged and leaves the result null.
        String tag = (String) helper.first;
        try {
            packages = ((IFoldStarManager) helper.third).getDisplayCompatPackages(i, 3, concurrentHashMap);
            Log.v(tag, "getDisplayCompatPackages, size=" + packages.size() + ", option=3");
        } catch (Throwable e) {
            Log.w(tag, "Failed to getDisplayCompatPackages, option=3", e);
        }
        return packages;
    }

    @Override
    public final boolean shouldShowApp(String packageName) {
        // Returns false until onListLoaded has set compatPackages.
        return this.compatPackages != null && this.compatPackages.contains(packageName);
    }

    @Override
    public final void applyPolicyState(AppDataItem item, String toggleKey) {
        // The all_apps key is skipped. Otherwise a stored 1 or 3 checks the item and any other
        // integer, for example 0, unchecks it, while a missing or non-Integer value leaves the
        // item unchanged.
        if (!"all_apps".equals(toggleKey)) {
            Object value = this.appStates.get(toggleKey);
            if (value instanceof Integer) {
                int i = 1;
                int turnOn = ((Integer) value).intValue();
                if (turnOn != 1) {
                    if (turnOn != 3) {
                        i = 0;
                    }
                }
                item.setChecked(i != 0);
            }
        }
    }

    @Override
    public final void onListLoaded() {
        this.compatPackages = this.packageSource.getNotifiedPackages();
    }

    @Override
    public final void onPolicyApplied(boolean turnOn, ConcurrentHashMap excludedApps) {
        // Turning on records one analytics setting with FALSE; otherwise each excluded entry is
        // passed to CompatPolicyListener.
        if (turnOn) {
            AnalyticsFacade.saveSetting(new SASetting.Display.CompatPackagePolicyChangedAll(Boolean.FALSE));
        } else {
            excludedApps.forEach(new CompatPolicyListener());
        }
    }

    @Override
    public final void savePolicies(ConcurrentHashMap values) {
        // Writes the whole map first, then passes each entry, together with this screen, to
        // DisplayCompatKillConsumer.
        this.policyController2.setDisplayCompatPackages(this.userId, values, false);
        values.forEach(new DisplayCompatKillConsumer(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.policyController2 = new FoldStarManagerHelper(this, "AlmeNexApp-PackagePolicySettingsBase");
        this.packageSource = new TorriDorSettings(this, 9);
    }
}

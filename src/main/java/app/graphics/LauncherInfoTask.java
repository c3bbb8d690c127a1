/*
 * Builds the app list for a package policy screen on a background thread and publishes it into the
 * activity's shared collections. onPreExecute shows the loading dialog. doInBackground gathers
 * launcher activities plus launchable blocked packages and sorts them. It then splits the packages
 * into suggested, shown and removed groups, attaches stored policy history and drops system and
 * excluded apps. Finally it copies the result under listLock, and onPostExecute populates the list
 * and dismisses the dialog. Cancellation is checked between stages, and a cancelled run stops
 * before publishing.
 */
package app.graphics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.almenex.coroutine.ActivityInfoComparator;
import app.almenex.settings.DeviceUtil;

import com.samsung.android.almenex.view.PackagePolicySettingsBase;

public final class LauncherInfoTask extends AsyncTask {
    public final PackagePolicySettingsBase activity;

    public LauncherInfoTask(PackagePolicySettingsBase activity) {
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] arrObj) {
        List activityList;
        // The working collections are cleared before the lock is taken. The published copies
        // (appStates, packageNames and selectedPackages) are replaced only at the end, so a
        // cancelled run leaves them as they were.
        this.activity.pendingPackages.clear();
        this.activity.removedPackages.clear();
        this.activity.listItems.clear();
        this.activity.appPolicies.clear();
        this.activity.appHistory.clear();
        String suggestedPackage;
        synchronized (this.activity.listLock) {
            Intent intent = this.activity.getIntent();
            // The suggestion is read and then overwritten in the intent under the lock, so it is
            // consumed by this load.
            if (intent != null) {
                suggestedPackage = intent.getStringExtra("suggested_package_name");
                intent.putExtra("suggested_package_name", "");
            } else {
                suggestedPackage = null;
            }
        }
        boolean noSuggestion = TextUtils.isEmpty(suggestedPackage);
        boolean pendingSuggestion = !noSuggestion;
        synchronized (this.activity.listLock) {
            PackagePolicySettingsBase packagePolicySettingsBase = this.activity;
            if (packagePolicySettingsBase.firstLoad) {
                packagePolicySettingsBase.firstLoad = false;
            }
        }
        if (!isCancelled()) {
            this.activity.onListLoaded();
            Context context = this.activity.activity;
            // The app's own uid picks the user whose launcher activities are listed.
            int uid = context.getApplicationInfo().uid;
            HashSet hashSet = DeviceUtil.blockedPackages;
            ArrayList unsortedList = null;
            try {
                LauncherApps launcherApps = (LauncherApps) context.getSystemService("launcherapps");
                activityList = launcherApps.getActivityList(null, UserHandle.getUserHandleForUid(uid));
                // Each blocked package that has a launch intent is resolved for its own uid's user
                // and appended. A package that is missing or fails to resolve is skipped without
                // stopping the rest.
                if (hashSet != null) {
                    PackageManager packageManager = context.getPackageManager();
                    Iterator iterator = hashSet.iterator();
                    while (iterator.hasNext()) {
                        String blockedPackage = (String) iterator.next();
                        try {
                            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(blockedPackage);
                            if (launchIntentForPackage != null) {
                                LauncherActivityInfo resolveActivity = launcherApps.resolveActivity(launchIntentForPackage, UserHandle.getUserHandleForUid(packageManager.getPackageUid(blockedPackage, 0)));
                                if (resolveActivity != null) {
                                    activityList.add(resolveActivity);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                unsortedList = new ArrayList(activityList);
                Collections.sort(activityList, new ActivityInfoComparator());
            } catch (Throwable th) {
                // If only the sorting failed, the unsorted copy is used instead
                activityList = unsortedList;
                Log.w("AlmeNexApp-DeviceUtil", "Failed to getLauncherActivityInfoList", th);
            }
            // If the failure happened before the copy was made, unsortedList is still null. No
            // package is then added and the published list ends up empty.
            if (activityList != null) {
                Iterator activityIterator = activityList.iterator();
                while (activityIterator.hasNext()) {
                    String packageName = ((LauncherActivityInfo) activityIterator.next()).getApplicationInfo().packageName;
                    // Only the first entry whose package equals the suggestion goes straight into
                    // listItems, so it ends up first. pendingSuggestion then turns false, and a
                    // later entry with the same package goes through shouldShowApp like any other.
                    // Example: suggestion b, sorted packages a, b, c, with shouldShowApp true for
                    // a and false for c, gives listItems b, a, c.
                    if (pendingSuggestion && suggestedPackage.equals(packageName)) {
                        this.activity.listItems.add(suggestedPackage);
                        pendingSuggestion = false;
                    } else if (this.activity.shouldShowApp(packageName)) {
                        this.activity.pendingPackages.add(packageName);
                    } else {
                        this.activity.removedPackages.add(packageName);
                    }
                    // Every listed package, suggested or not, enters appPolicies with 0 before
                    // queryPolicies sees the map.
                    this.activity.appPolicies.put(packageName, 0);
                }
            }
            PackagePolicySettingsBase packagePolicySettingsBase2 = this.activity;
            packagePolicySettingsBase2.listItems.addAll(packagePolicySettingsBase2.pendingPackages);
            PackagePolicySettingsBase packagePolicySettingsBase3 = this.activity;
            packagePolicySettingsBase3.listItems.addAll(packagePolicySettingsBase3.removedPackages);
            if (!isCancelled()) {
                PackagePolicySettingsBase packagePolicySettingsBase4 = this.activity;
                // A null result from queryPolicies leaves appHistory empty, since it was cleared
                // at the start.
                Map map = packagePolicySettingsBase4.queryPolicies(packagePolicySettingsBase4.appPolicies);
                if (map != null) {
                    this.activity.appHistory.putAll(map);
                }
                PackagePolicySettingsBase packagePolicySettingsBase5 = this.activity;
                ArrayList arrayList2 = packagePolicySettingsBase5.listItems;
                ConcurrentHashMap concurrentHashMap = packagePolicySettingsBase5.appHistory;
                // Every system package is removed from listItems and appHistory before
                // removeExcludedApps filters both further.
                Iterator systemIterator = DeviceUtil.systemPackages.iterator();
                while (systemIterator.hasNext()) {
                    String systemPackage = (String) systemIterator.next();
                    arrayList2.remove(systemPackage);
                    concurrentHashMap.remove(systemPackage);
                }
                packagePolicySettingsBase5.removeExcludedApps(arrayList2, concurrentHashMap);
                if (!isCancelled()) {
                    Object lock = this.activity.listLock;
                    synchronized (lock) {
                        this.activity.appStates.clear();
                        this.activity.appStates.putAll(this.activity.appHistory);
                        this.activity.packageNames.clear();
                        this.activity.packageNames.addAll(this.activity.listItems);
                        this.activity.selectedPackages.clear();
                        // The suggested package is selected whenever one was given, even if no
                        // launcher activity matched it and it isn't in packageNames.
                        if (!noSuggestion) {
                            this.activity.selectedPackages.add(suggestedPackage);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * AsyncTask calls onCancelled instead of this for a cancelled task. The list is populated and
     * the dialog dismissed only after a run that wasn't cancelled.
     */
    @Override
    public final void onPostExecute(Object obj) {
        PackagePolicySettingsBase.populateList(this.activity);
        Dialog dialog = this.activity.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Runs on the main thread before doInBackground. loadingDialog must already exist here,
     * because it is shown without the null check onPostExecute makes.
     */
    @Override
    public final void onPreExecute() {
        this.activity.loadingDialog.show();
    }
}

/*
 * Builds, off the main thread, the app list for the cover launcher's picker and shares it with
 * AppsLauncherSettingsFragment through that class's static fields. doInBackground reads the
 * fragment's context and hidden-app cache. It drops hidden packages and moves packages from the
 * cover component's installed-games list to the front. It marks apps the cover component lists as
 * pending as checked. onPostExecute then hands the list to the picker grid and records, in
 * appCache, each app's list index when checked and -1 when not.
 */
package app.cover.launcher

import android.os.AsyncTask
import com.samsung.android.coverstar.ui.apps.AppsLauncherSettingsFragment
import cover.cache.CoverComponentCache
import app.gamecache.InstalledGameSource
import app.almenex.model.AppInfo
import app.almenex.settings.LegacyDataMigration
import appdata.AppDataItem
import app.helpers.AppInfoDataHelper
import app.util3.AppItem

/**
 * The Int params are never read; every input comes from AppsLauncherSettingsFragment's static
 * fields, so those must be set before execute().
 */
class AppListLoadTask : AsyncTask<Int, Void, List<AppDataItem>>() {
    override fun onPreExecute() {
        // do nothing
    }

    override fun doInBackground(vararg params: Int?): List<AppDataItem> {
        val coverContext = AppsLauncherSettingsFragment.appContext
        // A null appContext leaves coverComponent null, so predefinedApps and domains are null: no
        // app is moved to the front or pre-checked.
        val coverComponent = coverContext?.applicationContext?.let { CoverComponentCache.getCoverComponent(it) }
        val predefinedApps = coverComponent?.getInstalledGames()?.map { it.packageName }
        // A null cache and an empty cache both select the built-in list below.
        val storedHiddenApps = AppsLauncherSettingsFragment.hiddenAppsCache
        // Falls back to the built-in list when nothing is stored
        val hiddenApps: List<String> = if (storedHiddenApps == null || storedHiddenApps.isEmpty()) {
            // The built-in list is the 17 entries of additionalEntries, each passed through
            // decryptValue, so that array must hold at least 17 items.
            val cache = ArrayList<String>(17)
            var i = 0
            while (i < 17) {
                val dp: String = InstalledGameSource.additionalEntries[i]
                // An entry that fails to decrypt is left out, as InstalledGameSource does
                runCatching { cache.add(LegacyDataMigration.decryptValue(dp)) }
                i++
            }
            cache
        } else {
            storedHiddenApps
        }
        val applicationContext = AppsLauncherSettingsFragment.appContext
        // Without a context, apps is null and the task returns and publishes an empty list.
        val apps = applicationContext?.let { AppInfoDataHelper(it).packages.toMutableList() }
        val predefinedCacheList = ArrayList<AppDataItem>()
        val hiddenCacheList = ArrayList<AppDataItem>()
        val domains = coverComponent?.pending()?.map { item ->
            val metaData = ((item as AppItem).value as AppInfo).let { it.packageName + it.userId }
            metaData
        }
        apps?.forEach { app ->
            domains?.let {
                if (it.contains(app.componentKey.packageName + app.componentKey.userId)) app.setChecked(true)
            }
            // The hidden check comes first, so a package that is both hidden and predefined is
            // dropped, not moved. Predefined apps also go into hiddenCacheList so that removeAll
            // lifts them out of their original place before they are reinserted.
            if (hiddenApps.contains(app.componentKey.packageName)) {
                hiddenCacheList.add(app)
            } else if (predefinedApps?.contains(app.componentKey.packageName) == true) {
                predefinedCacheList.add(app)
                hiddenCacheList.add(app)
            }
        }
        apps?.removeAll(hiddenCacheList)
        apps?.addAll(0, predefinedCacheList)
        val result = apps ?: ArrayList<AppDataItem>()
        // Published here and again in onPostExecute, so readers on either thread see the finished
        // list.
        AppsLauncherSettingsFragment.appList = result
        return result
    }

    override fun onPostExecute(appInfoDataList: List<AppDataItem>) {
        AppsLauncherSettingsFragment.appList = appInfoDataList
        // Shown in the order built above (predefined first), so appCache's indices are appList's
        val sectionedDataList = appInfoDataList
        AppsLauncherSettingsFragment.asyncBinding.pickerGrid.submitList(sectionedDataList)
        // Only apps present in this list get an appCache entry written; an unchecked app is
        // written as -1 rather than left out.
        sectionedDataList.forEachIndexed { index: Int, it: AppDataItem ->
            val key = it.componentKey.packageName + it.componentKey.userId
            val checkIndex = if (it.isChecked()) {
                index
            } else {
                -1
            }
            AppsLauncherSettingsFragment.appCache[key] = checkIndex
        }
    }
}

/*
 * Abstract activity for per-app policy lists in a SeslAppPickerListView. Subclasses decide which
 * packages to exclude and how policy values are read, shown and saved. onCreate must run first,
 * because it sets activity, the loading dialog, the list view and the search box. onResume starts
 * a LauncherInfoTask unless one is still pending or running. populateList builds the items with
 * buildAppList and submits them, setting list order and state listener only on its first call.
 * buildAppList keeps a package from packageNames only if appStates has an entry for it and its
 * label contains every search word.
 */
package com.samsung.android.almenex.view

import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Bundle
import android.os.UserHandle
import android.util.Log
import android.view.SemView
import android.view.Gravity
import androidx.appcompat.widget.SearchView
import androidx.picker.widget.PolicySaveHandler
import androidx.picker.widget.SeslAppPickerListView
import app.common.device.RuneFeatures
import appdata.AppComponentKey
import appdata.AppDataItem
import app.dispatch.AppSearchListener
import app.dispatch.PolicyStateListener
import app.graphics.PolicyLoadCancelListener
import app.graphics.LauncherInfoTask
import app.helpers.AppInfoDataHelper
import app.almenex.ActivityTaskManagerProxy
import com.samsung.android.almenex.R
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

abstract class PackagePolicySettingsBase(
    @JvmField val settingsKey: String,
    titleRes: Int,
    val sortOrder: Int
) : ExtendedLayoutActivity(0, titleRes) {
    lateinit var messageHandler: PolicySaveHandler
    lateinit var deviceType: RuneFeatures
    @JvmField var loadingDialog: ProgressDialog? = null
    var searchView: SearchView? = null
    lateinit var appListView: SeslAppPickerListView

    @JvmField var loadTask: LauncherInfoTask? = null
    var listOrdered = false
    @JvmField val policyController: ActivityTaskManagerProxy = ActivityTaskManagerProxy()
    var searchQuery: String = ""
    lateinit var activity: PackagePolicySettingsBase
    @JvmField val listLock = Any()

    /**
     * Maps package name to policy value; a package with no entry here is left out of the list.
     */
    @JvmField val appStates: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    @JvmField val packageNames = ArrayList<String>()
    @JvmField val selectedPackages = HashSet<String>()
    @JvmField val pendingPackages = ArrayList<String>()
    @JvmField val removedPackages = ArrayList<String>()
    @JvmField val listItems = ArrayList<String>()
    @JvmField val appPolicies: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    @JvmField val appHistory: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    @JvmField val appExtras: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    @JvmField var firstLoad = true

    /**
     * Used for fallback AppComponentKey items and passed to subclass policy calls.
     */
    @JvmField val userId: Int = UserHandle.myUserId()
    val searchEnabled = true

    abstract fun removeExcludedApps(
        packages: ArrayList<String>, policies: ConcurrentHashMap<String, Any>
    )

    abstract fun getDefaultPolicyValue(isEnable: Boolean): Int?

    abstract fun queryPolicies(policies: ConcurrentHashMap<String, Any>): Map<String, Any>

    open fun shouldShowApp(packageName: String): Boolean {
        return true
    }

    open fun onListLoaded() {}

    abstract fun applyPolicyState(item: AppDataItem, packageName: String)

    abstract fun savePolicies(snapshot: ConcurrentHashMap<String, Any>)

    open fun onPolicyApplied(applyAll: Boolean, packages: ConcurrentHashMap<String, Any>) {}

    fun buildAppList(): ArrayList<AppDataItem> {
        val response = ArrayList<AppDataItem>()
        // Built outside listLock; only the query read and the package walk are guarded.
        val supportInfo = AppInfoDataHelper(activity).packages

        synchronized(listLock) {
            val active = searchQuery
            var tokens: List<String>? = null
            if (active.trim().isNotEmpty()) {
                // A blank query gives null tokens and no filtering, while "  Maps  Go " gives
                // [maps, go].
                tokens = active.trim().lowercase(Locale.getDefault()).split("\\s+".toRegex())
            }

            outer@ for (pkg in packageNames) {
                try {
                    if (!appStates.containsKey(pkg)) continue

                    // Reuses the helper's item for this package if it has one; otherwise it makes
                    // a new item for the current user.
                    val item = supportInfo.find {
                        it.getComponentKey().packageName == pkg
                    } ?: AppDataItem(AppComponentKey(pkg, userId))

                    val label = try {
                        val appInfo = activity.packageManager.getApplicationInfo(pkg, 0)
                        activity.packageManager.getApplicationLabel(appInfo).toString()
                    } catch (e2: Exception) {
                        // With no readable label, the package name is shown and searched instead.
                        pkg
                    }

                    if (tokens != null && tokens.isNotEmpty()) {
                        val labelLower = label.lowercase(Locale.getDefault())
                        for (token in tokens) {
                            if (!labelLower.contains(token)) {
                                // Every search word must appear in the label, otherwise the app is skipped
                                continue@outer
                            }
                        }
                    }

                    val state0 = appStates[pkg]
                    // Anything other than Int 0 counts as checked, including a non-Int value;
                    // applyPolicyState may then override it.
                    item.setChecked(state0 != 0)
                    applyPolicyState(item, pkg)
                    response.add(item)
                } catch (e: Exception) {
                    // A failure on one package skips only that package and does not stop the walk.
                    Log.e("AlmeNexApp-PackagePolicySettingsBase", "Exception : $e")
                }
            }
            return response
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        activity = this
        messageHandler = PolicySaveHandler(this)
        deviceType = RuneFeatures(activity)

        loadingDialog = ProgressDialog(this, R.style.LoadingTheme)
        val window = loadingDialog!!.window

        if (window != null) {
            val params = window.attributes
            params.gravity = Gravity.CENTER
            window.attributes = params
        }

        // Back cancels the loading dialog through PolicyLoadCancelListener; a touch outside does not.
        loadingDialog!!.setCancelable(true)
        loadingDialog!!.setCanceledOnTouchOutside(false)
        loadingDialog!!.setOnCancelListener(PolicyLoadCancelListener(this))

        // The layout must contain app_picker_view, and search while searchEnabled is true; a
        // missing view throws at the !!.
        appListView = findViewById<SeslAppPickerListView>(R.id.app_picker_view)!!
        SemView.setRoundedCornerColor(
            appListView, 15, getColor(R.color.app_custom_statusbar_bg)
        )
        SemView.setRoundedCorners(appListView, 15)

        if (searchEnabled) {
            searchView = findViewById(R.id.search)
            searchView!!.visibility = SearchView.VISIBLE

            searchView!!.setOnQueryTextListener(
                AppSearchListener(this)
            )
        }
    }

    public final override fun onDestroy() {
        // Dismissing a dialog that is still showing before destroy keeps its window from leaking.
        val dialog = loadingDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()

        val currentTask = loadTask

        if (currentTask != null) {
            val status = currentTask.status

            // A pending or running task is left alone, so resuming does not start a second load.
            // An AsyncTask runs only once, so a finished task is replaced by a new one, and every
            // later resume reloads.
            if (status != AsyncTask.Status.FINISHED) {
                return
            }
        }

        val task = LauncherInfoTask(this)
        loadTask = task
        task.execute(0)
    }

    companion object {
        @JvmField
        val sLock = Any()

        @JvmStatic
        fun populateList(settings: PackagePolicySettingsBase) {
            // If building or configuring throws, the stack trace is printed and submitList is not
            // reached.
            try {
                val curUser = settings.buildAppList()

                if (!settings.listOrdered) {
                    settings.listOrdered = true

                    // 0, 1, 3 and 4 pass through unchanged; any other sortOrder, such as 2 or 7,
                    // becomes 2.
                    val listType = when (settings.sortOrder) {
                        1 -> 1
                        3 -> 3
                        4 -> 4
                        0 -> 0
                        else -> 2
                    }
                    settings.appListView.setAppListOrder(listType)

                    settings.appListView.setOnStateChangeListener(
                        PolicyStateListener(settings)
                    )
                }
                settings.appListView.submitList(curUser)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

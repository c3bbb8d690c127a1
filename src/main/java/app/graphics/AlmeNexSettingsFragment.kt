/*
 * Builds and runs a preference screen for multi-window and display options, writing each choice to
 * a SettingsRepository, a secure system setting or a MultiWindowManagerProxy call.
 * onCreatePreferences inflates the screen, binds every preference field, and hides entries the
 * device or platform lacks, probing some of them by reflection on the proxy's owner class. It then
 * attaches the fragment as click and change listener. Each onResume calls refreshState, which
 * reloads stored values into the widgets. Change events are posted to the main Handler and routed
 * by key to per-feature handlers, while the split and freeform checkboxes report through
 * onPreferenceClick. The master setting decides whether the master category is visible and whether
 * updateEnabledState touches the dependent preferences at all.
 */
package app.graphics

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.UserHandle
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SeslSummaryColor
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat

import com.samsung.android.analytics.SASetting
import com.samsung.android.almenex.domain.PrefKey
import com.samsung.android.almenex.domain.Rune
import com.samsung.android.almenex.view.ExtendedLayoutActivity
import com.samsung.android.almenex.view.LongLiveAppPackageList
import com.samsung.systemui.splugins.almenex.AlmeNexStaticValue

import androidx.recyclerview.widget.RecyclerView
import analytics.logging.AnalyticsFacade
import app.jalronex.gts.BasePreferenceFragment
import app.jalronex.gts.PreferenceChangeListener
import app.jalronex.gts.PreferenceHost
import app.common.device.RuneFeatures
import app.common.device.SPluginVersionsReflector
import app.common.history.MultiWindowManagerProxy
import app.dispatch2.PreferenceHighlightTask
import app.almenex.settings.SettingsKey
import app.almenex.settings.SettingsRepository
import app.receiver.AppCompatBaseActivity
import diagnostics.ExceptionLogger

class AlmeNexSettingsFragment : BasePreferenceFragment(), PreferenceHost, PreferenceChangeListener {
    /**
     * Host activity, assigned in onCreatePreferences together with every other lateinit field
     * here. Reading any of them before that call throws UninitializedPropertyAccessException, and
     * onResume and onDestroy both rely on that call having run first.
     */
    lateinit var activity: AppCompatBaseActivity

    lateinit var featureChecker: RuneFeatures

    lateinit var autoHideNavigationBarSwitch: SwitchPreferenceCompat

    lateinit var autoHideStatusBarSwitch: SwitchPreferenceCompat

    lateinit var blockedMinimizeFreeformSwitch: SwitchPreferenceCompat

    lateinit var customDensityFreeformBox: CheckBoxPreference

    lateinit var customDensitySplitBox: CheckBoxPreference

    lateinit var customDensitySwitch: SwitchPreferenceCompat

    lateinit var ensureLaunchSplitSwitch: SwitchPreferenceCompat

    lateinit var torriDorPref: Preference

    lateinit var goToCornerGesturePref: Preference

    lateinit var groupDexCategory: PreferenceCategory

    lateinit var groupILovePref: PreferenceCategory

    lateinit var groupMasterCategory: PreferenceCategory

    lateinit var groupNotchCategory: PreferenceCategory

    /**
     * onCreateAdapter sets this to the adapter it builds, and onResume reads it to post the search
     * highlight. It stays null until the list adapter has been created.
     */
    var screenController: CachedPreferenceAdapter? = null

    lateinit var highResExternalDisplaySwitch: SwitchPreferenceCompat

    lateinit var longLiveAppPref: SwitchPreferenceCompat

    lateinit var masterSwitch: SwitchPreferenceCompat

    /**
     * Main-thread handler that onPreferenceChange posts its work to, so the key handlers run after
     * the preference has stored its new value. It is assigned in init.
     */
    val mainHandler: Handler

    /**
     * Started in init and stopped with quitSafely in onDestroy, so it runs from construction until
     * destruction.
     */
    val workerThread: HandlerThread = HandlerThread("")

    /**
     * Gateway for multi-window capability checks and setters. Its owner is cast to Class and
     * probed by reflection to decide which switches are shown.
     */
    val multiWindowBridge: MultiWindowManagerProxy = MultiWindowManagerProxy()

    /**
     * True only while refreshState copies stored values into the widgets. toggleLongLiveApp shows
     * its warning dialog only when this is false.
     */
    var isRefreshing: Boolean = false

    /**
     * Stays false unless the device is a fold or flip device and the current user id is 0. It
     * gates the torriDor entry.
     */
    var isOwnerUser: Boolean = false

    lateinit var platformVersionProvider: SPluginVersionsReflector

    /**
     * Supplies the keys used to find the preferences in onCreatePreferences and to route clicks
     * and changes by key afterwards.
     */
    lateinit var prefKey: PrefKey

    /**
     * Store behind most switches. refreshState calls reloadCache on it before reading any value.
     */
    lateinit var settingsStore: SettingsRepository

    lateinit var splitGuideViewSwitch: SwitchPreferenceCompat

    lateinit var stayFocusSwitch: SwitchPreferenceCompat

    lateinit var tabletStarPref: Preference

    lateinit var toggleLongPressFreeformBox: CheckBoxPreference

    lateinit var toggleLongPressSplitBox: CheckBoxPreference

    lateinit var toggleLongPressSwitch: SwitchPreferenceCompat

    /**
     * The worker thread is started and the main handler is bound to the main looper at
     * construction, before any lifecycle callback can post to them.
     */
    init {
        this.workerThread.start()
        this.mainHandler = Handler(Looper.getMainLooper())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null detaches the fragment from every preference it was registered on, so no
        // preference keeps a listener reference to it after destruction.
        setClickListener(null)
        setPreferenceListener(null)
        this.workerThread.quitSafely()
    }

    override fun onResume() {
        super.onResume()
        // Stored values may have changed while the screen was away, so every resume re-reads them
        // before the search key is handled.
        refreshState()
        val intent = getHostActivity().intent
        if (intent != null) {
            // The extra names the preference key that is handed to PreferenceHighlightTask
            // together with the adapter.
            val screenKey = intent.getStringExtra("search_key")
            val controller = this.screenController
            if (controller != null && screenKey != null) {
                // Only posted when a controller exists, which needs onCreateAdapter to
                // have run.
                controller.loopHandler.post(PreferenceHighlightTask(controller, screenKey))
            }
            // After the intent is cleared, a later resume sees null and does not repeat the
            // highlight. The intent is cleared even when no key or controller was present.
            getHostActivity().intent = null
        }
    }

    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> {
        // Keeps a reference to the created adapter so onResume can post highlight tasks on its
        // loopHandler.
        return CachedPreferenceAdapter(preferenceScreen).also { this.screenController = it }
    }

    override fun onCreatePreferences(rootKey: String?) {
        // The resource is inflated first. Every findPreference below uses !! and throws if a key
        // from prefKey does not exist in that resource.
        this.setPreferencesFromResource(com.samsung.android.almenex.R.xml.pref_settings, rootKey)
        this.activity = this.getHostActivity()
        this.settingsStore = SettingsRepository(this.activity, false)
        this.prefKey = PrefKey(this.activity)
        this.featureChecker = RuneFeatures(this.activity)
        this.platformVersionProvider = SPluginVersionsReflector(this.activity)
        val isDualScreen = this.featureChecker.isFoldDevice
        if (isDualScreen || this.featureChecker.isFlipDevice) {
            // User id 0 is the only user that gets the torriDor entry. On other devices the check
            // is skipped and isOwnerUser stays false.
            this.isOwnerUser = UserHandle.myUserId() == 0
        }
        this.groupMasterCategory = this.findPreference<PreferenceCategory>(this.prefKey.getGroupMaster())!!
        this.masterSwitch = this.findPreference<SwitchPreferenceCompat>(this.prefKey.getMaster())!!
        this.groupILovePref = this.findPreference<PreferenceCategory>(this.prefKey.getGroupILove())!!
        this.tabletStarPref = this.findPreference<Preference>(this.prefKey.getTabletStar())!!
        this.torriDorPref = this.findPreference<Preference>(this.prefKey.getTorriDor())!!
        this.toggleLongPressSwitch =
            this.findPreference<SwitchPreferenceCompat>(this.prefKey.getToggleLongPress())!!
        this.toggleLongPressSplitBox =
            this.findPreference<CheckBoxPreference>(this.prefKey.getToggleLongPressSplit())!!
        this.toggleLongPressFreeformBox =
            this.findPreference<CheckBoxPreference>(this.prefKey.getToggleLongPressFreeform())!!
        this.longLiveAppPref = this.findPreference<SwitchPreferenceCompat>(this.prefKey.getLongLiveApp())!!
        this.customDensitySwitch = this.findPreference<SwitchPreferenceCompat>(this.prefKey.getCustomDensity())!!
        this.customDensitySplitBox =
            this.findPreference<CheckBoxPreference>(this.prefKey.getCustomDensitySplit())!!
        this.customDensityFreeformBox =
            this.findPreference<CheckBoxPreference>(this.prefKey.getCustomDensityFreeform())!!
        this.stayFocusSwitch = this.findPreference<SwitchPreferenceCompat>(this.prefKey.getStayFocus())!!
        this.splitGuideViewSwitch =
            this.findPreference<SwitchPreferenceCompat>(this.prefKey.getSplitGuideView())!!
        this.ensureLaunchSplitSwitch =
            this.findPreference<SwitchPreferenceCompat>(this.prefKey.getEnsureLaunchSplit())!!
        this.blockedMinimizeFreeformSwitch =
            this.findPreference<SwitchPreferenceCompat>(this.prefKey.getBlockedMinimizeFreeform())!!
        this.groupDexCategory = this.findPreference<PreferenceCategory>(this.prefKey.getGroupDex())!!
        this.highResExternalDisplaySwitch =
            this.findPreference<SwitchPreferenceCompat>(this.prefKey.getHighResolutionsForExternalDisplay())!!
        this.autoHideStatusBarSwitch =
            this.findPreference<SwitchPreferenceCompat>(this.prefKey.getAutoHideStatusBar())!!
        this.autoHideNavigationBarSwitch =
            this.findPreference<SwitchPreferenceCompat>(this.prefKey.getAutoHideNavigationBar())!!
        this.groupNotchCategory = this.findPreference<PreferenceCategory>(this.prefKey.getGroupNotch())!!
        this.goToCornerGesturePref = this.findPreference<Preference>(this.prefKey.getGoToCornerGestureSettings())!!
        // Publishes the version from platformVersionProvider into the shared Rune field,
        // overwriting it each time the screen is created.
        Rune.PLATFORM_VERSION_ALMENEX = platformVersionProvider.getPlatformVersion()
        Log.v("AlmeNexApp-Main", "PLATFORM_VERSION_ALMENEX : " + Rune.PLATFORM_VERSION_ALMENEX)
        // Each creation resets persistFreeformBounds to false and writes an empty string for the
        // recents divider color, whatever was stored before.
        this.settingsStore.saveSetting(false, "persistFreeformBounds")
        this.settingsStore.setValue(SettingsKey.DIVIDER_COLOR_RECENTLY_LIST, "")
        // Without freeform toggle support, the long-press mode is forced to 0 and the switch is
        // hidden along with both boxes. refreshState checks the same capability and then leaves
        // these widgets untouched.
        if (!this.multiWindowBridge.isFreeformToggleSupported()) {
            this.settingsStore.saveSetting(0, "recentsLongPress")
            this.toggleLongPressSwitch.setChecked(false)
            this.toggleLongPressSwitch.setVisible(false)
            this.toggleLongPressSplitBox.setVisible(false)
            this.toggleLongPressFreeformBox.setVisible(false)
        }
        // The platform exposes custom density only if the multi-window manager has the method
        val isCustomDpiSupported = try {
            (this.multiWindowBridge.owner as Class<*>).getMethod(
                "setCustomDensityEnabled",
                Integer.TYPE
            ) != null
        } catch (e5: Exception) {
            // getMethod throws NoSuchMethodException when the method is absent rather than
            // returning null. This catch branch is therefore what yields false: the error is
            // logged and the custom density controls are hidden below.
            ExceptionLogger.log(e5, StringBuilder("setCustomDensityEnabled : "), "AlmeNexApp-RefMWM")
            false
        }
        if (isCustomDpiSupported) {
            // Both boxes take the switch's checked state.
            val customDpiEnabled = this.customDensitySwitch.isChecked
            this.customDensitySplitBox.setVisible(customDpiEnabled)
            this.customDensityFreeformBox.setVisible(customDpiEnabled)
        } else {
            // When the probe fails, the switch and its two boxes are hidden together.
            this.customDensitySwitch.setVisible(false)
            this.customDensitySplitBox.setVisible(false)
            this.customDensityFreeformBox.setVisible(false)
        }
        // The summary combines this preference's current title with the popup view label through
        // the str_spin_off format.
        val gestureLabel = this.goToCornerGesturePref.title.toString()
        val popupViewLabel =
            this.activity.getString(com.samsung.android.almenex.R.string.str_spin_off_to_multiwindow)
        val formattedSummary =
            this.activity.getString(com.samsung.android.almenex.R.string.str_spin_off, gestureLabel, popupViewLabel)
        this.goToCornerGesturePref.setSummary(formattedSummary)
        

        // The switch is only ever shown here. On platforms without support it keeps its existing
        // visibility, and refreshState likewise skips it.
        if (multiWindowBridge.isBlockedMinimizeFreeformSupported()) {
            blockedMinimizeFreeformSwitch.setVisible(true)
        }

        // The group starts hidden. Either the tablet branch or the owner branch below
        // passes true, and neither passes false again. The group therefore ends with true if at
        // least one entry applies.
        this.groupILovePref.setVisible(false)
        // Needs both the tablet form factor and orientation control. Otherwise only the tablet
        // entry is hidden, and the group's visibility is left to the owner branch below.
        if (this.featureChecker.isTabletDevice && this.featureChecker.supportsOrientationControl()) {
            this.groupILovePref.setVisible(true)
            this.tabletStarPref.setVisible(true)
            // The font tag becomes a color span around the heart, so the title is a Spanned rather
            // than plain text.
            val tabletStarText: Spanned =
                Html.fromHtml("I <font color=#FF0000>\u2661</font> Galaxy Tablet", 0)
            // Sets the title only when the text differs, so repeated creation does not redo
            // the change notification.
            if (!TextUtils.equals(tabletStarText, this.tabletStarPref.title)) {
                this.tabletStarPref.title = tabletStarText
            }
        } else {
            this.tabletStarPref.setVisible(false)
        }
        // isOwnerUser can only be true on fold or flip devices under user 0. On a tablet that is
        // neither, the group therefore shows at most the tablet entry.
        if (this.isOwnerUser) {
            this.groupILovePref.setVisible(true)
            this.torriDorPref.setVisible(true)
            val torriDorText: Spanned =
                Html.fromHtml("I <font color=#0000FF>\u2661</font> Galaxy Foldable", 0)
            // Same equality guard as for the tablet title, so an unchanged title is not set again.
            if (!TextUtils.equals(torriDorText, this.torriDorPref.title)) {
                this.torriDorPref.title = torriDorText
            }
        } else {
            this.torriDorPref.setVisible(false)
        }

        
        // When this flag is set, the long-live app package is cleared, so no stale
        // package survives.
        if (featureChecker.readFlag(
                "supportDedicatedMemory",
                "FW_DEDICATED_MEMORY"
            )
        ) {
            longLiveAppPref.setVisible(false)
            settingsStore.saveSetting(0, "longLiveAppPackageName")
            settingsStore.setValue(SettingsKey.LONG_LIVE_APP_PACKAGE_NAME, "0")
        } else if (longLiveAppPref.isChecked) {
            // With the flag off and the switch already checked, a stored package becomes the
            // summary in the on color. The empty string and "0" both count as no package and leave
            // the summary alone.
            val savedPackage = settingsStore.getString(SettingsKey.LONG_LIVE_APP_PACKAGE_NAME)
            if (savedPackage.isNotEmpty() && savedPackage != "0") {
                longLiveAppPref.setSummary(savedPackage)
                SeslSummaryColor.apply(longLiveAppPref, getResources().getColor(com.samsung.android.almenex.R.color.buttonOnTextColor))
            }
        }

        // The Dex category is only ever shown here. When the flag reads false, the category keeps
        // its existing visibility.
        if (this.featureChecker.readFlag(
                "supportDexFeature",
                "DW_EXTERNAL_DISPLAY_POLICY"
            )
        ) {
            this.groupDexCategory.setVisible(true)
        }

        // The && short-circuits, so the reflection probe runs only on fold or tablet devices or
        // when the platform version is at least 160000. Elsewhere the switch is hidden without
        // probing, and a failed lookup is logged and also hides it.
        val canEnsureLaunchSplit = (this.featureChecker.isFoldDevice ||
                this.featureChecker.isTabletDevice ||
                Rune.SemPlatformVersion.isGreaterThanOrEqual(160000)) &&
                try {
                    (this.multiWindowBridge.owner as Class<*>).getMethod(
                        "setEnsureLaunchSplitEnabled",
                        java.lang.Boolean.TYPE
                    ) != null
                } catch (e10: Exception) {
                    ExceptionLogger.log(
                        e10,
                        StringBuilder("setEnsureLaunchSplitEnabled : "),
                        "AlmeNexApp-RefMWM"
                    )
                    false
                }
        this.ensureLaunchSplitSwitch.setVisible(canEnsureLaunchSplit)
        // The notch category is shown unconditionally.
        this.groupNotchCategory.setVisible(true)

        // Same reflection probe pattern as above: a failed lookup is logged and hides the
        // stay-focus switch.
        val isStayFocusSupported = try {
            (this.multiWindowBridge.owner as Class<*>).getMethod(
                "setStayFocusActivityEnabled",
                java.lang.Boolean.TYPE
            ) != null
        } catch (e11: Exception) {
            ExceptionLogger.log(e11, StringBuilder("isSupportStayFocus : "), "AlmeNexApp-RefMWM")
            false
        }
        this.stayFocusSwitch.setVisible(isStayFocusSupported)

        // A missing secure setting reads as the default 0, so the master switch starts off. Only
        // the exact value 1 counts as on.
        val masterEnabled =
            Settings.Secure.getInt(this.activity.contentResolver, "almenex_master_setting", 0) == 1
        this.masterSwitch.setChecked(masterEnabled)
        // Here the category is only ever hidden. refreshState is what passes true when the
        // master setting is on.
        if (!masterEnabled) {
            this.groupMasterCategory.setVisible(false)
            this.masterSwitch.setTitle(com.samsung.android.almenex.R.string.str_master_title_off)
        } else {
            this.masterSwitch.setTitle(com.samsung.android.almenex.R.string.str_master_title_on)
        }
        // Enabled states are computed from the fresh master value, and the listeners are attached
        // only after all of the initial state above has been set.
        updateEnabledState()
        setClickListener(this)
        setPreferenceListener(this)
    }

    /**
     * True for the custom density switch or either of its boxes. onPreferenceChange and
     * onPreferenceClick both use it for routing.
     */
    fun isCustomDensityKey(key: String): Boolean {
        return (this.prefKey.getCustomDensity().equals(key) || this.prefKey.getCustomDensitySplit()
            .equals(key)) || this.prefKey.getCustomDensityFreeform().equals(key)
    }

    /**
     * True for the long-press switch or either of its boxes, and used for routing in the same two
     * places.
     */
    fun isToggleLongPressKey(key: String): Boolean {
        return (this.prefKey.getToggleLongPress().equals(key) || this.prefKey.getToggleLongPressSplit()
            .equals(key)) || this.prefKey.getToggleLongPressFreeform().equals(key)
    }

    /**
     * Matches the boxes' visibility to the switch, then recomputes the stored bitmask from the key
     * that changed.
     */
    fun onCustomDensityChanged(key: String) {
        this.customDensitySplitBox.setVisible(this.customDensitySwitch.isChecked)
        this.customDensityFreeformBox.setVisible(this.customDensitySwitch.isChecked)
        // Turning the switch off unchecks both boxes and clears the stored value and the platform
        // setting to 0 before the mask is re-read below.
        if (!this.customDensitySwitch.isChecked) {
            this.customDensitySplitBox.setChecked(false)
            this.customDensityFreeformBox.setChecked(false)
            this.settingsStore.setValue(SettingsKey.CUSTOM_DENSITY, "0")
            this.multiWindowBridge.setCustomDensityEnabled(0)
        }
        // Bit 2 marks split view, bit 4 marks freeform windows
        var dpiValue = this.settingsStore.getInt(SettingsKey.CUSTOM_DENSITY)
        // Only the bit of the box that changed is touched. For a stored 6 with the split box just
        // unchecked, 6 and not 2 gives 4. Checking the freeform box on a stored 2 gives 2 or 4 =
        // 6. For the main switch key, neither branch runs and the stored value passes through
        // unchanged.
        if (this.prefKey.getCustomDensitySplit().equals(key)) {
            dpiValue = if (this.customDensitySplitBox.isChecked) {
                dpiValue or 2
            } else {
                dpiValue and 2.inv()
            }
        } else if (this.prefKey.getCustomDensityFreeform().equals(key)) {
            dpiValue = if (this.customDensityFreeformBox.isChecked) {
                dpiValue or 4
            } else {
                dpiValue and 4.inv()
            }
        }
        // The same mask is pushed to the platform, then saved, then reported to analytics, in that
        // order.
        this.multiWindowBridge.setCustomDensityEnabled(dpiValue)
        this.settingsStore.saveSetting(dpiValue, "customDensity")
        AnalyticsFacade.saveSetting(SASetting.CustomDensity(dpiValue))
    }

    /**
     * The outer branch reads the preference's own checked state, not the argument. The argument,
     * together with isRefreshing, only decides whether the warning dialog is shown instead of the
     * picker.
     */
    fun toggleLongLiveApp(isChecked: Boolean) {
        if (this.longLiveAppPref.isChecked) {
            if (isChecked && !this.isRefreshing) {
                // The method returns right after the dialog is shown. What follows depends on the
                // dialog's two listeners, which both receive this fragment.
                val builder = AlertDialog.Builder(this.activity)
                builder.setTitle(com.samsung.android.almenex.R.string.str_force_keep_process_title)
                builder.setMessage(com.samsung.android.almenex.R.string.str_force_keep_process_warring)
                builder.setPositiveButton(
                    com.samsung.android.almenex.R.string.str_ok,
                    LongLiveAppClickListener(this)
                )
                    .setOnCancelListener(LongLiveAppCancelListener(this))
                builder.create().show()
                return
            }
            // Opens the package picker with the currently stored package. Request code 3 is the
            // one that onActivityResult matches.
            val intent = Intent(this.activity, LongLiveAppPackageList::class.java)
            intent.putExtra(
                "keep_process_package_name",
                this.settingsStore.getString(SettingsKey.LONG_LIVE_APP_PACKAGE_NAME)
            )
            intent.setFlags(536870912)
            this.startActivityForResult(intent, 3)
            return
        }
        // When the switch is unchecked, the package is cleared to 0 in both stores and the summary
        // goes back to the description text in the off color. Analytics records None.
        this.settingsStore.saveSetting(0, "longLiveAppPackageName")
        val prefItem = this.longLiveAppPref
        prefItem.setSummary(prefItem.context.getString(com.samsung.android.almenex.R.string.str_force_keep_process_description))
        this.settingsStore.setValue(SettingsKey.LONG_LIVE_APP_PACKAGE_NAME, "0")
        SeslSummaryColor.apply(this.longLiveAppPref, getResources().getColor(com.samsung.android.almenex.R.color.buttonTextColor))
        AnalyticsFacade.saveSetting(SASetting.LongLiveApp("None"))
    }

    /**
     * Runs before the preference takes the new value, so the handlers, which read the checked
     * states, run on the next pass of the main loop. Accepts every change.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // The key is read now, outside the posted block. newValue is captured as it was passed in.
        val key = preference.key
        this.mainHandler.post {
            when {
                // For the master key, writes 1 when newValue is true and 0 for anything else, then
                // lets refreshState rebuild the screen from the secure setting.
                this.prefKey.getMaster() == key -> {
                    Settings.Secure.putInt(this.activity.contentResolver, "almenex_master_setting", if (newValue == true) 1 else 0)
                    refreshState()
                }
                // Only the long-press and density switches themselves arrive here, because their
                // boxes have no change listener.
                isToggleLongPressKey(key) -> onToggleLongPressChanged(key)
                isCustomDensityKey(key) -> onCustomDensityChanged(key)
                // Any other key falls through to switchSettings. A key that is not in that map is
                // ignored, and a mapped key stores newValue as given.
                this.prefKey.getLongLiveApp() == key -> toggleLongLiveApp(newValue == true)
                else -> switchSettings()[key]?.let { this.settingsStore.saveSetting(newValue, it.repositoryKey) }
            }
        }
        // Returning true lets the preference keep the new value, which the posted handlers read
        // through isChecked.
        return true
    }

    /**
     * The plain switches and the settings they store.
     */
    fun switchSettings(): Map<String, SettingsKey> = mapOf(
        this.prefKey.getStayFocus() to SettingsKey.STAY_FOCUS,
        this.prefKey.getSplitGuideView() to SettingsKey.SPLIT_GUIDE_VIEW_ENABLED,
        this.prefKey.getEnsureLaunchSplit() to SettingsKey.ENSURE_LAUNCH_SPLIT,
        this.prefKey.getBlockedMinimizeFreeform() to SettingsKey.BLOCKED_MINIMIZE_FREEFORM,
        this.prefKey.getHighResolutionsForExternalDisplay() to SettingsKey.HIGH_RESOLUTION_EXTERNAL_DISPLAY,
        this.prefKey.getAutoHideStatusBar().toString() to SettingsKey.AUTO_HIDE_STATUS_BAR,
        this.prefKey.getAutoHideNavigationBar().toString() to SettingsKey.AUTO_HIDE_NAVIGATION_BAR
    )

    /**
     * Routes clicks by key. The two showcase entries open ExtendedLayoutActivity, the corner
     * gesture entry opens a system settings screen, and the four checkboxes reuse the change
     * handlers.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val key = preference.key
        Log.d("AlmeNexApp-Main", "click key : $key")
        if (this.prefKey.getTabletStar().equals(preference.key)) {
            val immutableLayoutActivity = this.activity
            val layoutIntent = Intent(
                immutableLayoutActivity,
                ExtendedLayoutActivity::class.java
            )
            // The tablet entry passes layout type 3 and its own title resource as extras.
            layoutIntent.putExtra("layout_type", 3)
            layoutIntent.putExtra(
                "title_res_id",
                com.samsung.android.almenex.R.string.str_tabletstar
            )
            immutableLayoutActivity.startActivity(layoutIntent)
        } else if (this.prefKey.getTorriDor().equals(preference.key)) {
            val immutableLayoutActivity2 = this.activity
            val foldLayoutIntent = Intent(
                immutableLayoutActivity2,
                ExtendedLayoutActivity::class.java
            )
            // Same launch as the tablet entry, with layout type 2 and the torriDor title.
            foldLayoutIntent.putExtra("layout_type", 2)
            foldLayoutIntent.putExtra(
                "title_res_id",
                com.samsung.android.almenex.R.string.str_torridor
            )
            immutableLayoutActivity2.startActivity(foldLayoutIntent)
        } else if (preference.key.equals(goToCornerGesturePref.key)) {
            // The intent is cached on featureChecker.helper, and the lock keeps two clicks from
            // both building it at the same moment.
            val paragraphMark = this.featureChecker.helper
            synchronized(paragraphMark) {
                try {
                    // The Labs settings intent is built once and reused
                    if ((paragraphMark.labsIntent as Intent?) == null) {
                        // Built on the first click and stored on the helper, so later clicks reuse
                        // it with the same action, component and flags.
                        val labsIntent = Intent()
                        paragraphMark.labsIntent = labsIntent
                        labsIntent.action = "com.samsung.settings.LABS_SETTINGS"
                        (paragraphMark.labsIntent as Intent).setClassName(
                            "com.android.settings",
                            "com.android.settings.Settings\$SwipeForPopupViewSettingsActivity"
                        )
                        (paragraphMark.labsIntent as Intent).flags = 335544320
                    }
                    (paragraphMark.context as Context).startActivity(paragraphMark.labsIntent as Intent)
                } catch (throwable: Exception) {
                    // Any failure to start the activity is shown in a toast with the exception
                    // text and logged, instead of propagating out of the click handler.
                    Toast.makeText(
                        paragraphMark.context as Context,
                        "Fail to go to Labs! error=$throwable",
                        1
                    ).show()
                    Log.e("GoToSettings", "Exception : $throwable")
                }
            }
        } else if (isToggleLongPressKey(key)) {
            // Checkbox clicks are handled here because the boxes have click listeners but no
            // change listener.
            onToggleLongPressChanged(key)
        } else if (isCustomDensityKey(key)) {
            onCustomDensityChanged(key)
        }
        // False is returned for every key, including the ones handled above.
        return false
    }

    /**
     * Maps the changed control to a long-press mode, keeps the boxes consistent, then saves the
     * mode and reports it to analytics.
     */
    fun onToggleLongPressChanged(key: String?) {
        // 0 = off, 1 = split view, 2 = freeform
        val longPressMode = when {
            // Turning the switch on shows both boxes and pre-checks split, giving mode 1. Turning
            // it off hides and unchecks both boxes, giving 0.
            prefKey.getToggleLongPress().equals(key) -> {
                this.toggleLongPressSplitBox.setVisible(this.toggleLongPressSwitch.isChecked)
                this.toggleLongPressFreeformBox.setVisible(this.toggleLongPressSwitch.isChecked)
                if (this.toggleLongPressSwitch.isChecked) {
                    this.toggleLongPressSplitBox.setChecked(true)
                    1
                } else {
                    this.toggleLongPressSplitBox.setChecked(false)
                    this.toggleLongPressFreeformBox.setChecked(false)
                    0
                }
            }

            // After either box branch, exactly one box is checked: the clicked box unchecks its
            // sibling, and unchecking the only checked box re-checks it. For example, unchecking
            // split while freeform is also unchecked re-checks split.
            prefKey.getToggleLongPressSplit().equals(key) -> {
                if (this.toggleLongPressSplitBox.isChecked) {
                    this.toggleLongPressFreeformBox.setChecked(false)
                } else if (!this.toggleLongPressFreeformBox.isChecked) {
                    this.toggleLongPressSplitBox.setChecked(true)
                }
                1
            }

            prefKey.getToggleLongPressFreeform().equals(key) -> {
                if (this.toggleLongPressFreeformBox.isChecked) {
                    this.toggleLongPressSplitBox.setChecked(false)
                } else if (!this.toggleLongPressSplitBox.isChecked) {
                    this.toggleLongPressFreeformBox.setChecked(true)
                }
                2
            }

            else -> 0
        }
        // A null or unrecognised key falls to mode 0, which is saved and reported like any other
        // mode.
        this.settingsStore.saveSetting(longPressMode, "recentsLongPress")
        AnalyticsFacade.saveSetting(SASetting.ToggleLongPress(longPressMode))
    }

    /**
     * With this fragment it registers the change listener, and with null it clears it. This covers
     * the master switch, the long-live app switch and the plain switches; the checkboxes are not
     * included.
     */
    fun setPreferenceListener(listener: AlmeNexSettingsFragment?) {
        this.longLiveAppPref.onPreferenceChangeListener = listener
        this.stayFocusSwitch.onPreferenceChangeListener = listener
        this.toggleLongPressSwitch.onPreferenceChangeListener = listener
        this.customDensitySwitch.onPreferenceChangeListener = listener
        this.splitGuideViewSwitch.onPreferenceChangeListener = listener
        this.ensureLaunchSplitSwitch.onPreferenceChangeListener = listener
        this.blockedMinimizeFreeformSwitch.onPreferenceChangeListener = listener
        this.highResExternalDisplaySwitch.onPreferenceChangeListener = listener
        this.autoHideStatusBarSwitch.onPreferenceChangeListener = listener
        this.autoHideNavigationBarSwitch.onPreferenceChangeListener = listener
        this.masterSwitch.onPreferenceChangeListener = listener
    }

    /**
     * Click listeners cover the two showcase entries, the corner gesture entry and the four
     * checkboxes. None of the switches get one.
     */
    fun setClickListener(preferenceClickListener: AlmeNexSettingsFragment?) {
        this.tabletStarPref.onPreferenceClickListener = preferenceClickListener
        this.torriDorPref.onPreferenceClickListener = preferenceClickListener
        this.toggleLongPressSplitBox.onPreferenceClickListener = preferenceClickListener
        this.toggleLongPressFreeformBox.onPreferenceClickListener = preferenceClickListener
        this.customDensitySplitBox.onPreferenceClickListener = preferenceClickListener
        this.customDensityFreeformBox.onPreferenceClickListener = preferenceClickListener
        this.goToCornerGesturePref.onPreferenceClickListener = preferenceClickListener
    }

    /**
     * Copies persisted state into the widgets. The master switch comes from the secure setting and
     * the rest from settingsStore after reloadCache.
     */
    fun refreshState() {
        val masterEnabled =
            Settings.Secure.getInt(this.activity.contentResolver, "almenex_master_setting", 0) == 1
        this.masterSwitch.setChecked(masterEnabled)
        // Unlike onCreatePreferences, this branch can make the master category visible again.
        if (masterEnabled) {
            this.groupMasterCategory.setVisible(true)
            this.masterSwitch.setTitle(com.samsung.android.almenex.R.string.str_master_title_on)
        } else {
            this.groupMasterCategory.setVisible(false)
            this.masterSwitch.setTitle(com.samsung.android.almenex.R.string.str_master_title_off)
        }
        // isRefreshing stays true across the reads below and is cleared before updateEnabledState
        // runs.
        this.isRefreshing = true
        this.settingsStore.reloadCache()
        if (multiWindowBridge.isFreeformToggleSupported()) {
            // A stored 1 checks the split box and a stored 2 checks the freeform box. Any other
            // nonzero value turns the switch on with both boxes unchecked, and 0 turns it off and
            // hides the boxes.
            val longPressValue = settingsStore.getInt(SettingsKey.RECENTS_LONG_PRESS)
            toggleLongPressSwitch.setChecked(longPressValue != 0)
            toggleLongPressSplitBox.setChecked(toggleLongPressSwitch.isChecked && longPressValue == 1)
            toggleLongPressFreeformBox.setChecked(toggleLongPressSwitch.isChecked && longPressValue == 2)
            toggleLongPressFreeformBox.setVisible(toggleLongPressSwitch.isChecked)
            toggleLongPressSplitBox.setVisible(toggleLongPressSwitch.isChecked)
        }

        
        val longLiveApp = settingsStore.getString(SettingsKey.LONG_LIVE_APP_PACKAGE_NAME)
        // The empty string and "0" both mean no package. Otherwise the switch is forced on, with
        // the package as its summary.
        if (longLiveApp.isNotEmpty() && longLiveApp != "0") {
            longLiveAppPref.setChecked(true)
            longLiveAppPref.setSummary(longLiveApp)
            SeslSummaryColor.apply(longLiveAppPref, getResources().getColor(com.samsung.android.almenex.R.color.buttonOnTextColor))
        } else {
            longLiveAppPref.setChecked(false)
            SeslSummaryColor.apply(longLiveAppPref, getResources().getColor(com.samsung.android.almenex.R.color.buttonTextColor))
        }

        // The switch follows the stored value read as a boolean, while its boxes come from bits 2
        // and 4 of the same key read as an int. A stored 4 leaves split unchecked and freeform
        // checked.
        val customDensityEnabled = settingsStore.getBoolean(SettingsKey.CUSTOM_DENSITY)
        customDensitySwitch.setChecked(customDensityEnabled)
        customDensitySplitBox.setVisible(customDensitySwitch.isChecked)
        customDensityFreeformBox.setVisible(customDensitySwitch.isChecked)
        if (customDensitySwitch.isChecked) {
            val customDensityValue = settingsStore.getInt(SettingsKey.CUSTOM_DENSITY)
            val splitEnabled = (customDensityValue and 2) != 0
            val freeformEnabled = (customDensityValue and 4) != 0
            customDensitySplitBox.setChecked(splitEnabled)
            customDensityFreeformBox.setChecked(freeformEnabled)
        } else {
            customDensitySplitBox.setChecked(false)
            customDensityFreeformBox.setChecked(false)
        }

        // Both of these switches are refreshed only when the platform supports them. Otherwise
        // their checked state is left as it was.
        if (multiWindowBridge.isBlockedMinimizeFreeformSupported()) {
            val persistBlockEnabled = settingsStore.getBoolean(SettingsKey.BLOCKED_MINIMIZE_FREEFORM)
            blockedMinimizeFreeformSwitch.setChecked(persistBlockEnabled)
        }

        if (multiWindowBridge.isHighResolutionSupported()) {
            val forceHighResEnabled = settingsStore.getBoolean(SettingsKey.HIGH_RESOLUTION_EXTERNAL_DISPLAY)
            highResExternalDisplaySwitch.setChecked(forceHighResEnabled)
        }

        if (multiWindowBridge.canEnterDesktopMode()) {
            // The auto-hide switches are shown only when this two-int method exists.
            // Otherwise they are left unchanged.
            val autoHideMethodExists = try {
                (multiWindowBridge.owner as Class<*>)
                    .getMethod("updateSystemBarVis", Integer.TYPE, Integer.TYPE) != null
            } catch (e11: Exception) {
                // A failed lookup is logged and counts as a missing method.
                ExceptionLogger.log(
                    e11,
                    StringBuilder("isAutoHideSystemBarMethodExist : "),
                    "AlmeNexApp-RefMWM"
                )
                false
            }
            if (autoHideMethodExists) {
                val autoHideStatusEnabled = settingsStore.getBoolean(SettingsKey.AUTO_HIDE_STATUS_BAR)
                autoHideStatusBarSwitch.setChecked(autoHideStatusEnabled)
                autoHideStatusBarSwitch.setVisible(true)
                val autoHideNavEnabled = settingsStore.getBoolean(SettingsKey.AUTO_HIDE_NAVIGATION_BAR)
                autoHideNavigationBarSwitch.setChecked(autoHideNavEnabled)
                autoHideNavigationBarSwitch.setVisible(true)
            }
        }

        
        // Stay focus, split guide and ensure-launch-split are refreshed unconditionally, even when
        // onCreatePreferences hid them.
        val stayFocusEnabled = settingsStore.getBoolean(SettingsKey.STAY_FOCUS)
        stayFocusSwitch.setChecked(stayFocusEnabled)

        
        val splitGuideEnabled = settingsStore.getBoolean(SettingsKey.SPLIT_GUIDE_VIEW_ENABLED)
        splitGuideViewSwitch.setChecked(splitGuideEnabled)

        val ensureSplitEnabled = settingsStore.getBoolean(SettingsKey.ENSURE_LAUNCH_SPLIT)
        ensureLaunchSplitSwitch.setChecked(ensureSplitEnabled)

        
        // Enabled states are recomputed last, once the master switch has its fresh checked value.
        this.isRefreshing = false
        updateEnabledState()
    }

    /**
     * Returns early while masterSwitch.isChecked is false, leaving every enabled state as it was. The
     * high-resolution, auto-hide and long-live app preferences are never enabled or disabled here.
     */
    fun updateEnabledState() {
        if (!this.masterSwitch.isChecked) {
            return
        }
        // With master on, the eleven preferences below are enabled exactly when AlmeNexStaticValue
        // reports multi-window as enabled.
        val isMultiWindowEnabled = AlmeNexStaticValue.isMultiWindowEnabled()
        this.toggleLongPressSwitch.setEnabled(isMultiWindowEnabled)
        this.toggleLongPressSplitBox.setEnabled(isMultiWindowEnabled)
        this.toggleLongPressFreeformBox.setEnabled(isMultiWindowEnabled)
        this.customDensitySwitch.setEnabled(isMultiWindowEnabled)
        this.customDensitySplitBox.setEnabled(isMultiWindowEnabled)
        this.customDensityFreeformBox.setEnabled(isMultiWindowEnabled)
        this.stayFocusSwitch.setEnabled(isMultiWindowEnabled)
        this.splitGuideViewSwitch.setEnabled(isMultiWindowEnabled)
        this.blockedMinimizeFreeformSwitch.setEnabled(isMultiWindowEnabled)
        this.goToCornerGesturePref.setEnabled(isMultiWindowEnabled)
        this.ensureLaunchSplitSwitch.setEnabled(isMultiWindowEnabled)
    }

    /**
     * Handles only request code 3 from the picker started in toggleLongLiveApp. A missing result
     * intent leaves everything unchanged.
     */
    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        if (i == 3 && intent != null) {
            val packageName = intent.getStringExtra("selected_app_name")
            // The name goes to the summary and the store as returned. Only the analytics event
            // substitutes Unknown when the name is null.
            this.longLiveAppPref.setSummary(packageName)
            SeslSummaryColor.apply(this.longLiveAppPref, this.getResources().getColor(com.samsung.android.almenex.R.color.buttonOnTextColor))
            this.settingsStore.setValue(SettingsKey.LONG_LIVE_APP_PACKAGE_NAME, packageName)
            AnalyticsFacade.saveSetting(SASetting.LongLiveApp(packageName ?: "Unknown"))
        }
    }
}

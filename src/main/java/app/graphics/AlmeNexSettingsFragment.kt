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
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat

import com.samsung.android.analytics.SASetting
import com.samsung.android.almenex.domain.PrefKey
import com.samsung.android.almenex.domain.Rune
import com.samsung.android.almenex.view.ExtendedLayoutActivity
import com.samsung.android.almenex.view.LongLiveAppPackageList
import com.samsung.systemui.splugins.almenex.AlmeNexStaticValue

import adapters.ItemAdapter
import analytics.logging.AnalyticsFacade
import app.jalronex.gts.BasePreferenceFragment
import app.jalronex.gts.PreferenceChangeListener
import app.jalronex.gts.PreferenceHost
import app.common.device.RuneFeatures
import app.common.device.SPluginVersionsReflector
import app.common.history.MultiWindowManagerProxy
import app.dispatch2.TaskRunnable2
import app.almenex.settings.SettingsKey
import app.almenex.settings.SettingsRepository
import app.receiver.AppCompatBaseActivity
import diagnostics.ExceptionLogger

/**
 * Settings screen that registers itself as both the click listener and the change listener of its
 * preferences. Listeners are attached at the end of onCreatePreferences and detached in onDestroy.
 */
class AlmeNexSettingsFragment : BasePreferenceFragment(), PreferenceHost, PreferenceChangeListener {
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

    var screenController: ColorPickerHolder? = null

    lateinit var highResExternalDisplaySwitch: SwitchPreferenceCompat

    lateinit var longLiveAppPref: SwitchPreferenceCompat

    lateinit var masterSwitch: SwitchPreferenceCompat

    val mainHandler: Handler

    /**
     * Started in init and quit in onDestroy, so it lives exactly as long as the fragment instance.
     */
    val workerThread: HandlerThread = HandlerThread("")

    val multiWindowBridge: MultiWindowManagerProxy = MultiWindowManagerProxy()

    /**
     * True only while refreshState runs. toggleLongLiveApp checks it so that no warning dialog is
     * raised during that pass.
     */
    var isRefreshing: Boolean = false

    /**
     * Stays false unless the device is a fold or flip device and the current user id is 0. It
     * gates the torriDor entry.
     */
    var isOwnerUser: Boolean = false

    lateinit var platformVersionProvider: SPluginVersionsReflector

    lateinit var prefKey: PrefKey

    lateinit var settingsStore: SettingsRepository

    lateinit var splitGuideViewSwitch: SwitchPreferenceCompat

    lateinit var stayFocusSwitch: SwitchPreferenceCompat

    lateinit var tabletStarPref: Preference

    lateinit var toggleLongPressFreeformBox: CheckBoxPreference

    lateinit var toggleLongPressSplitBox: CheckBoxPreference

    lateinit var toggleLongPressSwitch: SwitchPreferenceCompat

    init {
        this.workerThread.start()
        this.mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Calls setClickListener and setPreferenceListener, which read lateinit preferences. Both
     * require onCreatePreferences to have run first.
     */
    override fun onDestroy() {
        this.mCalled = true
        setClickListener(null)
        setPreferenceListener(null)
        this.workerThread.quitSafely()
    }

    /**
     * Refreshes first, then handles a search_key from the launching intent once. The intent is
     * then cleared, so a later resume does not post the same key again.
     */
    override fun onResume() {
        this.mCalled = true
        refreshState()
        val intent = getHostActivity().intent
        if (intent != null) {
            val screenKey = intent.getStringExtra("search_key")
            val controller = this.screenController
            if (controller != null && screenKey != null) {
                // Only posted when a controller exists, which needs createPreferenceController to
                // have run.
                controller.handler.post(TaskRunnable2(1, controller, screenKey))
            }
            getHostActivity().intent = null
        }
    }

    override fun createPreferenceController(preferenceScreen: PreferenceScreen): ItemAdapter {
        // Kept so onResume can forward a search_key to it.
        return ColorPickerHolder(preferenceScreen).also { this.screenController = it }
    }

    /**
     * Order matters. Preferences must be inflated before any findPreference, and prefKey must
     * exist before the lookups. Listeners are attached only at the very end, after all initial
     * state has been written.
     */
    override fun onCreatePreferences(bundle: String?) {
        this.setPreferencesFromResource(com.samsung.android.almenex.R.xml.pref_settings, bundle)
        this.activity = this.getHostActivity()
        this.settingsStore = SettingsRepository(this.activity, false)
        this.prefKey = PrefKey(this.activity)
        this.featureChecker = RuneFeatures(this.activity)
        this.platformVersionProvider = SPluginVersionsReflector(this.activity)
        val isDualScreen = this.featureChecker.isFoldDevice
        if (isDualScreen || this.featureChecker.isFlipDevice) {
            // User id 0 is the only user that gets the torriDor entry. On other devices the check
            // is skipped and isOwnerUser stays false.
            this.isOwnerUser = UserHandle.semGetMyUserId() == 0
        }
        this.groupMasterCategory = this.findPreference(this.prefKey.getGroupMaster()) as PreferenceCategory
        this.masterSwitch = this.findPreference(this.prefKey.getMaster()) as SwitchPreferenceCompat
        this.groupILovePref = this.findPreference(this.prefKey.getGroupILove()) as PreferenceCategory
        this.tabletStarPref = this.findPreference(this.prefKey.getTabletStar())
        this.torriDorPref = this.findPreference(this.prefKey.getTorriDor())
        this.toggleLongPressSwitch =
            this.findPreference(this.prefKey.getToggleLongPress()) as SwitchPreferenceCompat
        this.toggleLongPressSplitBox =
            this.findPreference(this.prefKey.getToggleLongPressSplit()) as CheckBoxPreference
        this.toggleLongPressFreeformBox =
            this.findPreference(this.prefKey.getToggleLongPressFreeform()) as CheckBoxPreference
        this.longLiveAppPref = this.findPreference(this.prefKey.getLongLiveApp()) as SwitchPreferenceCompat
        this.customDensitySwitch = this.findPreference(this.prefKey.getCustomDensity()) as SwitchPreferenceCompat
        this.customDensitySplitBox =
            this.findPreference(this.prefKey.getCustomDensitySplit()) as CheckBoxPreference
        this.customDensityFreeformBox =
            this.findPreference(this.prefKey.getCustomDensityFreeform()) as CheckBoxPreference
        this.stayFocusSwitch = this.findPreference(this.prefKey.getStayFocus()) as SwitchPreferenceCompat
        this.splitGuideViewSwitch =
            this.findPreference(this.prefKey.getSplitGuideView()) as SwitchPreferenceCompat
        this.ensureLaunchSplitSwitch =
            this.findPreference(this.prefKey.getEnsureLaunchSplit()) as SwitchPreferenceCompat
        this.blockedMinimizeFreeformSwitch =
            this.findPreference(this.prefKey.getBlockedMinimizeFreeform()) as SwitchPreferenceCompat
        this.groupDexCategory = this.findPreference(this.prefKey.getGroupDex()) as PreferenceCategory
        this.highResExternalDisplaySwitch =
            this.findPreference(this.prefKey.getHighResolutionsForExternalDisplay()) as SwitchPreferenceCompat
        this.autoHideStatusBarSwitch =
            this.findPreference(this.prefKey.getAutoHideStatusBar()) as SwitchPreferenceCompat
        this.autoHideNavigationBarSwitch =
            this.findPreference(this.prefKey.getAutoHideNavigationBar()) as SwitchPreferenceCompat
        this.groupNotchCategory = this.findPreference(this.prefKey.getGroupNotch()) as PreferenceCategory
        this.goToCornerGesturePref = this.findPreference(this.prefKey.getGoToCornerGestureSettings())
        // Stored in a static field on Rune, so anything reading it depends on this screen having
        // been created.
        Rune.PLATFORM_VERSION_ALMENEX = platformVersionProvider.getPlatformVersion()
        Log.v("AlmeNexApp-Main", "PLATFORM_VERSION_ALMENEX : " + Rune.PLATFORM_VERSION_ALMENEX)
        // Written unconditionally every time the screen is created.
        this.settingsStore.saveSetting(false, "persistFreeformBounds")
        this.settingsStore.setValue(SettingsKey.DIVIDER_COLOR_RECENTLY_LIST, "")
        // When the toggle is unsupported, the stored long-press mode is forced to 0 so it matches
        // the state applied below.
        if (!this.multiWindowBridge.isFreeformToggleSupported()) {
            this.settingsStore.saveSetting(0, "recentsLongPress")
            this.toggleLongPressSwitch.I(false)
            this.toggleLongPressSwitch.F(false)
            this.toggleLongPressSplitBox.F(false)
            this.toggleLongPressFreeformBox.F(false)
        }
        // The platform exposes custom density only if the multi-window manager has the method
        val isCustomDpiSupported = try {
            (this.multiWindowBridge.owner as Class<*>).getMethod(
                "setCustomDensityEnabled",
                Integer.TYPE
            ) != null
        } catch (e5: Exception) {
            // Any reflection failure, whether a missing method or targetClass not being a Class,
            // is logged and treated as unsupported. getMethod throws rather than returning null,
            // so the null check never decides the result.
            ExceptionLogger.log(e5, StringBuilder("setCustomDensityEnabled : "), "AlmeNexApp-RefMWM")
            false
        }
        if (isCustomDpiSupported) {
            // Both boxes take the switch's e0.
            val customDpiEnabled = this.customDensitySwitch.e0
            this.customDensitySplitBox.F(customDpiEnabled)
            this.customDensityFreeformBox.F(customDpiEnabled)
        } else {
            this.customDensitySwitch.F(false)
            this.customDensitySplitBox.F(false)
            this.customDensityFreeformBox.F(false)
        }
        // The summary combines this preference's current p text with the popup view label through
        // the str_spin_off format.
        val gestureLabel = this.goToCornerGesturePref.p.toString()
        val popupViewLabel =
            this.activity.getString(com.samsung.android.almenex.R.string.str_spin_off_to_multiwindow)
        val formattedSummary =
            this.activity.getString(com.samsung.android.almenex.R.string.str_spin_off, gestureLabel, popupViewLabel)
        this.goToCornerGesturePref.D(formattedSummary)
        

        if (multiWindowBridge.isBlockedMinimizeFreeformSupported()) {
            blockedMinimizeFreeformSwitch.F(true)
        }

        // The group starts with F(false). Either the tablet branch or the owner branch below
        // passes true, and neither passes false again. The group therefore ends with true if at
        // least one entry applies.
        this.groupILovePref.F(false)
        if (this.featureChecker.isTabletDevice && this.featureChecker.supportsOrientationControl()) {
            this.groupILovePref.F(true)
            this.tabletStarPref.F(true)
            val tabletStarText: Spanned =
                Html.fromHtml("I <font color=#FF0000>\u2661</font> Galaxy Tablet", 0)
            // Assigns p and calls k only when the text differs, so repeated creation does not redo
            // either.
            if (!TextUtils.equals(tabletStarText, this.tabletStarPref.p)) {
                this.tabletStarPref.p = tabletStarText
                this.tabletStarPref.k()
            }
        } else {
            this.tabletStarPref.F(false)
        }
        if (this.isOwnerUser) {
            this.groupILovePref.F(true)
            this.torriDorPref.F(true)
            val torriDorText: Spanned =
                Html.fromHtml("I <font color=#0000FF>\u2661</font> Galaxy Foldable", 0)
            if (!TextUtils.equals(torriDorText, this.torriDorPref.p)) {
                this.torriDorPref.p = torriDorText
                this.torriDorPref.k()
            }
        } else {
            this.torriDorPref.F(false)
        }

        
        // When this flag is set, the long-live app setting is cleared under both keys, so no stale
        // package survives.
        if (featureChecker.readFlag(
                "supportDedicatedMemory",
                "FW_DEDICATED_MEMORY"
            )
        ) {
            longLiveAppPref.F(false)
            settingsStore.saveSetting(0, "longLiveAppPackageName")
            settingsStore.setValue(SettingsKey.LONG_LIVE_APP, "0")
        } else if (longLiveAppPref.e0) {
            val savedPackage = settingsStore.getString(SettingsKey.LONG_LIVE_APP)
            // "0" is the stored value for "no app", as is an empty string. Only a real package
            // name is shown.
            if (savedPackage.isNotEmpty() && savedPackage != "0") {
                longLiveAppPref.J(savedPackage)
                longLiveAppPref.b0 = getResources().getColor(com.samsung.android.almenex.R.color.buttonOnTextColor)
                longLiveAppPref.a0 = true
            }
        }

        if (this.featureChecker.readFlag(
                "supportDexFeature",
                "DW_EXTERNAL_DISPLAY_POLICY"
            )
        ) {
            this.groupDexCategory.F(true)
        }

        // && short-circuits, so the reflective lookup is tried only on fold or tablet devices, or
        // when the platform version is at least 160000. A failed lookup is logged and counts as
        // false.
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
        this.ensureLaunchSplitSwitch.F(canEnsureLaunchSplit)
        this.groupNotchCategory.F(true)

        // Same reflective check as above. The switch receives true only if the method exists.
        val isStayFocusSupported = try {
            (this.multiWindowBridge.owner as Class<*>).getMethod(
                "setStayFocusActivityEnabled",
                java.lang.Boolean.TYPE
            ) != null
        } catch (e11: Exception) {
            ExceptionLogger.log(e11, StringBuilder("isSupportStayFocus : "), "AlmeNexApp-RefMWM")
            false
        }
        this.stayFocusSwitch.F(isStayFocusSupported)

        // A missing value reads as 0, and only exactly 1 counts as enabled.
        val masterEnabled =
            Settings.Secure.getInt(this.activity.contentResolver, "almenex_master_setting", 0) == 1
        this.masterSwitch.I(masterEnabled)
        // Here the category only ever receives F(false). refreshState is what passes true when the
        // master setting is on.
        if (!masterEnabled) {
            this.groupMasterCategory.F(false)
            this.masterSwitch.E(com.samsung.android.almenex.R.string.str_master_title_off)
        } else {
            this.masterSwitch.E(com.samsung.android.almenex.R.string.str_master_title_on)
        }
        // Runs before the listeners are attached.
        updateEnabledState()
        setClickListener(this)
        setPreferenceListener(this)
    }

    /**
     * True for the main custom density switch and for either of its two boxes.
     */
    fun isCustomDensityKey(key: String): Boolean {
        return (this.prefKey.getCustomDensity().equals(key) || this.prefKey.getCustomDensitySplit()
            .equals(key)) || this.prefKey.getCustomDensityFreeform().equals(key)
    }

    /**
     * True for the main long-press switch and for either of its two boxes.
     */
    fun isToggleLongPressKey(key: String): Boolean {
        return (this.prefKey.getToggleLongPress().equals(key) || this.prefKey.getToggleLongPressSplit()
            .equals(key)) || this.prefKey.getToggleLongPressFreeform().equals(key)
    }

    /**
     * The stored value is a bit mask: 2 for split view, 4 for freeform. For example, with 6
     * stored, unchecking freeform gives 6 and not 4, which is 2. Checking split with 0 stored
     * gives 2. For the main switch key, neither branch changes the value, so the current mask is
     * re-applied and saved.
     */
    fun onCustomDensityChanged(key: String) {
        this.customDensitySplitBox.F(this.customDensitySwitch.e0)
        this.customDensityFreeformBox.F(this.customDensitySwitch.e0)
        // When the switch is off, both boxes are unchecked and the stored value and bridge are set
        // to 0 before the mask is read below.
        if (!this.customDensitySwitch.e0) {
            this.customDensitySplitBox.I(false)
            this.customDensityFreeformBox.I(false)
            this.settingsStore.setValue(SettingsKey.CUSTOM_DENSITY, "0")
            this.multiWindowBridge.setCustomDensityEnabled(0)
        }
        // Bit 2 marks split view, bit 4 marks freeform windows
        var dpiValue = this.settingsStore.getInt(SettingsKey.CUSTOM_DENSITY)
        if (this.prefKey.getCustomDensitySplit().equals(key)) {
            dpiValue = if (this.customDensitySplitBox.e0) {
                dpiValue or 2
            } else {
                dpiValue and 2.inv()
            }
        } else if (this.prefKey.getCustomDensityFreeform().equals(key)) {
            dpiValue = if (this.customDensityFreeformBox.e0) {
                dpiValue or 4
            } else {
                dpiValue and 4.inv()
            }
        }
        this.multiWindowBridge.setCustomDensityEnabled(dpiValue)
        this.settingsStore.saveSetting(dpiValue, "customDensity")
        AnalyticsFacade.saveSetting(SASetting.CustomDensity(dpiValue))
    }

    /**
     * There are three paths. If checked outside a refresh, a warning dialog is shown and the
     * method returns. If checked during a refresh, the app picker opens with the current package.
     * If unchecked, the stored package is cleared to "0" and the description summary is restored.
     */
    fun toggleLongLiveApp(isChecked: Boolean) {
        if (this.longLiveAppPref.e0) {
            if (isChecked && !this.isRefreshing) {
                val builder = AlertDialog.Builder(this.activity)
                builder.setTitle(com.samsung.android.almenex.R.string.str_force_keep_process_title)
                builder.setMessage(com.samsung.android.almenex.R.string.str_force_keep_process_warring)
                builder.setPositiveButton(
                    com.samsung.android.almenex.R.string.str_ok,
                    ClickDialogListener(this, 0)
                )
                    .setOnCancelListener(CancelListener(this, 0))
                builder.create().show()
                return
            }
            val intent = Intent(this.activity, LongLiveAppPackageList::class.java)
            intent.putExtra(
                "keep_process_package_name",
                this.settingsStore.getString(SettingsKey.LONG_LIVE_APP_PACKAGE_NAME)
            )
            intent.setFlags(536870912)
            // Request code 3 is the one onActivityResult matches.
            this.startActivityForResult(intent, 3)
            return
        }
        this.settingsStore.saveSetting(0, "longLiveAppPackageName")
        val prefItem = this.longLiveAppPref
        prefItem.J(prefItem.c.getString(com.samsung.android.almenex.R.string.str_force_keep_process_description))
        this.settingsStore.setValue(SettingsKey.LONG_LIVE_APP, "0")
        this.longLiveAppPref.b0 = getResources().getColor(com.samsung.android.almenex.R.color.buttonTextColor)
        this.longLiveAppPref.a0 = true
        AnalyticsFacade.saveSetting(SASetting.LongLiveApp("None"))
    }

    /**
     * Always returns false. Box clicks are routed here, through the click listener, rather than
     * through the change listener.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val key = preference.t
        Log.d("AlmeNexApp-Main", "click key : $key")
        if (this.prefKey.getTabletStar().equals(preference.t)) {
            val immutableLayoutActivity = this.activity
            val layoutIntent = Intent(
                immutableLayoutActivity,
                ExtendedLayoutActivity::class.java
            )
            // Tablet uses layout type 3; the fold entry below uses 2.
            layoutIntent.putExtra("layout_type", 3)
            layoutIntent.putExtra(
                "title_res_id",
                com.samsung.android.almenex.R.string.str_tabletstar
            )
            immutableLayoutActivity.startActivity(layoutIntent)
        } else if (this.prefKey.getTorriDor().equals(preference.t)) {
            val immutableLayoutActivity2 = this.activity
            val foldLayoutIntent = Intent(
                immutableLayoutActivity2,
                ExtendedLayoutActivity::class.java
            )
            foldLayoutIntent.putExtra("layout_type", 2)
            foldLayoutIntent.putExtra(
                "title_res_id",
                com.samsung.android.almenex.R.string.str_torridor
            )
            immutableLayoutActivity2.startActivity(foldLayoutIntent)
        } else if (preference.t.equals(goToCornerGesturePref.t)) {
            val paragraphMark = this.featureChecker.helper
            // The lock makes the lazy creation of the shared Labs intent happen once, even if two
            // clicks race.
            synchronized(paragraphMark) {
                try {
                    // The Labs settings intent is built once and reused
                    if ((paragraphMark.labsIntent as Intent?) == null) {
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
                    // A failed launch is reported with a toast and a log entry instead of
                    // propagating.
                    Toast.makeText(
                        paragraphMark.context as Context,
                        "Fail to go to Labs! error=$throwable",
                        1
                    ).show()
                    Log.e("GoToSettings", "Exception : $throwable")
                }
            }
        } else if (isToggleLongPressKey(key)) {
            onToggleLongPressChanged(key)
        } else if (isCustomDensityKey(key)) {
            onCustomDensityChanged(key)
        }
        return false
    }

    /**
     * The two boxes act like radio buttons. Checking one unchecks the other. Unchecking the only
     * checked one re-checks it, so at least one stays checked while the switch is on. Turning the
     * switch on selects split, mode 1.
     */
    fun onToggleLongPressChanged(key: String?) {
        // 0 = off, 1 = split view, 2 = freeform
        val longPressMode = when {
            prefKey.getToggleLongPress().equals(key) -> {
                this.toggleLongPressSplitBox.F(this.toggleLongPressSwitch.e0)
                this.toggleLongPressFreeformBox.F(this.toggleLongPressSwitch.e0)
                if (this.toggleLongPressSwitch.e0) {
                    this.toggleLongPressSplitBox.I(true)
                    1
                } else {
                    this.toggleLongPressSplitBox.I(false)
                    this.toggleLongPressFreeformBox.I(false)
                    0
                }
            }

            prefKey.getToggleLongPressSplit().equals(key) -> {
                if (this.toggleLongPressSplitBox.e0) {
                    this.toggleLongPressFreeformBox.I(false)
                } else if (!this.toggleLongPressFreeformBox.e0) {
                    this.toggleLongPressSplitBox.I(true)
                }
                1
            }

            prefKey.getToggleLongPressFreeform().equals(key) -> {
                if (this.toggleLongPressFreeformBox.e0) {
                    this.toggleLongPressSplitBox.I(false)
                } else if (!this.toggleLongPressSplitBox.e0) {
                    this.toggleLongPressFreeformBox.I(true)
                }
                2
            }

            else -> 0
        }
        // refreshState reads this back as RECENTS_LONG_PRESS. 0 turns the switch off, 1 checks
        // split, and 2 checks freeform.
        this.settingsStore.saveSetting(longPressMode, "recentsLongPress")
        AnalyticsFacade.saveSetting(SASetting.ToggleLongPress(longPressMode))
    }

    /**
     * Passing null detaches the fragment. Only preferences listed here reach the change listener.
     */
    fun setPreferenceListener(listener: AlmeNexSettingsFragment?) {
        this.longLiveAppPref.m = listener
        this.stayFocusSwitch.m = listener
        this.toggleLongPressSwitch.m = listener
        this.customDensitySwitch.m = listener
        this.splitGuideViewSwitch.m = listener
        this.ensureLaunchSplitSwitch.m = listener
        this.blockedMinimizeFreeformSwitch.m = listener
        this.highResExternalDisplaySwitch.m = listener
        this.autoHideStatusBarSwitch.m = listener
        this.autoHideNavigationBarSwitch.m = listener
        this.masterSwitch.m = listener
    }

    /**
     * Passing null detaches the fragment. The density and long-press boxes are handled through
     * clicks, not through the change listener.
     */
    fun setClickListener(preferenceClickListener: AlmeNexSettingsFragment?) {
        this.tabletStarPref.n = preferenceClickListener
        this.torriDorPref.n = preferenceClickListener
        this.toggleLongPressSplitBox.n = preferenceClickListener
        this.toggleLongPressFreeformBox.n = preferenceClickListener
        this.customDensitySplitBox.n = preferenceClickListener
        this.customDensityFreeformBox.n = preferenceClickListener
        this.goToCornerGesturePref.n = preferenceClickListener
    }

    /**
     * Re-syncs every control from Settings.Secure and settingsStore. isRefreshing brackets the
     * store reads, and updateEnabledState runs last on the new state.
     */
    fun refreshState() {
        val masterEnabled =
            Settings.Secure.getInt(this.activity.contentResolver, "almenex_master_setting", 0) == 1
        this.masterSwitch.I(masterEnabled)
        if (masterEnabled) {
            this.groupMasterCategory.F(true)
            this.masterSwitch.E(com.samsung.android.almenex.R.string.str_master_title_on)
        } else {
            this.groupMasterCategory.F(false)
            this.masterSwitch.E(com.samsung.android.almenex.R.string.str_master_title_off)
        }
        this.isRefreshing = true
        this.settingsStore.reload()
        // When unsupported, the long-press controls keep the state set in onCreatePreferences.
        if (multiWindowBridge.isFreeformToggleSupported()) {
            val longPressValue = settingsStore.getInt(SettingsKey.RECENTS_LONG_PRESS)
            toggleLongPressSwitch.I(longPressValue != 0)
            toggleLongPressSplitBox.I(toggleLongPressSwitch.e0 && longPressValue == 1)
            toggleLongPressFreeformBox.I(toggleLongPressSwitch.e0 && longPressValue == 2)
            toggleLongPressFreeformBox.F(toggleLongPressSwitch.e0)
            toggleLongPressSplitBox.F(toggleLongPressSwitch.e0)
        }

        
        val longLiveApp = settingsStore.getString(SettingsKey.LONG_LIVE_APP)
        // Uses the same "0" or empty sentinel for "no app" as onCreatePreferences.
        if (longLiveApp.isNotEmpty() && longLiveApp != "0") {
            longLiveAppPref.I(true)
            longLiveAppPref.J(longLiveApp)
            longLiveAppPref.b0 = getResources().getColor(com.samsung.android.almenex.R.color.buttonOnTextColor)
            longLiveAppPref.a0 = true
        } else {
            longLiveAppPref.I(false)
            longLiveAppPref.b0 = getResources().getColor(com.samsung.android.almenex.R.color.buttonTextColor)
            longLiveAppPref.a0 = true
        }

        val customDensityEnabled = settingsStore.getBoolean(SettingsKey.CUSTOM_DENSITY)
        customDensitySwitch.I(customDensityEnabled)
        customDensitySplitBox.F(customDensitySwitch.e0)
        customDensityFreeformBox.F(customDensitySwitch.e0)
        if (customDensitySwitch.e0) {
            val customDensityValue = settingsStore.getInt(SettingsKey.CUSTOM_DENSITY)
            // Decodes the mask written by onCustomDensityChanged. 6 checks both boxes, 2 checks
            // only split, and 4 checks only freeform.
            val splitEnabled = (customDensityValue and 2) != 0
            val freeformEnabled = (customDensityValue and 4) != 0
            customDensitySplitBox.I(splitEnabled)
            customDensityFreeformBox.I(freeformEnabled)
        } else {
            customDensitySplitBox.I(false)
            customDensityFreeformBox.I(false)
        }

        if (multiWindowBridge.isBlockedMinimizeFreeformSupported()) {
            val persistBlockEnabled = settingsStore.getBoolean(SettingsKey.BLOCKED_MINIMIZE_FREEFORM)
            blockedMinimizeFreeformSwitch.I(persistBlockEnabled)
        }

        if (multiWindowBridge.isHighResolutionSupported()) {
            val forceHighResEnabled = settingsStore.getBoolean(SettingsKey.HIGH_RESOLUTION_EXTERNAL_DISPLAY)
            highResExternalDisplaySwitch.I(forceHighResEnabled)
        }

        if (multiWindowBridge.canEnterDesktopMode()) {
            // The auto-hide switches receive F(true) only when this two-int method exists.
            // Otherwise they are left unchanged.
            val autoHideMethodExists = try {
                (multiWindowBridge.owner as Class<*>)
                    .getMethod("updateSystemBarVis", Integer.TYPE, Integer.TYPE) != null
            } catch (e11: Exception) {
                ExceptionLogger.log(
                    e11,
                    StringBuilder("isAutoHideSystemBarMethodExist : "),
                    "AlmeNexApp-RefMWM"
                )
                false
            }
            if (autoHideMethodExists) {
                val autoHideStatusEnabled = settingsStore.getBoolean(SettingsKey.AUTO_HIDE_STATUS_BAR)
                autoHideStatusBarSwitch.I(autoHideStatusEnabled)
                autoHideStatusBarSwitch.F(true)
                val autoHideNavEnabled = settingsStore.getBoolean(SettingsKey.AUTO_HIDE_NAVIGATION_BAR)
                autoHideNavigationBarSwitch.I(autoHideNavEnabled)
                autoHideNavigationBarSwitch.F(true)
            }
        }

        
        val stayFocusEnabled = settingsStore.getBoolean(SettingsKey.STAY_FOCUS)
        stayFocusSwitch.I(stayFocusEnabled)

        
        val splitGuideEnabled = settingsStore.getBoolean(SettingsKey.SPLIT_GUIDE_VIEW_ENABLED)
        splitGuideViewSwitch.I(splitGuideEnabled)

        val ensureSplitEnabled = settingsStore.getBoolean(SettingsKey.ENSURE_LAUNCH_SPLIT)
        ensureLaunchSplitSwitch.I(ensureSplitEnabled)

        
        this.isRefreshing = false
        updateEnabledState()
    }

    /**
     * Returns early while masterSwitch.e0 is false, leaving every A value as it was. The
     * high-resolution, auto-hide and long-live app preferences are never passed to A here.
     */
    fun updateEnabledState() {
        if (!this.masterSwitch.e0) {
            return
        }
        val isMultiWindowEnabled = AlmeNexStaticValue.isMultiWindowEnabled()
        this.toggleLongPressSwitch.A(isMultiWindowEnabled)
        this.toggleLongPressSplitBox.A(isMultiWindowEnabled)
        this.toggleLongPressFreeformBox.A(isMultiWindowEnabled)
        this.customDensitySwitch.A(isMultiWindowEnabled)
        this.customDensitySplitBox.A(isMultiWindowEnabled)
        this.customDensityFreeformBox.A(isMultiWindowEnabled)
        this.stayFocusSwitch.A(isMultiWindowEnabled)
        this.splitGuideViewSwitch.A(isMultiWindowEnabled)
        this.blockedMinimizeFreeformSwitch.A(isMultiWindowEnabled)
        this.goToCornerGesturePref.A(isMultiWindowEnabled)
        this.ensureLaunchSplitSwitch.A(isMultiWindowEnabled)
    }

    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        // Matches the request code used in toggleLongLiveApp. The result code is not checked, and
        // the package name may be null. In that case analytics records "Unknown".
        if (i == 3 && intent != null) {
            val packageName = intent.getStringExtra("selected_app_name")
            this.longLiveAppPref.J(packageName)
            this.longLiveAppPref.b0 = this.getResources().getColor(com.samsung.android.almenex.R.color.buttonOnTextColor)
            this.longLiveAppPref.a0 = true
            this.settingsStore.setValue(SettingsKey.LONG_LIVE_APP, packageName)
            AnalyticsFacade.saveSetting(SASetting.LongLiveApp(packageName ?: "Unknown"))
        }
    }
}

/*
 * Builds the fold settings screen from XML, then uses platform version and device features to
 * decide which preference handlers exist and which entries are shown or hidden. Handlers collected
 * in controllers get refreshed in onResume and receive tree clicks and shared preference changes
 * in list order. Dispatch stops at the first handler that returns true. onCreatePreferences must
 * run before the other callbacks, because it sets the lateinit fields that they and onDestroy use.
 * onCreateAdapter stores the adapter that onResume later uses to highlight a searched entry.
 */
package app.settings3

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.HandlerThread
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.samsung.android.coverstar.appwidget.BrameTiaWidgetProvider
import com.samsung.android.almenex.R
import com.samsung.android.almenex.domain.Rune
import app.jalronex.gts.BasePreferenceFragment
import androidx.recyclerview.widget.RecyclerView
import app.jalronex.gts.PreferenceHost
import app.receiver.AppCompatBaseActivity
import app.helper.FoldStarManagerHelper
import app.almenex.settings.SettingsRepository
import app.common.device.RuneFeatures
import app.common.device.SPluginVersionsReflector
import app.almenex.ActivityTaskManagerProxy
import app.almenex.master.WidgetController
import orientation.OrientationController
import app.dispatch2.PreferenceHighlightTask
import app.graphics.CachedPreferenceAdapter
import androidx.fragment.app.DialogFragment
import app.common.prefs.TorriDorSettings

open class TorriDorSettingsFragment : BasePreferenceFragment(), SharedPreferences.OnSharedPreferenceChangeListener,
    PreferenceHost {
    lateinit var prefs: SharedPreferences
    lateinit var activity: AppCompatBaseActivity
    /**
     * Started in init, so its looper runs from construction until onDestroy stops it with
     * quitSafely.
     */
    val workerThread = HandlerThread("")
    lateinit var settingsBridge: TorriDorSettings
    lateinit var themeManager: SettingsRepository
    lateinit var cutoutPolicy: RuneFeatures
    lateinit var stateTracker: ActivityTaskManagerProxy
    @JvmField var orientationController: OrientationController? = null
    /**
     * Set only in onCreateAdapter; while it is null, onResume skips the search highlight.
     */
    var searchHandler: CachedPreferenceAdapter? = null
    /**
     * Gets the orientation switch summary appended on fold or tablet devices and stays empty
     * otherwise.
     */
    var summary: String = ""

    /**
     * Insertion order matters, because clicks and changes reach handlers in this order and stop at
     * the first one that returns true.
     */
    val controllers = ArrayList<PreferenceHandler>()

    init {
        workerThread.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering first means later preference writes no longer reach handlers whose
        // listeners are cleared just below.
        prefs.unregisterOnSharedPreferenceChangeListener(this)
        for (it in controllers) {
            it.setListener(null)
        }
        workerThread.quitSafely()
    }

    override fun onResume() {
        super.onResume()
        for (it in controllers) {
            it.refresh()
        }
        // The search_key extra is used once: the intent is cleared afterwards, so a later resume
        // does not highlight again.
        requireActivity().intent?.let {
            val searchKey: String? = it.getStringExtra("search_key")
            // The highlight is posted to the adapter's loop handler rather than run inline.
            searchHandler?.let { h ->
                searchKey?.let { key -> h.loopHandler.post(PreferenceHighlightTask(h, key)) }
            }
            requireActivity().intent = null
        }
    }

    override fun onCreateAdapter(screen: PreferenceScreen): RecyclerView.Adapter<*> {
        searchHandler = CachedPreferenceAdapter(screen)
        // Returns the same adapter just stored, so the highlight in onResume works on the list
        // that is actually shown.
        return searchHandler!!
    }

    override fun onCreatePreferences(rootKey: String?) {
        setPreferencesFromResource(R.xml.fold_setting, rootKey)
        activity = getHostActivity()
        // Mode 0 is Context.MODE_PRIVATE, and the name matches the default shared preferences file
        // of this package.
        prefs = activity.getSharedPreferences("${activity.packageName}_preferences", 0)
        FoldStarManagerHelper(activity, "TorriDorApp-Main")
        settingsBridge = TorriDorSettings(activity, 9)
        themeManager = SettingsRepository(activity, false)
        cutoutPolicy = RuneFeatures(activity)
        stateTracker = ActivityTaskManagerProxy()
        // The platform version is read once and cached in Rune
        if (Rune.PLATFORM_VERSION_ALMENEX < 0) {
            Rune.PLATFORM_VERSION_ALMENEX = SPluginVersionsReflector(activity).getPlatformVersion()
        }
        // Below TORRIDOR_S_OPEN_VERSION none of these handlers are added and the bounds compat
        // entry is hidden.
        val extra = Rune.PLATFORM_VERSION_ALMENEX >= Rune.TORRIDOR_S_OPEN_VERSION


        if (extra) {
            if (cutoutPolicy.isFlipDevice()) {
                // The argument-1 DisplayPrefHandler is added only on flip devices where the
                // always-default cutout flag is not set.
                if (!cutoutPolicy.readFlag(
                        "supportDefualtCutoutPolicyToAlways",
                        "FW_SET_DEFAULT_CUTOUT_POLICY_TO_ALWAYS"
                    )
                ) {
                    controllers.add(DisplayPrefHandler(this, 1))
                }
                controllers.add(DisplayCompatPrefHandler(this))
            } else {
                // Non-flip devices hide the bounds compat entry, as older platforms do.
                findPreferenceById(R.string.pref_key_bounds_compat_settings_feature)!!.also { pref ->
                    pref.setVisible(false)
                }
            }
            if (cutoutPolicy.supportsOrientationControl()) {
                orientationController = OrientationController(this, themeManager)
                // The orientation controller is created before its handler, which is added right
                // after it.
                controllers.add(ForwardingHandler(this))
                //  orientation feature summary
                if (cutoutPolicy.isFoldOrTablet()) {
                    summary += findPreferenceById(R.string.pref_key_orientation_control_enabled_switch)!!.summary
                }
            }
            // Every supported platform gets the argument-0 DisplayPrefHandler last, so any handler
            // added earlier sees each click and change first.
            controllers.add(DisplayPrefHandler(this, 0))
        } else {
            findPreferenceById(R.string.pref_key_bounds_compat_settings_feature)!!.apply {
                isVisible = false
            }
        }
        
        // Without front sub display support, the cover launcher, game widget and rennetia entries
        // keep their XML defaults.
        if (Rune.SUPPORT_FRONT_SUB_DISPLAY_UI) {
            findPreferenceById(R.string.pref_key_cover_launcher)!!.also {
                it.setVisible(true)
                // With an app tray, the launcher settings summary is replaced by
                // launcher_moved_description.
                if (Rune.SUPPORT_APP_TRAY) {
                    findPreferenceById(R.string.pref_key_cover_launcher_settings)!!.also { pref ->
                        pref.summary = pref.context.getString(R.string.launcher_moved_description)
                    }
                }
            }
            
            findPreferenceById(R.string.pref_key_cover_launcher_settings)!!.also {
                // The NavigationClickListener index is 0 for the cover launcher, 1 for the game
                // widget and 2 for rennetia.
                it.onPreferenceClickListener = NavigationClickListener(this, 0)
            }
            
            if (Rune.SUPPORT_LARGE_FRONT_SUB_DISPLAY) {
                WidgetController.restrictedMccs
                val context: Context = requireContext()
                val packageManager: PackageManager = context.getPackageManager()
                val componentName =
                    ComponentName(context, BrameTiaWidgetProvider::class.java)
                
                // Widget settings are only offered while the widget component is enabled
                val gameWidget = packageManager.getComponentEnabledSetting(
                    componentName
                ) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                if (gameWidget) {
                    findPreferenceById(R.string.pref_key_game_widget_settings)!!.also {
                        it.onPreferenceClickListener = NavigationClickListener(this, 1)
                    }
                } else {
                    findPreferenceById(R.string.pref_key_game_widget_settings)!!.also {
                        it.isVisible = false
                    }
                }
            } else {
                // Without large front sub display support, the game widget entry is always hidden.
                findPreferenceById(R.string.pref_key_game_widget_settings)!!.also {
                    it.isVisible = false
                }
            }
            
            // The rennetia entry is shown and wired only on flip devices with a large cover
            // screen.
            if (cutoutPolicy.isFlipLargeCoverScreenDevice()) {
                findPreferenceById(R.string.pref_key_rennetia)!!.also {
                    it.setVisible(true)
                }
                
                findPreferenceById(R.string.pref_key_rennetia_settings)!!.also {
                    it.onPreferenceClickListener = NavigationClickListener(this, 2)
                }
            }
        }
        
        // The coming soon entry stays only when no handler was added, for example on every
        // platform below TORRIDOR_S_OPEN_VERSION.
        if (controllers.isNotEmpty()) {
            findPreferenceById(R.string.pref_key_torridor_coming_soon)!!.also {
                it.setVisible(false)
            }
        }
        childFragmentManager.run {
            // A preference dialog restored under the default dialog tag is dismissed.
            findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")?.let {
                (it as DialogFragment).dismiss()
            }
        }
        // Registration and setListener run last, once the handler list is complete, so no change
        // is dispatched to a partial list.
        prefs.registerOnSharedPreferenceChangeListener(this)
        for (it in controllers) {
            it.setListener(this)
        }
        
    }

    fun findPreferenceById(id: Int): Preference? {
        // Preference keys are string resources, so the id is resolved to its text. A missing
        // preference yields null, which the callers' !! turns into an exception.
        return findPreference<Preference>(activity.resources.getString(id))
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key
        for (it in controllers) {
            // At most one handler consumes a click, for example the first of three handlers that
            // returns true stops the loop.
            if (it.handleClick(key)) break
        }
        // False reports the click as not consumed here, so the preference's own handling can still
        // proceed.
        return false
    }

    override fun onSharedPreferenceChanged(p: SharedPreferences, key: String?) {
        for (it in controllers) {
            // A null key, which the framework passes when preferences are cleared, is handed to
            // handlers unchanged.
            if (it.handleChange(key)) break
        }
    }

}

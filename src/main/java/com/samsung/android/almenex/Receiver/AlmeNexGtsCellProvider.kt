/*
 * Backs up and restores settings for a GTS cell provider. getGtsItemGroups reads three window
 * settings, the stored app tray list and customised Rennetia widgets, and packs them into supplier
 * groups. setGtsItem takes one backed-up item at a time, dispatches on its key, writes the value
 * back and reports Pass, Warning or Error through the callback. getUserConfigItems lists the
 * settings that differ from their defaults, and resetUserConfigItems clears them. Each entry point
 * except isActive and resetUserConfigItems first creates the SettingsRepository or reloads its
 * cache. The Secure "almenex_master_setting" flag is shared: restore turns it on and reset turns
 * it off.
 */
package com.samsung.android.almenex.Receiver

import android.net.Uri
import android.provider.Settings
import android.util.Log
import app.jalronex.repository.JalroNexListStore
import app.tray.JalroNexWrapper
import jalronex.JalroNexSystemDataSource
import app.common.history.MultiWindowManagerProxy
import com.google.gson.Gson
import com.samsung.android.jalronex.model.JalroNexItem
import com.samsung.android.gtscell.GtsCellProvider
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplier
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.GtsItemSupplierGroupBuilder
import com.samsung.android.gtscell.data.cell.ResettableUserConfigItem
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.samsung.android.almenex.R
import com.samsung.android.almenex.domain.Rune
import app.almenex.master.WidgetController
import convert.convertLegacy
import app.common.device.RuneFeatures
import di.DiHolder
import app.common.prefs.TorriDorSettings
import app.almenex.settings.SettingItem
import app.jalronex.gts.TextExpressionSupplier
import rennetia.WidgetExpressionSupplier
import rennetia.WidgetItemSupplier
import app.backup.SwitchItem
import app.backup.ToggleItem
import app.camera.JsonSerializersSetup
import kotlinx.coroutines.runBlocking
import logging.AppLog
import app.model.WidgetConfig
import app.model.WidgetConfigLegacy
import parser.JsonParser2
import app.almenex.settings.SettingsKey
import app.almenex.settings.SettingsRepository
import app.settings3.TextItemSupplier
import app.widget.config.WidgetConfigRepository
import java.util.ArrayList

/**
 * Exposes AlmeNex settings, the app tray list and Rennetia widgets to GTS
 * for backup and restore.
 */
class AlmeNexGtsCellProvider : GtsCellProvider() {

    /**
     * Created on first use by the entry points and reloaded from storage on later calls. Later
     * reads dereference it with !!, so the create-or-reload block must run before any read.
     */
    var settings: SettingsRepository? = null
    /**
     * Receives runtime updates during restore: the parsed custom density value and the multi focus
     * flag, each after it has been saved to settings.
     */
    val valueCache = MultiWindowManagerProxy();
    /**
     * Created only in getUserConfigItems, where it supplies the extra settings group and the
     * titles reported as resettable.
     */
    var settingsStore: TorriDorSettings? = null;

    companion object {
        /**
         * Compared in its string form "0" against a restored item's value to decide whether the
         * master setting is switched on.
         */
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * Builds up to three groups in a fixed order. The settings group is always added. The app tray
     * group is added when supported and the stored list is non-empty. The Rennetia group is added
     * on flip large cover screen devices with at least one customised widget. The list is still
     * returned when the Rennetia part throws.
     */
    override fun getGtsItemGroups(selectedPackage: String): MutableList<GtsItemSupplierGroup> {
        if (settings == null) {
            settings = SettingsRepository(context, false)
        } else {
            settings!!.reloadCache()
        }

        val recentLongPressTitle = context!!.getResources().getString(R.string.str_toggle_long_press_title)
        // getSummary reads the same repository, so this call must follow the create-or-reload step
        // above.
        var recentLongPressValue = getSummary(5)
        var recentLongPressMode = settings!!.getInt(SettingsKey.RECENTS_LONG_PRESS)

        val customDensityTitle = context!!.getResources().getString(R.string.str_custom_density_title)
        var customDensityValue = getSummary(1)
        var customDensityMode = settings!!.getInt(SettingsKey.CUSTOM_DENSITY)

        // Stay focus is stored as a boolean but mapped to 1 or 0 so it can feed ToggleItem like
        // the two integer settings.
        var multiFocusValue = if (settings!!.getBoolean(SettingsKey.STAY_FOCUS)) 1 else 0
        val multiFocusTitle = context!!.getResources().getString(R.string.str_stay_focus_title)

        val groups: MutableList<GtsItemSupplierGroup> = ArrayList()

        val groupName = "Group"
        val recentsBuilder = GtsItemSupplierGroupBuilder(groupName)
        // Each supplier pairs a display item with a ToggleItem that carries the raw value. The
        // display item holds a title, a summary and a switch shown on when the stored mode is
        // non-zero. setGtsItem later matches the key string to restore the item. For example, mode
        // 2 shows the switch on with the freeform summary and backs up 2.
        recentsBuilder.add(GtsItemSupplier("KEY_RECENTS_LONG_PRESS",
            SwitchItem(recentLongPressTitle, recentLongPressValue, recentLongPressMode != 0),
            ToggleItem(recentLongPressMode)))
        recentsBuilder.add(GtsItemSupplier("KEY_CUSTOM_DENSITY",
            SwitchItem(customDensityTitle, customDensityValue, customDensityMode != 0),
            ToggleItem(customDensityMode)))

        // No summary text is passed for stay focus.
        recentsBuilder.add(GtsItemSupplier("KEY_MULTI_FOCUS",
            SwitchItem(multiFocusTitle, null, multiFocusValue != 0),
            ToggleItem(multiFocusValue)
        ))

        groups.add(recentsBuilder.build())

        if (Rune.SUPPORT_APP_TRAY) {
            val context = context
            if (context != null) {
                val handler = JalroNexListStore(context)
                val jalroNexBuilder = GtsItemSupplierGroupBuilder(context.resources.getString(R.string.app_tray_gts_title))
                val jalroNexData = handler.getJalroNexList()
                // A null or an empty stored list both give a null group, so nothing is backed up
                // for the app tray.
                val jalroNexGroup = if (!jalroNexData.isNullOrEmpty()) {
                    // The count is the number of parsed items; a list that fails to parse yields
                    // null, and the count falls back to 0.
                    val appCount = handler.getJalroNexList()?.let { JsonParser2.parse(it) }?.items?.size ?: 0
                    val countSummary = context.resources.getString(R.string.app_tray_apps_count, appCount)
                    val listTitle = context.resources.getString(R.string.app_tray_apps_list)
                    // The raw stored string is what gets backed up; setGtsItem parses and filters
                    // it on restore.
                    jalroNexBuilder.add(GtsItemSupplier("KEY_APP_TRAY_LIST",
                        TextExpressionSupplier(listTitle, countSummary),
                        TextItemSupplier(jalroNexData, 1)))
                    jalroNexBuilder.build()
                } else {
                    null
                }
                if (jalroNexGroup != null) {
                    groups.add(jalroNexGroup)
                }
            }
        }

        // FS (Rennetia) item
        RuneFeatures(context).let {
            if(it.isFlipLargeCoverScreenDevice()) {
                val flipRepository = DiHolder.resolve(context!!)

                try {
                    val widgets: List<WidgetConfig> = flipRepository.loadWidgets()

                    // Get factory defaults to compare
                    val samples = flipRepository.sampleWidgets
                    // Keyed by id so that each loaded widget is matched to its factory sample in
                    // one lookup.
                    val sampleByIds = samples.associateBy { it.id }

                    // Example: the samples are a and b. The loaded widgets are a with the same
                    // background, b with a changed background, and c. This filter keeps b and c.
                    val displayableWidgets = widgets.filter {
                        val sample = sampleByIds[it.id]
                        // 1. Not factory default (newly added)
                        (sample == null) ||
                                // 2. ID matches but background image changed
                                (sample.backgroundImageName != it.backgroundImageName)
                    }

                    val flipGroupBuilder = GtsItemSupplierGroupBuilder(flipRepository.context.getString(R.string.str_rennetia_settings_title))
                    // position is 1-based within the displayed list, so in the example above b
                    // gets 1 and c gets 2.
                    var index = 0
                    displayableWidgets.forEach { config ->
                        val position = index + 1
                        // The "FS|" prefix lets setGtsItem route these keys to the Rennetia
                        // restore.
                        flipGroupBuilder.add(GtsItemSupplier("FS|" + config.id,
                            WidgetExpressionSupplier(position, flipRepository, config),
                            WidgetItemSupplier(flipRepository, config)))
                        index++
                    }
                    val gtsItemSupplierGroup = flipGroupBuilder.build()
                    // With no customised widgets the Rennetia group is left out rather than added
                    // empty.
                    if (gtsItemSupplierGroup.suppliers.isNotEmpty()) {
                        groups.add(gtsItemSupplierGroup)
                    }
                } catch (exception: Exception) {
                    // A failure while loading or building drops only the Rennetia group; the
                    // groups already added are still returned.
                    Log.e("FS.WidgetConfigDataStoreImpl", "Failed to get GTS items ${exception.message}")
                }
            }
        }

        return groups
    }

    /**
     * Builds the summary text of a setting: 1 for custom density, 5 for recents long press.
     */
    fun getSummary(type: Int): String {
        val context = this.context!!
        var str = ""
        // Custom density is read as a bit set. For example, 6 has bits 2 and 4 set, giving the
        // split title, a newline and the freeform title. 2 gives only the split title, and 1 or 0
        // give an empty string.
        if (type == 1) {
            val settingValue = settings!!.getInt(SettingsKey.CUSTOM_DENSITY)
            if (settingValue != 0) {
                if ((settingValue and 2) != 0) {
                    str = StringBuilder().append(str).append(context.getResources().getString(R.string.str_custom_density_split_title)).toString()
                }
                if ((settingValue and 4) != 0) {
                    if (!str.isEmpty()) {
                        str = "$str\n"
                    }
                    str = StringBuilder().append(str).append(context.getResources().getString(R.string.str_custom_density_freeform_title)).toString()
                }
            }
        } else if (type == 5) {
            // Recents long press is read as a single value: 1 gives the split text, 2 the freeform
            // text, and 0 or any other value an empty string. A type other than 1 or 5 also
            // returns an empty string.
            val settingValue2 = settings!!.getInt(SettingsKey.RECENTS_LONG_PRESS)
            return if (settingValue2 != 0) {
                if (settingValue2 != 1) {
                    if (settingValue2 == 2) {
                        context.getResources().getString(R.string.str_toggle_long_press_freeform)
                    } else {
                        str
                    }
                } else {
                    context.getResources().getString(R.string.str_toggle_long_press_split)
                }
            } else {
                str
            }
        }
        return str
    }

    override fun isActive(): Boolean {
        // Always reports the provider as active.
        return true
    }

    /**
     * Lists the settings that differ from their defaults as resettable user config items.
     */
    override fun getUserConfigItems(): MutableList<ResettableUserConfigItem?> {
        if (settings == null) {
            settings = SettingsRepository(context, false)
        } else {
            settings!!.reloadCache()
        }
        if (settingsStore == null) {
            settingsStore = TorriDorSettings(context, 9);
        }
        // When the repository reports itself disabled, nothing is listed, whatever the other
        // values are.
        if (!settings!!.isEnabled()) {
            return ArrayList()
        }
        val repository = settings!!
        val list1 = ArrayList<String>()
        synchronized(repository.lock) {
            for (key in SettingsKey.values()) {
                // A key counts when the shared static cache, read under repository.lock, holds a
                // value that differs from the key's default. Keys with no cached value or no title
                // resource are skipped.
                val currentValue = SettingsRepository.cache[key.repositoryKey]
                if (currentValue != null && currentValue != key.defaultValue) {
                    val title = repository.getTitleResource(key)
                    if (title != null) {
                        list1.add(title)
                    }
                }
            }
        }
        val store = settingsStore!!
        val itemHolder = store.getSettingsGroup()
        val list2 = ArrayList<String>()
        // Each of these two names is added at most once, when an active SettingItem with that key
        // is in the settings group; break stops at the first match.
        for (name in arrayOf("fill_udc_display_cutout", "torridor_settings_do_not_show_custom_bounds_dialog")) {
            for (settingItem in itemHolder.items.filterIsInstance<SettingItem>()) {
                if (settingItem.key == name && settingItem.isActive()) {
                    list2.add(settingItem.key)
                    break
                }
            }
        }
        // These two settings are checked through isSettingEnabled rather than through the group
        // items.
        if (store.isSettingEnabled("torridor_settings_displaycompat")) {
            list2.add("torridor_settings_displaycompat")
        }
        if (store.isSettingEnabled("almenex_settings_orientationcontrol_renewal")) {
            list2.add("almenex_settings_orientationcontrol_renewal")
        }
        // Repository titles are used as they are. Keys gathered from settingsStore are turned into
        // titles here, and any key with no title is dropped.
        val list = ArrayList<ResettableUserConfigItem?>()
        for (item in list1) {
            if (item != null) {
                list.add(ResettableUserConfigItem(item))
            }
        }
        for (item in list2) {
            if (settingsStore!!.getSettingTitle(item) != null) {
                list.add(ResettableUserConfigItem(settingsStore!!.getSettingTitle(item)!!))
            }
        }
        Log.i("AlmeNexApp-Gts", "getUserConfigItems, result=" + list)
        return list
    }

    /**
     * Hides the cover setting and turns the AlmeNex master setting off.
     */
    override fun resetUserConfigItems(callback: ResultCallback) {
        try {
            Log.i("AlmeNexApp-Gts", "resetUserConfigItems,")
            // The widget state is turned off before the master flag is written. An exception from
            // either step reports ResetError FATAL instead of ResetPass, so the callback gets one
            // result either way.
            WidgetController.applyWidgetState(context!!.applicationContext, false)
            Settings.Secure.putInt(context!!.getContentResolver(), "almenex_master_setting", 0)
            callback.onResult(GtsItemResult.ResetPass)
        } catch (exception: Exception) {
            callback.onResult(GtsItemResult.ResetError(GtsItemResult.ErrorReason.FATAL))
            Log.e("AlmeNexApp-Gts", "Exception : $exception")
        }
    }

    /**
     * Restores a single GTS item and turns the AlmeNex master setting on
     * unless the restored value is "0".
     */
    override fun setGtsItem(selectedPackage: String, gtsItem: GtsItem, gtsConfiguration: GtsConfiguration, callback: ResultCallback) {
        // Same create-or-reload step as in the other entry points, so the writes below go to a
        // current repository.
        if (settings == null) {
            settings = SettingsRepository(context, false)
        } else {
            settings!!.reloadCache()
        }


        if (gtsItem.key == "KEY_RECENTS_LONG_PRESS") {
            // The value string is handed to the repository unparsed.
            settings!!.setValue(SettingsKey.RECENTS_LONG_PRESS, gtsItem.value)
        } else if (gtsItem.key == "KEY_CUSTOM_DENSITY") {
            settings!!.setValue(SettingsKey.CUSTOM_DENSITY, gtsItem.value)

            // Only non-empty values are parsed. A non-numeric value is logged and the runtime
            // update is skipped, although setValue above has already stored the string.
            if (gtsItem.value.isNotEmpty()) {
                try {
                    val settingValue = gtsItem.value.toInt()
                    valueCache.setCustomDensityEnabled(settingValue)
                } catch (e: NumberFormatException) {
                    Log.w("AlmeNexApp-Gts", "Cannot parse custom density value: ${gtsItem.value}")
                }
            }
        } else if (gtsItem.key == "KEY_MULTI_FOCUS") {
            // Example inputs: "true" gives true, and "1" gives true through the integer parse. "0"
            // and "false" give false, and "yes" is logged and gives false.
            var isEnable = gtsItem.value.toBoolean()

            if (gtsItem.value.isNotEmpty() && !isEnable) {
                isEnable = try {
                    gtsItem.value.toInt() == 1
                } catch (e: NumberFormatException) {
                    Log.w("AlmeNexApp-Gts", "Cannot parse multi focus value: ${gtsItem.value}")
                    false
                }
            }
            settings!!.saveSetting(isEnable, "multiFocus")

            valueCache.setStayFocusActivity(isEnable)
        } else if (gtsItem.key.startsWith("FS|")) {
            // On other devices Rennetia items are rejected with UNSUPPORTED_FORM_FACTOR before any
            // decoding.
            if(!RuneFeatures(context).isFlipLargeCoverScreenDevice()) {
                Log.e("AlmeNexApp-Gts", "setGtsItem, Rennetia not supported")
                callback.onResult(GtsItemResult.Error(gtsItem.key, GtsItemResult.ErrorReason.UNSUPPORTED_FORM_FACTOR))
                return
            }
            val repository = DiHolder.resolve(context!!)
            val runeAccessor = repository.coreRuneAccessor

            val result = try {
                // Revision 1 items hold the legacy format. It is decoded and then converted with a
                // scaling factor and the cover ratio. The factor is 280 divided by the scale
                // divisor, times the display density. Any other revision is decoded as the current
                // format.
                val config = if (gtsItem.revision == 1) {
                    val legacyConfig = JsonSerializersSetup.json.decodeFromString(WidgetConfigLegacy.serializer(), gtsItem.value)
                    val scalingFactor = 280 / runeAccessor.getScaleDivisor() * repository.context.resources.displayMetrics.density
                    legacyConfig.convertLegacy(scalingFactor, runeAccessor.getCoverRatio())
                } else {
                    JsonSerializersSetup.json.decodeFromString(WidgetConfig.serializer(), gtsItem.value)
                }
                val currentConfigs = repository.loadWidgets()
                // A widget is added only when no saved widget has its id, and it is placed ahead
                // of the existing ones. An id that is already present gives a DUPLICATED_ITEM
                // warning, and nothing is saved.
                if (currentConfigs.isEmpty() || currentConfigs.none { it.id == config.id }) {
                    val newWidgetConfigs = listOf(config) + currentConfigs
                    // The save finishes before Pass is reported, so the next restored item reads
                    // a list that holds this one.
                    runBlocking {
                        repository.saveWidgets(newWidgetConfigs)
                    }
                    gtsItem.embeddedItems?.let {
                        // Embedded entries of type BG and THUMB are saved under the config's
                        // background and thumbnail image names. Other types are ignored. A failed
                        // image save is logged and does not change the Pass result.
                        it.onEach { (type, value) ->
                            val imageUri = Uri.parse(value.value)
                            val imageName = when (type) {
                                "BG" -> config.backgroundImageName
                                "THUMB" -> config.thumbnailImageName
                                else -> null
                            }
                            if (imageName != null) {
                                try {
                                    repository.saveBackgroundImage(imageUri, imageName)
                                } catch (e: Exception) {
                                    Log.e("FS.WidgetConfigDataStoreImpl", "Failed to save image from GTS", e)
                                }
                            }
                        }
                    }
                    GtsItemResult.Pass(gtsItem.key)
                } else {
                    GtsItemResult.Warning(gtsItem.key, GtsItemResult.WarningReason.DUPLICATED_ITEM)
                }
            } catch (e: Exception) {
                // A decoding, conversion, load or save failure becomes an INVALID_DATA_TYPE error
                // that carries the exception message.
                GtsItemResult.Error(gtsItem.key, GtsItemResult.ErrorReason.INVALID_DATA_TYPE, e.message)
            }
            // Error and Warning results end the call here, so neither the rennetia flag nor the
            // master setting is written for a rejected widget.
            if (result is GtsItemResult.Error || result is GtsItemResult.Warning) {
                callback.onResult(result)
                return
            }

            // Reached only after a Pass result from the block above.
            settings!!.saveSetting(true, "rennetia")
        } else if (gtsItem.key.contains("KEY_APP_TRAY_LIST")) {
            if (!Rune.SUPPORT_APP_TRAY) {
                Log.e("AlmeNexApp-Gts", "App Tray not supported model!")
                callback.onResult(GtsItemResult.Error(gtsItem.key, GtsItemResult.ErrorReason.UNSUPPORTED_FORM_FACTOR))
                return
            }
            val context = context
            if (context != null) {
                val handler = JalroNexListStore(context)
                val backupData = gtsItem.value

                // Re-using candidate apps for filtering these packages
                val validPackages = JalroNexSystemDataSource(context, JalroNexWrapper(5)).getCandidateApps().map { it.packageName }
                val backupItemInfo = JsonParser2.parse(backupData)
                val backupItems = backupItemInfo?.items
                val validItems = backupItems?.filterTo(ArrayList<JalroNexItem>()){validPackages.contains(it.packageName)}
                // A backup that fails to parse gives null, and one whose packages are all absent
                // gives an empty list. Both cases log and report INVALID_DATA_VALUE without
                // touching the stored list.
                if (!validItems.isNullOrEmpty()) {
                    val convertedBackupData = Gson().toJson(validItems)
                    handler.setJalroNexList(convertedBackupData)
                } else {
                    if (validItems == null) {
                        AppLog.log("GtsJalroNexBnr", "restored data is null!!")
                    } else {
                        AppLog.log("GtsJalroNexBnr", "restored data is empty!!")
                    }

                    Log.e("AlmeNexApp-Gts", "App Tray setGtsItem failed.")
                    callback.onResult(GtsItemResult.Error(gtsItem.key, GtsItemResult.ErrorReason.INVALID_DATA_VALUE))
                    return
                }
            }
        } else {
            // Keys that match no branch are rejected and leave the master setting untouched.
            callback.onResult(GtsItemResult.Error(gtsItem.key, GtsItemResult.ErrorReason.INVALID_DATA_VALUE))
            return
        }
        // Any restored value other than the string "0" turns the AlmeNex master setting on, so a
        // restored off value does not re-enable the feature. The match is on text only, so "false"
        // from the multi focus item still turns it on.
        if (gtsItem.value != DEFAULT_VALUE.toString()) {
            Settings.Secure.putInt(context!!.getContentResolver(), "almenex_master_setting", 1)
        }
        // Each branch that did not return early ends here with Pass for the item's key.
        callback.onResult(GtsItemResult.Pass(gtsItem.key))
    }
}

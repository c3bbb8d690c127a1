/*
 * Quick Settings tile that switches the global setting fill_udc_display_cutout between 0 and 1 and
 * shows it as the tile's label and active state. onStartListening reads the setting, while onClick
 * flips it, writes it back and records it through AnalyticsFacade; both end in updateTileState.
 * The first updateTileState call on an instance asks RuneFeatures whether the display has a
 * cutout. If it has none, the tile is forced off and this tile's component is disabled. Reads and
 * writes use the content resolver of the source held by a lazily created TorriDorSettings.
 */
package com.samsung.android.almenex.tiles

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import android.util.Log
import analytics.logging.AnalyticsFacade
import app.common.device.RuneFeatures
import app.common.prefs.TorriDorSettings
import com.samsung.android.analytics.SASetting.Display.FillUdcCutout
import com.samsung.android.almenex.R

open class FillUdcCutoutTile : TileService() {
    /**
     * Null until the first updateTileState call fills it; once it is non-null, the cutout check
     * does not run again for this tile instance.
     */
    var cutoutSupport: RuneFeatures? = null

    var contextWrapper: TorriDorSettings? = null


    companion object {

        /**
         * DONT_KILL_APP keeps the running process alive through the change. Any exception is
         * logged and swallowed, so callers get no signal that it failed.
         */
        @JvmStatic
        fun setTileComponentEnabled(context: Context, enabled: Boolean) {

            val state = if (enabled)
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED

            val component = ComponentName(
                "com.samsung.android.almenex",
                FillUdcCutoutTile::class.java.name
            )

            try {
                context.packageManager.setComponentEnabledSetting(
                    component,
                    state,
                    PackageManager.DONT_KILL_APP
                )
            } catch (e: Exception) {
                Log.e("AlmeNexApp-Tile", "Exception : $e")
            }
        }
    }

    fun updateTileState(enabled: Boolean) {
        // Copied so the cutout check can override the caller's value: with no cutout the tile
        // shows off even when the setting is 1.
        var isEnabled = enabled

        if (cutoutSupport == null) {
            cutoutSupport = RuneFeatures(this)

            val hasCutout = cutoutSupport!!.hasDisplayCutout(this)
            Log.w("AlmeNexApp-Tile", "FillUdcCutoutTile, supportFillUdcCutout=$hasCutout")

            if (!hasCutout) {
                isEnabled = false
                setTileComponentEnabled(this, false)
            }
        }

        val tile = qsTile

        tile.label = getString(
            if (isEnabled)
                R.string.str_fill_udc_cutout_tile_on
            else
                R.string.str_fill_udc_cutout_tile_off
        )

        tile.state = if (isEnabled)
            Tile.STATE_ACTIVE
        else
            Tile.STATE_INACTIVE

        tile.updateTile()
    }

    final override fun onClick() {
        super.onClick()

        if (contextWrapper == null) {
            contextWrapper = TorriDorSettings(
                this,
                9
            )
        }

        // A missing setting reads as 0, so the first click on a device that never stored it writes
        // 1.
        val current = Settings.Global.getInt(
            (contextWrapper!!.source as Context).contentResolver,
            "fill_udc_display_cutout",
            0
        )

        // 0 becomes true and writes 1; any non-zero value, not only 1, becomes false and writes 0.
        val newState = (current == 0)

        if (contextWrapper == null) {
            contextWrapper =
                TorriDorSettings(this, 9)
        }

        Settings.Global.putInt(
            (contextWrapper!!.source as Context).contentResolver,
            "fill_udc_display_cutout",
            if (newState) 1 else 0
        )

        AnalyticsFacade.saveSetting(
            FillUdcCutout(newState)
        )

        // Passes the value just written rather than reading the setting again.
        updateTileState(newState)
    }

    final override fun onStartListening() {
        super.onStartListening()

        if (contextWrapper == null) {
            contextWrapper = TorriDorSettings(
                this,
                9
            )
        }

        val value = Settings.Global.getInt(
            (contextWrapper!!.source as Context).contentResolver,
            "fill_udc_display_cutout",
            0
        )

        // Any non-zero stored value counts as on.
        updateTileState(value != 0)
    }

    fun semGetSettingsIntent(): Intent {
        // Opens ExtendedLayoutActivity with layout_type 2. That activity maps 2 to
        // TorriDorSettingsFragment and colors the heart in the title 0000FF.
        val intent = Intent().setClassName(
            this,
            "com.samsung.android.almenex.view.ExtendedLayoutActivity"
        )

        intent.putExtra(
            "layout_type",
            2
        )

        intent.putExtra(
            "title_res_id",
            R.string.str_torridor
        )

        return intent
    }
}

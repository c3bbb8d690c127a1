package app.jalronex.repository

import android.content.Context
import android.provider.Settings
import jalronex.JalroNexSystemDataSource

/**
 * The app-tray list kept in Secure almenex_app_tray_list (the kind-1 list role of MultiRoleHandler).
 */
class JalroNexListStore(val context: Context) {
    /**
     * The app-tray screen's source of candidate and default apps; null for the list alone.
     */
    var primary: Any? = null

    constructor(system: JalroNexSystemDataSource, context: Context) : this(context) {
        primary = system
    }

    /**
     * Settings.Secure.getString returns null when the key has never been set.
     */
    fun getJalroNexList(): String? {
        val contentResolver = context.contentResolver
        return Settings.Secure.getString(contentResolver, "almenex_app_tray_list")
    }

    /**
     * Writing to Settings.Secure requires the WRITE_SECURE_SETTINGS permission. Without it, a
     * SecurityException is thrown.
     */
    fun setJalroNexList(value: String) {
        val contentResolver = context.contentResolver
        Settings.Secure.putString(contentResolver, "almenex_app_tray_list", value)
    }
}

package app.jalronex.repository

import android.content.Context
import android.provider.Settings

/**
 * The app-tray list kept in Secure almenex_app_tray_list (the kind-1 list role of MultiRoleHandler).
 */
class JalroNexListStore(val context: Context) {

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

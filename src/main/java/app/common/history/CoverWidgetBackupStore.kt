/*
 * Reads and writes the cover widget backup list, and reads the launcher-apps callback version, all
 * in Settings.Secure through the Context kept in owner.
 */
package app.common.history

import android.content.Context
import android.provider.Settings

/** MultiWindowBridge's kind 11: the cover widget's backup settings, read through owner, a Context. */
class CoverWidgetBackupStore {
    @JvmField
    var owner: Any? = null

    @JvmField
    var delegate: Any? = null

    constructor(context: Context) {
        owner = context
        delegate = emptyList<Any>()
    }

    /**
     * An absent or empty setting reads as "0", so the result is never empty.
     */
    fun getCoverWidgetBackupList(): String {
        val list =
            Settings.Secure.getString((owner as Context).contentResolver, "almenex_cover_widget_backup_list")
        return if (list == null || list.isEmpty()) {
            "0"
        } else {
            list
        }
    }

    /** Restores the list that getCoverWidgetBackupList reads. */
    fun setCoverWidgetList(list: String) {
        Settings.Secure.putString((owner as Context).contentResolver, "almenex_cover_widget_backup_list", list)
    }

    /**
     * Answers 0.0 when the setting is absent.
     */
    fun getLauncherAppsCallbackVersion() : Float =
        Settings.Secure.getFloat((owner as Context).contentResolver, "launcher_apps_callback_version", 0.0f)
}

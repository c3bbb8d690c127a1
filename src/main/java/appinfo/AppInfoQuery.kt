package appinfo

import android.content.Context
import app.jalronex.repository.JalroNexListStore
import parser.JsonParser2
import java.io.File

/**
 * Restores the app-tray list from a Smart Switch backup folder.
 */
class AppInfoQuery(val context: Context) {

    /**
     * False when the folder holds no tray list or the list is not a JSON array of tray items.
     */
    fun restoreFrom(backupDir: File): Boolean {
        val file = File(backupDir, "jalronex_backup.temp")
        if (!file.isFile) {
            return false
        }
        val text = file.readText()
        if (JsonParser2.parse(text) == null) {
            return false
        }
        JalroNexListStore(context).setJalroNexList(text)
        return file.delete()
    }
}

package app.backup

import android.content.Intent
import android.provider.Settings
import android.util.Log
import appinfo.AppInfoQuery
import app.jalronex.repository.JalroNexListStore
import com.samsung.android.almenex.AlmeNexImpl
import com.samsung.android.almenex.Receiver.AlmeNexSmartSwitchReceiver
import com.samsung.android.almenex.domain.Rune
import di.DiHolder
import app.widget.config.WidgetConfigRepository
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import app.almenex.master.WidgetController

/**
 * Executes backup and restore operations in a background thread.
 * Writes data to temp files, transfers via SessionStore,
 * and sends a result broadcast when done.
 *
 * @param receiver the outer receiver providing context and dependencies
 * @param intent the backup/restore intent being processed
 * @param action [BACKUP_PROCESS_TEMP_FILE] for backup, any other value for restore
 */
class BackupRestoreRunnable(
    private val receiver: AlmeNexSmartSwitchReceiver,
    private val intent: Intent,
    private val action: Int
) : Runnable {

    override fun run() {
        if (action == BACKUP_PROCESS_TEMP_FILE) {
            //Create a temp file for backup
            val tempFile = File(receiver.appContext.dataDir, "backup.temp")
            var rc = RC_OK
            try {
                // The file is deleted only after copyFileToUri succeeds below, so after a
                // failed transfer it is left in the data directory.
                FileOutputStream(tempFile).use { fos ->
                    //Write backup data
                    val contentSettings: String? = if (receiver.prefs.isEnabled()) {
                        Settings.Secure.getString(
                            receiver.prefs.context.contentResolver,
                            "almenex_setting_json_repository"
                        )
                    } else {
                        val allSettings = AlmeNexImpl.getSettings(
                            receiver.prefs.context
                        )
                        // Null when getSettingParts returns null or an empty array, and then
                        // nothing is written for the settings block.
                        allSettings?.takeIf { it.isNotEmpty() }?.get(0)
                    }
                    if (contentSettings != null) {
                        fos.write(contentSettings.toByteArray())
                    }

                    //write package data
                    fos.write("\n".toByteArray())
                    // Layout: settings JSON, then an empty line, then package data followed
                    // directly by the master setting digits, then a newline and the cover widget
                    // list. Restore reads the lines back in this order, so keep both sides in
                    // step.
                    fos.write("\n".toByteArray())

                    val activePackages = receiver.settingsExporter.getActivePackages() ?: ""
                    // One line per setting item, as restore reads them, so that the master line
                    // is not taken for a setting when fewer values are stored.
                    val missingLines = receiver.settingsExporter.settingsGroup.items.size - activePackages.count { it == '\n' }
                    fos.write((activePackages + "\n".repeat(maxOf(0, missingLines))).toByteArray())
                    // Defaults to 0 when the key is absent. The Int is always turned into text, so
                    // the value is always written.
                    val masterSetting : String? = Settings.Secure.getInt(
                        receiver.appContext.contentResolver,
                        "almenex_master_setting",
                        0
                    ).toString()
                    if (masterSetting != null) {
                        fos.write(masterSetting.toByteArray())
                    }

                    //write cover widget list
                    fos.write("\n".toByteArray())
                    val coverWidgetList = receiver.backupManager.getCoverWidgetBackupList()
                    if (coverWidgetList != null) {
                        fos.write(coverWidgetList.toByteArray())
                    }
                }
            } catch (e: IOException) {
                // Write failures set rc to RC_UNKNOWN, and the file is then not transferred.
                Log.e(LOG_TAG, "IOException : $e")
                rc = RC_UNKNOWN
            } catch (e: Exception) {
                Log.e(LOG_TAG, "Exception : $e")
                rc = RC_UNKNOWN
            }

            //Transfer to the backup agent
            val callingPackage = intent.getStringExtra(CALLING_PACKAGE)

            //Write settings backup
            try {
                // Only the write above and this transfer decide rc. JalroNex and RenneTia failures
                // below are logged and do not change the result code.
                if (rc == RC_OK) {
                    receiver.sessionStore.copyFileToUri(tempFile, intent)
                    tempFile.delete()
                }
            } catch (e: IOException) {
                // The temp file is not deleted on this path.
                Log.e(LOG_TAG, String.format("Backup copy from[%s] intent[%s]", tempFile, intent), e)
                rc = RC_UNKNOWN
            } catch (e: IllegalArgumentException) {
                Log.e(LOG_TAG, String.format("Backup copy from[%s] intent[%s]", tempFile, intent), e)
                rc = RC_UNKNOWN
            }

            //Write JalroNex info
            if (Rune.SUPPORT_APP_TRAY) {
                var atFile: File? = null

                try {
                    //backup JalroNex Data
                    val jalronexLayout = JalroNexListStore(
                        receiver.appContext
                    ).getJalroNexList()
                    // No file is created when jalroNexList is null, and then nothing is
                    // transferred.
                    jalronexLayout?.let {
                        val file = File(receiver.appContext.dataDir, "jalronex_backup.temp")
                        file.writeText(it)
                        atFile = file
                    }
                    atFile?.let {
                        receiver.sessionStore.copyFileToUri(it, intent)
                    }
                } catch (e: IOException) {
                    Log.e(LOG_TAG, "Fail to backup jalronex", e)
                } catch (e: IllegalArgumentException) {
                    Log.e(LOG_TAG, "Fail to backup jalronex", e)
                } finally {
                    // Runs whether or not the transfer threw. The result is null when no file was
                    // created, so no warning is logged then.
                    val delete = atFile?.delete()
                    if (delete == false) {
                        Log.w(LOG_TAG, "JalroNex Backup File remains.")
                    }
                }
            }

            //write Rennetia info
            if (receiver.deviceInfo.isFlipLargeCoverScreenDevice()) {
                try {
                    //backup RenneTia Data
                    val widgetConfig: WidgetConfigRepository = DiHolder.resolve(receiver.appContext)
                    val renneTiaFile = widgetConfig.backupWidgets()
                    renneTiaFile?.let {
                        receiver.sessionStore.copyFileToUri(it, intent)
                    }
                } catch (e: IOException) {
                    Log.e(LOG_TAG, "Fail to backup rennetia", e)
                } catch (e: IllegalArgumentException) {
                    Log.e(LOG_TAG, "Fail to backup rennetia", e)
                }
            }

            //Send result broadcast
            receiver.sendResultBroadcast(
                RESPONSE_BACKUP_INFO, receiver.backupSource,
                receiver.backupSessionKey, rc, callingPackage
            )
            // Cleared after the broadcast has been sent with the source.
            receiver.backupSource = null

        } else {
            //Restore settings backup
            val tempFile = File(receiver.appContext.dataDir, "backup")
            val callingPackage = intent.getStringExtra(CALLING_PACKAGE)
            var rc = RC_OK
            var exception: Exception? = null
            try {
                receiver.sessionStore.copyUrisToDir(intent, tempFile)
            } catch (e: IOException) {
                exception = e
            } catch (e: IllegalArgumentException) {
                exception = e
            }
            // When the copy fails, a failure result is broadcast and no restore step runs.
            if (exception != null) {
                Log.e(LOG_TAG, String.format("Restore copy from[%s] intent[%s]", tempFile, intent), exception)
                rc = RC_UNKNOWN
                receiver.sendResultBroadcast(
                    RESPONSE_RESTORE_INFO, receiver.restoreSource,
                    receiver.restoreSessionKey, rc, callingPackage
                )
                receiver.restoreSource = null
                return
            }

            //Restore RenneTia info
            try {
                // RenneTia and JalroNex restore failures are logged only, and rc stays RC_OK.
                if (receiver.deviceInfo.isFlipLargeCoverScreenDevice()) {
                    val widgetConfig: WidgetConfigRepository =
                        DiHolder.resolve(receiver.appContext)
                    widgetConfig.restoreFromBackup(tempFile)
                }
            } catch (e: Exception) {
                Log.w(LOG_TAG, "Failed to restore RenneTia settings", e)
            }

            //Restore JalroNex info
            if (Rune.SUPPORT_APP_TRAY) {
                try {
                    val restoreResult = AppInfoQuery(
                        receiver.appContext
                    ).restoreFrom(tempFile)
                    if (!restoreResult) {
                        Log.w(LOG_TAG, "Failed to restore JalroNex Data!!")
                    }
                } catch (e: Exception) {
                    Log.e(LOG_TAG, "Failed to restore JalroNex data!!", e)
                }
            }

            //Restore other settings
            val restoreTempFile = File(tempFile, "backup.temp")
            try {
                FileReader(restoreTempFile).use { fr ->
                    BufferedReader(fr).use { br ->
                        //Read settings block
                        val jsonAllSettings = AlmeNexSmartSwitchReceiver.readSettingsBlock(br)

                        // When the master switch is off and the stored settings are invalid, they
                        // are reset from exported values before the restored JSON is applied.
                        if (!receiver.prefs.isEnabled() && !AlmeNexImpl.isSettingsValid(
                                receiver.appContext
                            )
                        ) {
                            Log.d(LOG_TAG, "Initialize all setting, data is invalid.")
                            val allSettings = receiver.exportSettings()
                            AlmeNexImpl.saveSettingsRepository(receiver.appContext, allSettings)
                        }
                        if (jsonAllSettings != null && jsonAllSettings.isNotEmpty()) {
                            //store restored settings
                            receiver.prefs.restoreSettings(jsonAllSettings)
                            Log.d(LOG_TAG, "Settings restored from JSON format")
                        }
                        //apply restored settings
                        receiver.applySettings()

                        //Read User Preference
                        if (br.readLine() != null) {
                            val allSetting = receiver.settingsExporter.settingsGroup
                            val buf = StringBuilder()
                            for (i in 0 until allSetting.items.size) {
                                val line = br.readLine() ?: break
                                buf.append(line).append("/")
                            }
                            val settingsValue = buf.toString()
                            receiver.settingsExporter.applySettingValues(settingsValue)
                        }
                        //Read Cover Widget List / Master Setting if Exist
                        var masterSetting: Int? = null
                        val masterSettingStr = br.readLine()
                        // The cover widget list is read only when the master line is present and
                        // not empty. Otherwise the master setting defaults to 1.
                        if (masterSettingStr != null && masterSettingStr.isNotEmpty()) {
                            val coverWidgetList = br.readLine()
                            coverWidgetList?.let {
                                receiver.backupManager.setCoverWidgetList(it)
                                receiver.prefs.updateCoverWidgetList(it)
                            }
                            try {
                                // Any integer is stored as read, but widgets are shown only when
                                // it is exactly 1.
                                masterSetting = masterSettingStr.toInt()
                                Settings.Secure.putInt(
                                    receiver.appContext.contentResolver,
                                    "almenex_master_setting",
                                    masterSetting
                                )
                                // Apply widget visibility based on master switch state
                                WidgetController.applyWidgetState(receiver.appContext, masterSetting == 1)
                            } catch (e: NumberFormatException) {
                                Log.e(LOG_TAG, "Cannot parse master setting: $masterSettingStr", e)
                                // Default to ON if parsing fails
                                Settings.Secure.putInt(
                                    receiver.appContext.contentResolver,
                                    "almenex_master_setting",
                                    1
                                )
                                WidgetController.applyWidgetState(receiver.appContext, true)
                            }
                        } else {
                            // No master setting in backup data, default to ON
                            Settings.Secure.putInt(
                                receiver.appContext.contentResolver,
                                "almenex_master_setting",
                                1
                            )
                            WidgetController.applyWidgetState(receiver.appContext, true)
                        }
                        // Only reached when every step above completed. On an exception the
                        // catch below deletes them.
                        restoreTempFile.delete()
                        tempFile.delete()
                    }
                }
            } catch (e: Exception) {
                // Any exception here sets rc to RC_UNKNOWN for the broadcast below.
                Log.e(LOG_TAG, "Exception : $e")
                rc = RC_UNKNOWN
                restoreTempFile.delete()
                tempFile.delete()
            }

            //Send result broadcast
            receiver.sendResultBroadcast(
                RESPONSE_RESTORE_INFO, receiver.restoreSource,
                receiver.restoreSessionKey, rc, callingPackage
            )
            receiver.restoreSource = null
        }
    }

    private companion object {
        const val LOG_TAG = "AlmeNexSmartSwitchReceiver"
        const val CALLING_PACKAGE = "CALLING_PACKAGE"
        /**
         * Any other action value runs the restore branch.
         */
        const val BACKUP_PROCESS_TEMP_FILE = 0
        const val RC_OK = 0
        const val RC_UNKNOWN = 1
        const val RESPONSE_BACKUP_INFO = "com.samsung.android.intent.action.RESPONSE_BACKUP_ALMENEX"
        const val RESPONSE_RESTORE_INFO = "com.samsung.android.intent.action.RESPONSE_RESTORE_ALMENEX"
    }
}

/*
 * Resolves the package's display label and builds the message. It then reuses the manager's single
 * dialog: a showing instance is dismissed, and title, message, view and both buttons are set again
 * before show. The package manager is fetched once and cached in the mode store's fourth slot. The
 * store's first slot serves as the log tag.
 */
package app.graphics

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.samsung.android.almenex.R
import torridor.compat.BoundsCompatManager
import torridor.compat.BoundsDialogClickListener

/**
 * DeferredTask's mode 3: shows the bounds-compat dialog for one package; index is the bounds mode
 * the framework reported.
 */
class BoundsCompatDialogTask(
    val index: Int,
    val owner: BoundsCompatManager,
    val payload: String
) : Runnable {

    override fun run() {
        val manager = owner
        val packageName = payload
        val observer = manager.observer
        val store = manager.modeStore
        var resolvedAppName: Any? = null
        try {
            if (store.fourth == null) {
                store.fourth = (store.second as Context).packageManager
            }
            val resolvedAppInfo =
                (store.fourth as PackageManager).getApplicationInfo(packageName, 0)
            if (resolvedAppInfo != null) {
                resolvedAppName = (store.fourth as PackageManager).getApplicationLabel(
                    resolvedAppInfo
                ).toString()
            } else {
                resolvedAppName = null
            }
        } catch (e: Exception) {
            // Any failure, such as a package that is not installed, is logged and leaves the name
            // null, so the message is built with an empty name.
            Log.w(
                store.first as String,
                "Failed to getApplicationLabel, packageName=$packageName",
                e
            )
            resolvedAppName = null
        }
        val appName = resolvedAppName ?: ""
        // Only mode 1 gets message text. For example, index 2 gives a null message, so the dialog
        // shows just its title, view and buttons.
        val message = if (index == 1) manager.context.getString(
            R.string.str_custom_bounds_dialog_display_compat_message,
            appName
        ) else null
        val clickListener = BoundsDialogClickListener(manager, index, packageName)
        if (observer.isShowing) observer.dismiss()
        val dialogContext = observer.context
        val title = dialogContext.getString(R.string.app_name)
        val str2 = dialogContext.getString(R.string.str_go_to_setting)
        val str3 = dialogContext.getString(R.string.str_close)
        observer.setTitle(title)
        observer.setMessage(message)
        observer.setView(observer.dialogView)
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE (go to settings,
        // close), and both share one listener.
        observer.setButton(-1, str2, clickListener)
        observer.setButton(-2, str3, clickListener)
        observer.show()
    }
}

/*
 * Builds a store deep-link intent and starts it from the settings fragment when the menu item is
 * clicked, returning true to consume the click.
 */
package app.cover.launcher

import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import com.samsung.android.coverstar.ui.apps.AppsLauncherSettingsFragment

/**
 * Opens the store's product detail page for this app with an update check.
 */
class StoreLaunchMenuClickListener(
    private val fragment: AppsLauncherSettingsFragment,
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val storeIntent = Intent().apply {
            data = Uri.parse(
                "samsungapps://ProductDetail/com.samsung.android.almenex/" +
                    "?fsOrigin=stubUpdateCheck&fsUpdateType=self"
            )
            // NEW_TASK lets the store start in its own task, while CLEAR_TOP with SINGLE_TOP
            // reuses a matching activity already on the stack instead of stacking another.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        fragment.startActivity(storeIntent)
        return true
    }
}

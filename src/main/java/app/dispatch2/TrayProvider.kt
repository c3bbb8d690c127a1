/*
 * Acts as a no-argument supplier. Case 0 asks the activity's ViewModelStore for the view model,
 * through a factory built from the application context and multiRoleHandler. The other case builds
 * a drawable from resources.
 */
package app.dispatch2

import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity
import com.samsung.android.almenex.R
import app.callback.JalroNexViewModel
import app.callback.TrayViewModelFactory
import androidx.lifecycle.ViewModelProvider

/**
 * pendingComponent 0 yields the JalroNexViewModel. Any other value yields the tinted container
 * background, or null when the drawable is missing.
 */
class TrayProvider(val activity: CoverJalroNexSettingsActivity, val pendingComponent: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (pendingComponent) {

            0 -> {
                val i = CoverJalroNexSettingsActivity.DEFAULT_FLAG
                val applicationContext = activity.applicationContext
                val searchRepo = activity.multiRoleHandler
                val factory = TrayViewModelFactory(applicationContext, searchRepo)
                val store = activity.viewModelStore
                val extras = activity.defaultViewModelCreationExtras
                val holder = ViewModelProvider(store, factory, extras)
                val kotlinClass = JalroNexViewModel::class
                // Local and anonymous classes have no qualified name, so no key can be formed.
                val qualifiedName = kotlinClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                // The key follows the same default-key format as ViewModelProvider.get(Class), so
                // repeated calls return the instance already kept in the store, and the factory is
                // used only when none exists.
                holder.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName, kotlinClass.java)
            }
            else -> {
                val i = CoverJalroNexSettingsActivity.DEFAULT_FLAG
                // mutate() keeps the tint from reaching other drawables loaded from the same
                // resource.
                activity.getDrawable(R.drawable.app_tray_settings_items_container_bg)?.mutate()?.apply {
                    setTint(activity.getColor(R.color.app_tray_settings_item_container_background_color))
                }
            }
        }
    }
}

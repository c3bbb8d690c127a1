package app.dispatch

import androidx.appcompat.widget.SearchView
import com.samsung.android.almenex.view.PackagePolicySettingsBase

/**
 * The policy screens' search field (MultiRoleHolder's kind 5): each change of the text filters
 * the app list again.
 */
class AppSearchListener(@JvmField val target: PackagePolicySettingsBase) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String?): Boolean {
        target.searchQuery = newText ?: ""
        PackagePolicySettingsBase.populateList(target)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return onQueryTextChange(query)
    }
}

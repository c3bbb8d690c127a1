package app.settings2

import androidx.navigation.NavHostController

/**
 * Kind 1 opens the overview; any other kind goes back one page.
 */
class NavigationCallback(
    @JvmField val state: NavHostController,
    @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> state.navigate(EditorScreen)
            else -> state.navigateUp()
        }
    }
}

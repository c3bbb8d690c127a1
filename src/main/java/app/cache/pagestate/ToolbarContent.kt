package app.cache.pagestate

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

class ToolbarContent(@JvmField val name: SnackbarHostState, @JvmField val version: Int) {

    @Composable
    operator fun invoke() {
        // Both version branches are the same; each one draws the snackbar host with the captured
        // state.
        when (this.version) {
            0 -> SnackbarHost(this.name)
            else -> SnackbarHost(this.name)
        }
    }
}

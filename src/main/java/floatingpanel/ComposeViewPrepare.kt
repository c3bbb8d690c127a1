package floatingpanel

import androidx.compose.ui.platform.ComposeView

// Composes at once when the view is already in a window; otherwise attaching it composes it.
fun ComposeView.prepareCompose() {
    if (isAttachedToWindow) {
        createComposition()
    }
}

package app.rennetia

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Composables shared by the editor's sheets. */
object CloseIconAnimator {
    /** A cell of a sheet: its content on the colour; a tap picks it, which closes the sheet. */
    @Composable
    fun DismissibleContainer(
        platformRoot: Modifier,
        onDismiss: () -> Unit,
        backgroundColor: Color,
        content: @Composable () -> Unit,
    ) {
        Box(
            modifier = platformRoot.background(backgroundColor).clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }
}

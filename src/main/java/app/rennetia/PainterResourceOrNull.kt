package app.rennetia

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

// The drawable's painter, or null when the context's resources don't hold the id.
@Composable
fun painterResourceOrNull(@DrawableRes id: Int): Painter? {
    val resources = LocalContext.current.resources
    val found = remember(resources, id) { runCatching { resources.getResourceName(id) }.isSuccess }
    return if (found) painterResource(id) else null
}

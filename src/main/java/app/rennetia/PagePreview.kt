package app.rennetia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.WidgetConfig
import com.samsung.android.almenex.R
import locals.ScreenLocals

/**
 * One page of the overview as its card draws it, fully shown (no loading overlay, GIFs still): the
 * widget is laid out at the editor canvas's full size, where its items were placed, and scaled
 * down to the page.
 */
@Composable
fun PagePreview(page: WidgetConfig, modifier: Modifier = Modifier) {
    BoxWithConstraints(modifier.fillMaxSize().clip(MaterialTheme.shapes.medium), contentAlignment = Alignment.Center) {
        val scale = maxWidth / CanvasWidth
        Box(Modifier.requiredSize(CanvasWidth, CanvasWidth / ScreenLocals.panelRatio.current).scale(scale)) {
            val card = remember(page) { CardContent(page, Triple(null, null, null), 1.0f, false) }
            card(this)
        }
    }
}

// The editor canvas's full width (constrainWidth).
private val CanvasWidth = 280.dp

/** The page's remove button: a small round button on the page's corner. */
@Composable
fun RemoveButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = modifier.clip(CircleShape).background(Color.Red, CircleShape)) {
        Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.str_rennetia_remove), tint = Color.White)
    }
}

/** The page's reset button: puts a changed page back to its original. */
@Composable
fun ResetButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = modifier.clip(CircleShape).background(Color.DarkGray, CircleShape)) {
        Icon(Icons.Filled.Refresh, contentDescription = stringResource(R.string.str_rennetia_reset), tint = Color.White)
    }
}

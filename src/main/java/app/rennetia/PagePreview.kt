package app.rennetia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.model.WidgetConfig
import com.samsung.android.almenex.R

/** One page of the overview as its card draws it, fully shown (no loading overlay, GIFs still). */
@Composable
fun PagePreview(page: WidgetConfig, modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize().clip(MaterialTheme.shapes.medium)) {
        val card = remember(page) { CardContent(page, Triple(null, null, null), 1.0f, false) }
        card(this)
    }
}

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

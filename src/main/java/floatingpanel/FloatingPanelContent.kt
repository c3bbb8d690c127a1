package floatingpanel

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/**
 * The floating button of FloatingPanelView: a 48 dp pill on the side the button snapped to (left
 * when no state is known yet). A tap swaps the button for the panel dialog; drags never reach it,
 * the view consumes them.
 */
@Composable
fun FloatingPanelContent(panelState: FloatingButtonState?) {
    val view = LocalView.current
    val side = panelState?.side ?: Side.LEFT
    Box(
        modifier = Modifier.height(58.dp).width(96.dp),
        contentAlignment = if (side == Side.RIGHT) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        Box(
            modifier = Modifier
                .height(48.dp)
                .sizeIn(minWidth = 48.dp)
                .border(2.dp, Color(0xFF496BFF), RoundedCornerShape(12.dp))
                .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(12.dp))
                .clickable { view.panelView()?.let { it.coordinateManager.EVENT_SCOPE.launch { it.coordinateManager.restorePanel() } } },
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "#", color = Color.White, fontSize = 14.sp, modifier = Modifier.padding(horizontal = 8.dp))
        }
    }
}

// The FloatingPanelView that holds this composition, if any.
private fun View.panelView(): FloatingPanelView? {
    var parent = this.parent
    while (parent != null && parent !is FloatingPanelView) {
        parent = parent.parent
    }
    return parent as? FloatingPanelView
}

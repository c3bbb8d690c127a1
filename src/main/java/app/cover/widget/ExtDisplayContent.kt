package app.cover.widget

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import app.rennetia.CardContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer

/**
 * The external display's content: the selected widget, turned with the display's rotation,
 * mirrored when reverse is on and dimmed by the brightness (CoverLayerUpdater).
 */
@Composable
fun ExtDisplayContent(state: UiState) {
    // Both animate, so a turn of the display or a switch of reverse is not a jump.
    val rotation = animateFloatAsState(state.rotation * 90f, label = "rotation")
    val mirror = animateFloatAsState(if (state.displaySetting.reverse) -1f else 1f, label = "mirror")
    // Black behind the widget, so a lowered brightness darkens it.
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // The widget as the settings' cards draw it: background, image and items.
        Box(
            Modifier
                .fillMaxSize()
                .graphicsLayer(CoverLayerUpdater(state.displaySetting, state.rotation, rotation, mirror))
        ) {
            CardContent(state.selectedWidget, state.cameraLenzDeadZoneDebug, 1f, true)(this)
        }
    }
}

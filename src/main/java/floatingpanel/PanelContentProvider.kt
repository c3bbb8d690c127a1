package floatingpanel

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.rennetia.stringResource
import app.spacing.VerticalSpace
import app.theme.ColorPalette
import com.samsung.android.almenex.R

/**
 * The floating button's panel: the viewer's widgets (the one shown is marked, a tap shows another),
 * the visible and reverse switches, the settings button and the brightness row. It is at most the
 * window wide; every change goes to the view model as an event.
 */
@Composable
fun PanelContentProvider(
    viewModel: FloatingButtonViewModel,
    windowWidthPx: Float,
    state: State<FloatingPanelState>,
) {
    val panelState = state.value
    val settings = panelState.extPanelSettings
    val maxWidth = with(LocalDensity.current) { windowWidthPx.toDp() }
    // The slider moves freely; the value is saved once, when the drag ends.
    var brightness by remember(settings.brightness) { mutableFloatStateOf(settings.brightness) }
    Column(
        modifier = Modifier
            .widthIn(max = maxWidth)
            .clip(MaterialTheme.shapes.extraLarge)
            .background(Color(ColorPalette.panelBackground.toULong()))
            .border(1.dp, Color(ColorPalette.panelBorder.toULong()), MaterialTheme.shapes.extraLarge)
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.str_rennetia_settings_title, "Cover widgets"),
            modifier = Modifier.align(Alignment.Start).padding(start = 20.dp),
            color = Color.White,
            fontSize = 16.sp,
        )
        VerticalSpace(12.dp)
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            panelState.widgetConfigs.forEachIndexed { index, widget ->
                val selected = widget.id == panelState.prevSelectedWidgetId
                Box(
                    modifier = Modifier
                        .size(width = 72.dp, height = 56.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(widget.backgroundColor))
                        .border(if (selected) 3.dp else 1.dp, if (selected) Color(ColorPalette.avatarBlue.toULong()) else Color.Gray, RoundedCornerShape(12.dp))
                        .clickable { viewModel.onUiEvent(WidgetSelected(widget)) },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = widget.firstLine ?: stringResource(R.string.str_rennetia_widget_gts_title, "Widget %d").format(index + 1),
                        color = Color.White,
                        fontSize = 11.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
        VerticalSpace(12.dp)
        Row(horizontalArrangement = Arrangement.Center) {
            // A switch is red while it is on.
            // Each icon is described by its label, so the button reads as what it switches.
            val visible = stringResource(R.string.str_rennetia_panel_visible, "Show widget")
            ActionButton(
                label = visible,
                isEnabled = settings.on,
                contentDescription = { viewModel.onUiEvent(VisibleButtonEvent(!settings.on)) },
            ) {
                Icon(Icons.Filled.Check, contentDescription = visible)
            }
            val reverse = stringResource(R.string.str_rennetia_panel_reverse, "Reverse")
            ActionButton(
                label = reverse,
                isEnabled = settings.reverse,
                contentDescription = { viewModel.onUiEvent(ReverseButtonEvent(!settings.reverse)) },
            ) {
                Icon(Icons.Filled.Refresh, contentDescription = reverse)
            }
            val settingsLabel = stringResource(R.string.str_rennetia_action_settings, "Settings")
            ActionButton(
                label = settingsLabel,
                isEnabled = false,
                contentDescription = { viewModel.onUiEvent(CloseEvent) },
            ) {
                Icon(painterResource(R.drawable.ic_rennetia_setting), contentDescription = settingsLabel)
            }
        }
        // The refresh button puts the brightness back to full. The end of a drag saves the value
        // the slider last reported, which may not have been drawn yet.
        BrightnessRow(
            isEnabled = brightness,
            onClick = { brightness = it },
            onDismiss = { viewModel.onUiEvent(BrightnessEvent(1f)) },
            onError = { viewModel.onUiEvent(BrightnessEvent(brightness)) },
        )
    }
}

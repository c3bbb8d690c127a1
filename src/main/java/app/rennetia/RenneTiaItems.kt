package app.rennetia

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.model.WidgetConfigs

/** A filled button of the settings' cards. */
@Composable
fun RenneTiaButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    containerColor: Color,
    content: @Composable RowScope.() -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(containerColor = containerColor),
        content = content
    )
}

/**
 * The widgets as a deck of cards on the picker: a tap on the front card calls [onClick], a tap on
 * another card brings it to the front (the picker then reports its index as the selection); while
 * [isToggleEnabled] is off, a tap does neither.
 */
@Composable
fun RenneTiaItems(
    data: SliderParams,
    items: WidgetConfigs,
    isToggleEnabled: Boolean,
    onClick: () -> Unit
) {
    PickerColumn(
        modifier = Modifier.fillMaxWidth().height(CardDeckHeight),
        state = data,
        visible = isToggleEnabled,
        itemKey = { index -> items[index].id },
        contents = { index ->
            val widget = items[index]
            // While the viewer is off, taps on the cards are swallowed.
            val onCardClick = remember(index, data, onClick, isToggleEnabled) {
                {
                    if (isToggleEnabled) {
                        if (index == data.anchorOffset.floatValue.toInt()) onClick()
                        else data.anchorOffset.floatValue = index.toFloat()
                    }
                }
            }
            Box(
                Modifier
                    .padding(horizontal = 40.dp)
                    .aspectRatio(widget.coverRatio)
                    .clip(RoundedCornerShape(26.dp))
                    .renneTiaClickable(null, onCardClick)
            ) {
                CardContent(widget, Triple(null, null, null), 1f, false)(this)
            }
        }
    )
}

/** Keeps the deck's height while there is no card. */
fun Modifier.emptyItemsHeight(): Modifier = this.height(CardDeckHeight)

private val CardDeckHeight = 300.dp

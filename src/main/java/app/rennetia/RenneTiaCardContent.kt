/*
 * Lays out a card as a Surface wrapping a padded Column. The column holds a right-aligned header
 * button, then either the items for the current WidgetConfigs or a spacer, then a fixed-size
 * action button. Both buttons below the header report through onRangeChange. The items pass the
 * config string and the action button passes null, so the caller tells them apart by null.
 */
package app.rennetia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.buttons.ActionButtonContent
import app.buttons.HeaderButtonContent
import app.spacing.VerticalSpace
import app.model.WidgetConfigs

@Composable
fun RenneTiaCard(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit
) {
    // The modifier goes on the Surface while contentPadding is applied inside it, so padding
    // shrinks the content area but not the card itself.
    Surface(modifier = modifier) {
        Column(
            modifier = Modifier.padding(contentPadding),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            content = content
        )
    }
}

@Composable
fun RenneTiaCardContent(
    data: SliderParams,
    isToggleEnabled: Boolean,
    onRangeChange: (String?) -> Unit,
    config: String,
    onToggleClick: () -> Unit,
    timerValue: State<WidgetConfigs>
) {
    RenneTiaCard {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.End
        ) {
            RenneTiaButton(
                onClick = { onToggleClick() },
                containerColor = Color.Transparent,
                content = HeaderButtonContent
            )
        }
        VerticalSpace(45.dp)
        // Reading the State by delegation here subscribes this composable, so a new WidgetConfigs
        // value recomposes the card and can switch between items and spacer.
        val params by timerValue
        if (!params.isEmpty()) {
            // The onClick handed down always reports config, whatever inside the items triggers
            // it.
            RenneTiaItems(
                data = data,
                items = params,
                isToggleEnabled = isToggleEnabled,
                onClick = { onRangeChange(config) }
            )
        } else {
            // Keeps the card height stable while there is nothing to show
            Spacer(modifier = Modifier.emptyItemsHeight())
        }
        VerticalSpace(20.dp)
        // Fixed at 280 by 52 dp. Its null argument to onRangeChange is what separates this click
        // from an item click.
        RenneTiaButton(
            modifier = Modifier.size(280.dp, 52.dp),
            onClick = { onRangeChange(null) },
            containerColor = MaterialTheme.colorScheme.surfaceBright,
            content = ActionButtonContent
        )
    }
}

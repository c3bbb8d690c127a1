/*
 * Wraps the selector content in the scaffold's inner padding plus a 10 dp horizontal margin. It
 * shows the widget section only when both the widget list and a selected ID are present.
 */
package app.prilevia

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.WidgetConfigs

@Composable
internal fun ContentLambda(
    innerPadding: PaddingValues,
    widgets: WidgetConfigs?,
    selectedWidgetId: String?,
    onWidgetSelected: (SelectorEvent) -> Unit,
    enabled: Boolean,
    widgetCount: Int,
    onAddWidget: () -> Unit,
    onEditWidget: (String?) -> Unit
) {
    Box(
        modifier = Modifier.padding(innerPadding).padding(horizontal = 10.dp).fillMaxSize()
    ) {
        // The smart cast here lets the non-null list and ID reach WidgetSection, whose parameters
        // are non-nullable. If either value is null, the padded box is drawn empty.
        if (widgets != null && selectedWidgetId != null) {
            SelectorScreens.WidgetSection(
                onWidgetSelected = onWidgetSelected,
                selectedWidgetId = selectedWidgetId,
                enabled = enabled,
                widgetCount = widgetCount,
                widgets = widgets,
                onAddWidget = onAddWidget,
                onEditWidget = onEditWidget
            )
        }
    }
}

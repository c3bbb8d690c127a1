/*
 * Lays out the editor screen inside the scaffold's padding. A column holds the widget canvas, a
 * round delete target whose scale follows sizeState, and the toolbar; the sticker sheet is drawn
 * over it when the state asks. Editor input leaves through onEvent as StickerEvent values wrapped
 * in remembered callbacks, while dragging over the delete target goes to extraState with a haptic
 * tick. When imageState holds a widget, a copy is drawn into the controller's capturable layer.
 * While state.savingInProgress is set, the canvas is dimmed and the toolbar swallows touches.
 */
package app.rennetia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.cache.pagestate.AddText
import app.cache.pagestate.EditorState
import app.cache.pagestate.FocusItem
import app.cache.pagestate.ItemTransformChanged
import app.cache.pagestate.RemoveItem
import app.cache.pagestate.SetImageTransform
import app.cache.pagestate.StickerEvent
import app.cache.pagestate.StickerPicker
import app.cache.pagestate.ToolbarMenu
import app.cache.pagestate.editorCanvas
import app.model.WidgetConfig
import capturecontroller.CapturableController
import com.samsung.android.rennetia.presentation.common.capturable.capturable

/**
 * The editor screen's content laid out with the scaffold's padding values (ShotPanelLambda's
 * variant 1): the widget canvas, the delete target, the toolbar and the sticker sheet.
 */
class EditorScreenContent(
    val state: EditorState,
    /**
     * Compared on each pass. A new handler rebuilds every callback that wraps it.
     */
    val onEvent: (StickerEvent) -> Unit,
    val sizeState: State<Float>,
    val controller: CapturableController,
    val scroll: HapticFeedback,
    val imageState: MutableState<WidgetConfig?>,
    val extraState: MutableState<Boolean>,
    val alphaState: State<Float>,
) {
    /**
     * Used as the scaffold's content lambda. The padding is applied both to the column and to the
     * sticker sheet.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Shared by the outer box and, once padded, by the sticker sheet, so both span the screen.
        val fill = Modifier.fillMaxSize()
        Box(fill, contentAlignment = Alignment.TopStart) {
            val base = Modifier
            // The order matters: the scaffold's insets come first, then fill takes the rest, then
            // 32 dp of margin goes on each side.
            val columnModifier = base.padding(padding).then(fill).padding(horizontal = 32.dp)
            Column(columnModifier, Arrangement.Top, Alignment.CenterHorizontally) {
                val gap = 24.dp
                // gap is 24 here and in the two spacers below, so all three spacings match.
                Spacer(base.height(gap))
                // Passed to animatedKeyed to build the canvas modifier.
                val key = state.id
                // Read once per pass; it drives both the dimming overlay and the toolbar's input
                // blocker.
                val processing = state.savingInProgress
                val handler = onEvent
                Box(base.align(Alignment.CenterHorizontally)) {
                    val imageValue = imageState.value
                    // A copy, so the preview draws its own instance rather than the one held in
                    // imageState.
                    val image: WidgetConfig? = if (imageValue != null) imageValue.copy() else null
                    // The widget waiting for its thumbnail is drawn into the capture layer.
                    if (image != null) {
                        PagePreview(image, base.constrainWidth().capturable(controller))
                    }
                    // Starts at zero until the first layout; onSizeChanged stores the measured
                    // size, and editorCanvas gets it on the next pass.
                    val canvasSize = remember { mutableStateOf(IntSize.Zero) }
                    val sharedModifier = animatedKeyed(key).onSizeChanged { canvasSize.value = it }
                    // Each callback below wraps handler and is rebuilt only when handler changes.
                    val onChange = remember(handler) { { transform: app.model.ImageTransform -> handler(SetImageTransform(transform)) } }
                    // Only the item's id goes into each item event, never the item itself.
                    val onPairChange = remember(handler) { { item: app.model.EditConfig, transform: app.model.ItemTransform -> handler(ItemTransformChanged(item.id, transform)) } }
                    val onAction = remember(handler) { { handler(AddText) } }
                    val onToggle = remember(handler) { { item: app.model.EditConfig -> handler(FocusItem(item.id)) } }
                    // Rebuilt only when scroll changes. extraState is fixed for this instance,
                    // so it is not checked.
                    val onScrollChange = remember(scroll) {
                        { pending: Boolean ->
                            // A tick marks the moment an item is dragged over the delete target.
                            if (pending && !extraState.value) scroll.performHapticFeedback(HapticFeedbackType.LongPress)
                            // Stored after the check, so the tick fires only on a false-to-true
                            // change. If pending is true twice in a row, the second call sees
                            // extraState already true and stays silent.
                            extraState.value = pending
                        }
                    }
                    // Sends RemoveItem with the item's id.
                    val select = remember(handler) { { item: app.model.EditConfig -> handler(RemoveItem(item.id)) } }
                    // The arguments are positional, so their order must match editorCanvas's
                    // parameter list.
                    editorCanvas(
                        sharedModifier, state.backgroundImageName, canvasSize.value, state.backgroundImageTransform, onChange, onPairChange, onAction, onToggle,
                        onScrollChange, select, state.items, state.workingItem, state.backgroundColor,
                    )
                    // While saving, the canvas is dimmed.
                    if (processing) {
                        // matchParentSize covers the box's canvas and any preview without changing
                        // the box's size.
                        Box(base.matchParentSize().background(Color.Black.copy(alpha = 0.4f)))
                    }
                }
                Spacer(base.height(gap))
                // A negative value is floored, so -0.1 becomes 0 and the icon vanishes instead of
                // flipping.
                val scale = sizeState.value.coerceAtLeast(0.0f)
                val colors = MaterialTheme.colorScheme
                // Scale comes before clip and background, so the circle shrinks with it while the
                // layout slot stays 40 dp.
                Box(
                    base.size(40.dp).scale(scale, scale).clip(CircleShape).background(colors.surfaceContainer),
                    contentAlignment = Alignment.Center
                ) {
                    // Tinted with the theme's background colour so it contrasts with the
                    // surfaceContainer circle.
                    Icon(
                        painterResource(com.samsung.android.almenex.R.drawable.ic_rennetia_delete),
                        stringResource(com.samsung.android.almenex.R.string.remove),
                        base.size(20.dp),
                        colors.background,
                    )
                }
                // Weight 1 takes the column's leftover height and pushes the toolbar to the
                // bottom.
                Spacer(base.weight(1.0f))
                // alphaState is floored at 0.4, so 0.1 becomes 0.4 and the toolbar never
                // drops below that.
                val faded = base.alpha(alphaState.value.coerceAtLeast(0.4f))
                // While processing, the toolbar takes no touches.
                val inputBlocker: Modifier = if (processing) {
                    // The Initial pass sees events before the toolbar's buttons and consumes every
                    // change. The loop ends when processing turns false and this modifier is
                    // replaced by base.
                    base.pointerInput(Unit) { awaitPointerEventScope { while (true) awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consume() } } }
                } else {
                    base
                }
                // Fading and input blocking both apply to the toolbar.
                ToolbarMenu(faded.then(inputBlocker), state, handler)
                // The bottom spacing matches the gap above the canvas.
                Spacer(base.height(gap))
            }
            // Drawn in the outer box after the column, so the sheet sits above the canvas and
            // toolbar.
            if (state.showStickerPicker) {
                val sheetModifier = fill.padding(padding)
                // Takes onEvent directly rather than through a remembered wrapper.
                StickerPicker(sheetModifier, state, onEvent)
            }
        }
    }
}

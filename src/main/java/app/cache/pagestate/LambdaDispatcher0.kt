/*
 * Packs four zero-argument callbacks into one Function0 selected by kind. Each callback reads two
 * captured values that are cast unchecked, so a wrong capture type fails with ClassCastException
 * only at invoke time. Every branch returns Unit except the last, which returns uf.k_2's result.
 */
package app.cache.pagestate

import app.overview.EditorDragState
import app.overview.GoToEditorEvent2
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

class LambdaDispatcher0(
    private val kind: Int,
    private val capture0: Any?,
    private val capture1: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val onSelectLanguage = capture0 as (String) -> Unit
                val font = capture1 as app.model.FontInfo
                onSelectLanguage(font.name)
                Unit
            }
            1 -> {
                val dragState = capture0 as EditorDragState
                val config = capture1 as app.model.WidgetConfig
                // Only the item currently being dragged clears the shared drag state, so an event
                // for another item leaves an ongoing drag untouched. All seven fields are reset
                // together: key null, index -1, and zero offsets, size and tilt.
                if (config.id == dragState.draggedKey.value) {
                    dragState.draggedKey.value = null
                    dragState.draggedIndex.intValue = -1
                    dragState.dragOffset.value = Offset(0f, 0f)
                    dragState.dragStartOffset.value = IntSize(0, 0)
                    dragState.targetOffset.value = Offset(0f, 0f)
                    dragState.dragPosition.value = Offset(0f, 0f)
                    dragState.tiltAngle.floatValue = 0f
                }
                Unit
            }
            2 -> {
                val onGoToEditor = capture0 as (GoToEditorEvent2) -> Unit
                val config = capture1 as app.model.WidgetConfig
                onGoToEditor(GoToEditorEvent2(config.id))
                Unit
            }
            else -> {
                val helper = capture0 as u6.u_2
                val kClass = capture1 as KClass<*>
                uf.k_2((helper.j as (KClass<*>) -> Any?).invoke(kClass) as KSerializer<*>?)
            }
        }
    }

}

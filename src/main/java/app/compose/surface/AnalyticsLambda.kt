/*
 * Holds one callable class that switches on an integer kind. Several kinds record text on a
 * semantics receiver or a Bundle, and several return an updated copy of editor or overview state.
 * Two kinds are predicates that match an EditConfig by id, and any other kind logs a Throwable.
 */
package app.compose.surface

import android.os.Bundle
import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import app.cache.pagestate.EditorState
import app.model.EditConfig
import app.model.ImageTransform
import app.overview.OverviewState
import util.toStableList

/** Callback shared by several call sites; [kind] selects what it does with [text]. */
class AnalyticsLambda(
    val text: String,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Each branch casts its argument without checking, so a kind paired with the wrong argument
     * type throws ClassCastException. The side-effect branches return Unit, while the state
     * branches return the new copy.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val receiver = value as SemanticsPropertyReceiver
                receiver.contentDescription = text
                receiver.role = Role.Image
                Unit
            }
            1 -> {
                (value as Bundle).putString("floating_button_info", text)
                Unit
            }
            2 -> {
                (value as Bundle).putString("widget_id", text)
                Unit
            }
            3 -> {
                val state = value as EditorState
                // Removes every config whose id equals text by reusing this class with kind 5 as
                // the predicate, and clears the pending flag in the same copy.
                state.copy(
                    configs = state.configs.removeAll(AnalyticsLambda(text, 5) as (EditConfig) -> Boolean),
                    isPending = false,
                )
            }
            4 -> (value as EditConfig).id == text
            5 -> (value as EditConfig).id == text
            6 -> {
                val state = value as EditorState
                // If no config has a matching id, firstOrNull yields null and the selection is
                // cleared.
                state.copy(selectedConfig = state.configs.firstOrNull { it.id == text })
            }
            7 -> {
                val state = value as EditorState
                // Choosing an image resets the color to Unspecified and restores a default
                // transform.
                state.copy(color = Color.Unspecified, imageId = text, transform = ImageTransform())
            }
            8 -> {
                val state = value as OverviewState
                state.copy(widgets = state.widgets.filter { it.widgetId != text }.toStableList())
            }
            else -> {
                val error = value as Throwable
                Log.w("FS.SystemUiAnalytics", "Failed to delegate analytics event: $text", error)
                Unit
            }
        }
    }
}

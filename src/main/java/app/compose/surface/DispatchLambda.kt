/*
 * Holds one callable class that switches on an integer kind. The first two kinds read a value from
 * action and write it onto a graphics layer. Every other kind casts its argument only to check its
 * type, then runs action and ignores the result.
 */
package app.compose.surface

import androidx.compose.ui.graphics.GraphicsLayerScope
import app.model.ImageTransform
import floatingpanel.PanelEffect
import receiver.CallbackReceiver

/** Callback shared by several call sites; [kind] selects what it does with its argument. */
class DispatchLambda(
    val kind: Int,
    val action: () -> Any?,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            // Any Number returned by action is accepted and converted to a Float alpha.
            0 -> (value as GraphicsLayerScope).alpha = (action() as Number).toFloat()
            1 -> {
                val scope = value as GraphicsLayerScope
                val transform = action() as ImageTransform
                // A single scale is applied to both axes, so the aspect ratio is kept.
                scope.scaleX = transform.scale
                scope.scaleY = transform.scale
                scope.translationX = transform.offsetX
                scope.translationY = transform.offsetY
            }
            2 -> {
                value as PanelEffect
                action()
            }
            else -> {
                value as CallbackReceiver
                action()
            }
        }
    }
}

/*
 * Records the scope's content into a GraphicsLayer at the scope's size and layout direction, gives
 * that layer a BlurEffect of radius scale on both axes, then draws the layer in place of the
 * content.
 */
package app.rennetia

import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.unit.toIntSize

/** Draws the content into the layer with a blur of the given radius (ScaledPlaceableLambda's kind 1). */
class LayerBlurDrawer(private val placeable: GraphicsLayer, private val scale: Float) :
    Function1<ContentDrawScope, Unit> {
    override fun invoke(scope: ContentDrawScope) {
        val layer = placeable
        val target = scope
        layer.record(target, target.layoutDirection, target.size.toIntSize()) { target.drawContent() }
        val scale = scale
        val blur = BlurEffect(scale, scale)
        // BlurEffect compares by value, so the effect is reassigned only when the radius changes.
        if (layer.renderEffect != blur) {
            layer.renderEffect = blur
        }
        target.drawLayer(layer)
    }
}

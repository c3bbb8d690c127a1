package app.rennetia

import app.widget.config.BrightnessActions
import app.draw.ContentDrawAction

/**
 * kind picks the behaviour: 0 places a measured placeable and any other value draws into a layer.
 * placeable and scope are cast to the types that kind expects, so a mismatch throws
 * ClassCastException.
 */
class ScaledPlaceableLambda(private val placeable: Any?, private val scale: Float, private val kind: Int) :
    Function1<Any?, Unit> {
    override fun invoke(scope: Any?) {
        when (kind) {
            // Places the measured content with a layer block built from the scale
            0 -> {
                val target = placeable as m2.e1_2
                val placementScope = scope as m2.d1_2
                m2.d1_2.i(placementScope, target, 0, 0, BrightnessActions(scale, 3), 4)
            }

            // Draws the content into the layer with a blur of the given radius
            else -> {
                val layer = placeable as a2.d_2
                val target = scope as o2.n0_2
                z1.d_2.s0(target, layer, ContentDrawAction(target, 1))
                val scale = scale
                // The blur uses the same value on both axes.
                val blur = x1.k_2(scale, scale)
                val layerImpl = layer.a
                // The render effect is rebuilt only when the blur differs from the one already
                // stored on the layer.
                if (layerImpl.v != blur) {
                    layerImpl.v = blur
                    layerImpl.c.setRenderEffect(blur.a())
                }
                android.support.v4.media.session.a_2.U(target, layer)
            }
        }
    }
}

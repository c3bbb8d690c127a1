package app.cover.widget

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.model.ExtDisplaySettings
import kotlin.math.max
import kotlin.math.min

/**
 * CoverViewUpdater's kind 0: the graphics layer block of the widget on the external display
 * (brightness, rotation and scale).
 */
class CoverLayerUpdater(
    private val owner: Any,
    private val extra: Any,
    private val target: Any,
    private val limit: Int,
) : (GraphicsLayerScope) -> Unit {

    /**
     * Builds kind 0, where limit carries the rotation value tested in the layer block.
     */
    constructor(settings: ExtDisplaySettings, limit: Int, animated: State<Float>, floatState: State<Float>) :
        this(settings, animated, floatState, limit)

    override fun invoke(p1: GraphicsLayerScope) {
                val settings  = owner  as ExtDisplaySettings
                val animated  = extra  as State<*>
                val floatState = target as State<*>
                // Kind 0 runs as a graphics layer block: alpha from brightness, Z rotation from
                // the animated value, then scale.
                val layerScope = p1

                layerScope.alpha = settings.brightness

                layerScope.rotationZ = (animated.value as Number).toFloat()

                // Compute scale if needed (rotation 1 or 3)
                val scale = if (limit == 1 || limit == 3) {
                    val bounds = layerScope.size
                    // The size is packed into one Long: width as float bits in the high 32 bits,
                    // height in the low 32 bits.
                    val width = bounds.width
                    val height = bounds.height
                    val max = max(width, height)
                    val min = min(width, height)
                    // Long side over short side, so the content can cover the swapped axes; a 400
                    // x 1000 layer gives 2.5.
                    max / min  // Aspect ratio normalization
                } else 1f

                // Apply the state value, modified by scale
                val scaleValue = floatState.value as Number
                // Only X is multiplied by the state value; Y keeps the plain ratio, so the two
                // axes can scale differently.
                layerScope.scaleX = scale * scaleValue.toFloat()

                layerScope.scaleY = scale
    }
}

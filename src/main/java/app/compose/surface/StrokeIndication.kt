/*
 * Creates stroke indication nodes for an interaction source and compares factories by value. Two
 * factories are equal when they have the same enabled flag, dp-equal widths and identical packed
 * colors.
 */
package app.compose.surface

import app.compose.interaction.InteractionSource
import app.compose.node.ModifierNode
import app.compose.unit.Dps
import app.lambda.indication.IndicationLambda
import app.util.IndicationFactory

/** Indication factory described by a width, a packed color value and an enabled flag. */
class StrokeIndication(
    @JvmField val width: Float,
    @JvmField val color: Long,
    @JvmField val enabled: Boolean,
) : IndicationFactory {
    /**
     * Each call returns a new StrokeIndicationNode. Its color comes from an IndicationLambda over
     * this factory, not from the color field directly.
     */
    override fun create(interactionSource: InteractionSource): ModifierNode {
        val colorProducer = IndicationLambda(this, 2)
        return StrokeIndicationNode(interactionSource, enabled, width, colorProducer)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is StrokeIndication) {
            if (enabled == other.enabled && Dps.dpEquals(width, other.width)) {
                return color == other.color
            }
        }
        return false
    }

    override fun hashCode(): Int {
        val partial = androidx.core.widget.d0_2.d(enabled.hashCode() * 31, width, 961)
        return color.hashCode() + partial
    }
}

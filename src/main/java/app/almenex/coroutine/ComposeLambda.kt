/*
 * Serves as four different two-argument functions from one lambda class, with the kind passed at
 * construction choosing the behaviour inside invoke. The companion keeps one shared instance per
 * kind. Kind 0 orders two Measurable nodes by the float each stores under
 * LayoutProperties.valueKey. Kind 1 skips the current composer group when the composer decides not
 * to execute. The remaining kinds copy a view's transform into a Matrix the caller supplies.
 */
package app.almenex.coroutine

import android.graphics.Matrix
import android.view.View
import runtime.Composer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import semantics.LayoutProperties
import semantics.Measurable
import semantics.NodeState

/**
 * The arity goes to Lambda unchanged. Every kind other than 0, 1 and 2 falls into the last branch
 * of invoke.
 */
class ComposeLambda(
    arity: Int,
    val kind: Int,
) : Lambda<Any?>(arity), Function2<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val firstNode = first as Measurable
                val secondNode = second as Measurable

                val firstState: NodeState = firstNode.nodeState
                val key = LayoutProperties.valueKey
                var firstValue: Any? = firstState.values.get(key)
                // A node that has no stored value counts as 0.0f, so it compares equal to a node
                // that holds 0.
                if (firstValue == null) {
                    firstValue = 0.0f
                }
                val firstFloat: Float = (firstValue as Number).toFloat()

                val secondState: NodeState = secondNode.nodeState
                var secondValue: Any? = secondState.values.get(key)
                if (secondValue == null) {
                    secondValue = 0.0f
                }
                val secondFloat: Float = (secondValue as Number).toFloat()

                // The result is negative, zero or positive, so nodes holding 1.5 and 2.0 give a
                // negative value and sort in ascending order.
                return (firstFloat.compareTo(secondFloat))
            }

            1 -> {
                val composer = first as Composer
                val changed = (second as Number).toInt()
                // Bit 0 of changed goes in unmodified. The second argument is false only when the
                // low two bits equal 2, so changed = 2 gives false and changed = 0, 1 or 3 gives
                // true.
                if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return (Unit)
            }

            2 -> {
                val wrapper = first as ViewWrapper
                val matrix = second as Matrix
                wrapper.view.getMatrix(matrix)
                return (Unit)
            }

            else -> {
                val view = first as View
                val matrix = second as Matrix
                // The caller's Matrix is overwritten with the view's values, so later edits to it
                // do not reach the view.
                matrix.set(view.matrix)
                return (Unit)
            }
        }
    }

    companion object {
        @JvmField
        val FLOAT_COMPARATOR = ComposeLambda(2, 0)

        @JvmField
        val SCHEDULE_RECOMPOSE = ComposeLambda(2, 1)

        @JvmField
        val COPY_MATRIX = ComposeLambda(2, 2)

        @JvmField
        val READ_VIEW_MATRIX = ComposeLambda(2, 3)

    }
}

/*
 * Turns one integer kind into one of many single-argument behaviours behind a single Function1, so
 * one class can stand in for many different lambdas. invoke casts its argument to the type that
 * kind expects. It then changes it (semantics receivers, graphics layers, draw scopes), builds a
 * value from it (keys, dispatchers, a progress bar, a restored selection), or only checks its
 * type. Every kind not listed, negatives included, reaches the final branch.
 */
package app.compose.surface

import android.content.Context
import android.graphics.RectF
import android.os.Bundle
import androidx.appcompat.widget.SeslProgressBar
import coroutines.CoroutineDispatcher
import coroutines.ExecutorCoroutineDispatcher
import drawing.DrawScope
import entries.Entry
import format.Formatters
import graphics.Color
import graphics.GraphicsFunctions
import app.matrix.GraphicsLayerScope
import graphics.LayerEffect
import launcher.LauncherApp
import launcher.LauncherItem
import restore.ListLambda
import restore.RestoredSelection
import semantics.SemanticsFunctions
import semantics.SemanticsProperties
import semantics.SemanticsPropertyReceiver
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext

/**
 * Single-argument lambdas, selected by [kind].
 */
class ActionSwitch(@JvmField val kind: Int) : Function1<Any?, Any?> {

    /**
     * Casting to a non-null type fails on a null argument or on one of the wrong type, so the
     * caller must pass the type its kind expects. Only kinds 27, 28 and the final branch accept a
     * null Char.
     */
    override fun invoke(item: Any?): Any? {
        return when (kind) {
            0 -> {
                SemanticsFunctions.applyFlag(item as SemanticsPropertyReceiver)
                Unit
            }
            1 -> {
                val key = SemanticsProperties.traversalGroup
                key.setValue(item as SemanticsPropertyReceiver, true)
                Unit
            }
            // Kinds 2 to 5, 11 and 21 only check the argument's type and return Unit, so they work
            // as do-nothing callbacks for that receiver type.
            2 -> {
                item as Bundle
                Unit
            }
            3 -> {
                item as SemanticsPropertyReceiver
                Unit
            }
            4 -> {
                item as SemanticsPropertyReceiver
                Unit
            }
            5 -> {
                item as SemanticsPropertyReceiver
                Unit
            }
            6 -> {
                // The target node type is not present, so the cast can never succeed
                if (item == null) {
                    throw NullPointerException("null cannot be cast to non-null type androidx.compose.material3.internal.ParentSemanticsNode")
                }
                throw ClassCastException()
            }
            7 -> {
                if (item == null) {
                    throw NullPointerException("null cannot be cast to non-null type androidx.compose.material3.internal.ParentSemanticsNode")
                }
                throw ClassCastException()
            }
            // Builds a name,user key. For a plain string the user part is fixed at 0, so "mail"
            // gives "mail,0". Kinds 9, 10 and 15 give "mail,10" for an app named mail under user
            // 10.
            8 -> (item as String) + ",0"
            9 -> {
                val app = item as LauncherApp
                app.name + "," + app.userId
            }
            10 -> {
                val app = item as LauncherApp
                app.name + "," + app.userId
            }
            11 -> {
                item as RectF
                Unit
            }
            // Safe cast, so an element that is not a CoroutineDispatcher yields null instead of
            // throwing. Kind 13 does the same for ExecutorCoroutineDispatcher.
            12 -> (item as CoroutineContext.Element) as? CoroutineDispatcher
            13 -> (item as CoroutineContext.Element) as? ExecutorCoroutineDispatcher
            // Returns true once the entry's weakly held value has been cleared. The entry's value
            // must be a WeakReference or the cast throws.
            14 -> {
                val entry = item as Map.Entry<*, *>
                (entry.value as WeakReference<*>).get() == null
            }
            15 -> {
                val app = item as LauncherApp
                app.name + "," + app.userId
            }
            16 -> (item as LauncherApp).name.toString()
            17 -> (item as LauncherItem).key
            18 -> {
                val scope = item as DrawScope
                val strokeWidth = scope.dpToPx(2)
                val lineColor = Color.Black
                // Offsets are packed as two float bit patterns: x in the high half, y in the low half
                val startX = Float.fromBits((scope.center shr 32).toInt()) - (Float.fromBits((scope.size shr 32).toInt()) / 3.5).toInt()
                val startY = Float.fromBits((scope.center and 0xffffffffL).toInt())
                val start = (startY.toRawBits().toLong() and 0xffffffffL) or (startX.toRawBits().toLong() shl 32)
                val endX = Float.fromBits((scope.center shr 32).toInt()) + (Float.fromBits((scope.size shr 32).toInt()) / 3.5).toInt()
                val endY = Float.fromBits((scope.center and 0xffffffffL).toInt())
                val end = (endX.toRawBits().toLong() shl 32) or (endY.toRawBits().toLong() and 0xffffffffL)
                DrawScope.drawLine(scope, lineColor, start, end, strokeWidth, null, 496)
                Unit
            }
            19 -> {
                (item as GraphicsLayerScope).renderEffect = LayerEffect(12.0f, 12.0f)
                Unit
            }
            20 -> {
                (item as GraphicsLayerScope).renderEffect = LayerEffect(8.0f, 8.0f)
                Unit
            }
            21 -> {
                item as Boolean
                Unit
            }
            22 -> {
                // Turns the layer 270 degrees and pins the transform origin at (0, 0) instead of
                // the layer centre.
                val layer = item as GraphicsLayerScope
                layer.rotationZ = 270.0f
                layer.transformOrigin = GraphicsFunctions.transformOrigin(0.0f, 0.0f)
                Unit
            }
            23 -> {
                // Returns a new indeterminate progress bar built on this Context with the platform
                // progressBarStyle attribute.
                val context = item as Context
                val bar = SeslProgressBar(context, null, android.R.attr.progressBarStyle, 0)
                bar.setIndeterminate(true)
                bar
            }
            24 -> {
                // The first element must be a Number and becomes the integer part of the
                // RestoredSelection. The whole list also goes to ListLambda kind 0.
                val list = item as List<*>
                RestoredSelection((list[0] as Number).toInt(), ListLambda(0, list))
            }
            25 -> Formatters.format((item as Entry).key)
            26 -> {
                item as Entry
                true
            }
            27 -> kotlin.time.b(item as Char?)
            28 -> kotlin.time.e(item as Char?)
            else -> kotlin.time.c(item as Char?)
        }
    }
}

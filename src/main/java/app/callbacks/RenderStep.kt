/*
 * A single-argument lambda that performs one of four unrelated tasks, chosen by branch. Each task
 * reads the five untyped constructor slots with casts that match that branch. Branch 0 registers a
 * result launcher on a ButtonSide, and branch 1 attaches a PopupView to its window manager before
 * updating its parameters. Branch 2 draws a text cursor line after the node's content, and any
 * other branch copies field state into the FieldConfig passed as the argument. A slot holding the
 * wrong type for the chosen branch throws a ClassCastException when the lambda is invoked.
 */
package app.callbacks

import android.graphics.Paint
import app.activity.ResultRegistry
import app.jalronex.repository.CursorBlink
import app.jalronex.repository.FieldConfig
import app.jalronex.repository.FieldHost
import app.contract.ResultContract
import app.geometry.Bounds
import app.input.InputOptions
import app.input.InputValue
import app.locals.LocalKeys
import app.locals.SessionHandle
import app.matrix.PaintFactory
import app.matrix.PaintSource
import app.menu.DefaultSpacing
import app.menu.FieldController
import app.menu.MenuState
import app.node.NodeDrawScope
import app.node.NodeLocals
import app.offset.OffsetMap
import app.popup.PopupSettings
import app.popup.PopupView
import app.state.registry.MutableState
import app.text.layout.TextRanges
import kotlin.jvm.internal.Lambda
import kotlin.math.floor
import style.LayoutDirection

class RenderStep(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val branch: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Puts tag in the third slot and properties in the fourth, matching the casts that branch 1
     * performs.
     */
    constructor(
        layout: PopupView,
        onDismiss: () -> Any?,
        properties: PopupSettings,
        tag: String,
        direction: LayoutDirection,
    ) : this(layout, onDismiss, tag, properties, direction, 1)

    override fun invoke(p: Any?): Any? {
        when (branch) {
            0 -> {
                val holder = first as ButtonSide
                val registry = second as ResultRegistry
                val key = third as String
                val contract = fourth as ResultContract
                val callback = fifth as MutableState<*>
                // The launcher is stored on the holder before the WidgetDataStore wrapping the
                // holder is returned.
                holder.launcher = registry.register(key, contract, androidx.core.widget.f_2(callback, 5))
                return WidgetDataStore(holder, 0)
            }
            1 -> {
                val layout = first as PopupView
                // The view is added to the window before updateParameters runs, so the update
                // applies to a view that is already attached.
                layout.windowManager.addView(layout, layout.params)
                layout.updateParameters(second as () -> Unit, fourth as PopupSettings, third as String, fifth as LayoutDirection)
                return WidgetDataStore(layout, 9)
            }
            2 -> {
                val scope = p as NodeDrawScope
                scope.drawContent()
                val drawScope = scope.drawScope
                val alpha = (first as CursorBlink).alpha.current()
                // A zero alpha skips all cursor drawing, but the node content above is still
                // drawn.
                if (alpha != 0.0f) {
                    val offsetMap = second as OffsetMap
                    val selection = (third as InputValue).selection
                    val rangeBase = TextRanges.base
                    // The selection start sits in the high 32 bits of the packed selection. It is
                    // mapped into transformed text before the cursor rectangle is looked up.
                    val start = (selection shr 32).toInt()
                    val transformedStart = offsetMap.originalToTransformed(start)
                    val layoutSnapshot = (fourth as MenuState).layoutResult()
                    val layout = layoutSnapshot?.layout
                    // Without a layout result the cursor uses an all-zero rectangle, which gives a
                    // zero-height line near the left edge.
                    val cursorRect = if (layout != null) layout.cursorRect(transformedStart) else Bounds(0.0f, 0.0f, 0.0f, 0.0f)
                    // Thickness is the spacing in pixels rounded down and never below 1; for
                    // example, 2.7px gives 2.
                    val thickness = floor(scope.toPx(DefaultSpacing.thickness).toDouble()).toFloat().coerceAtLeast(1.0f)
                    val left = cursorRect.left
                    val halfThickness = thickness / 2
                    // The centre is clamped to the range from halfThickness to width minus
                    // halfThickness, with width taken from the high 32 bits of size, so the stroke
                    // stays inside. For example, thickness 2 and left 0 give a centre of 1.
                    val centerX = (left + halfThickness)
                        .coerceAtMost(Float.fromBits((drawScope.size() shr 32).toInt()) - halfThickness)
                        .coerceAtLeast(halfThickness)
                    // Odd widths are centred on a half pixel so the line stays crisp
                    val x = if (thickness.toInt() % 2 == 1) {
                        // For example, thickness 1 and centre 10.3 give x 10.5, while even widths
                        // round to the nearest whole pixel instead.
                        floor(centerX.toDouble()).toFloat() + 0.5f
                    } else {
                        Math.rint(centerX.toDouble()).toFloat()
                    }
                    val top = cursorRect.top
                    // Points are packed as x in the high 32 bits and y in the low 32 bits
                    val startPoint = (x.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
                    val bottom = cursorRect.bottom
                    val endPoint = (x.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xffffffffL)
                    val source = fifth as PaintSource
                    val canvas = drawScope.drawParams.canvas
                    var paint = drawScope.strokePaint
                    // The stroke paint is created once per draw scope and cached, so later draws
                    // reuse it.
                    if (paint == null) {
                        paint = PaintFactory.createPaint()
                        paint.applyStyle(1)
                        drawScope.strokePaint = paint
                    }
                    val nativePaint = paint.nativePaint as Paint
                    source.applyTo(alpha, drawScope.size(), paint)
                    // Each setting is written only when it differs from the wanted value. This
                    // resets the cached paint to fixed cursor stroke settings without redundant
                    // writes.
                    if (paint.colorFilter != null) {
                        paint.applyColorFilter(null)
                    }
                    if (paint.blendMode != 3) {
                        paint.applyBlendMode(3)
                    }
                    if (nativePaint.strokeWidth != thickness) {
                        paint.applyStrokeWidth(thickness)
                    }
                    if (nativePaint.strokeMiter != 4.0f) {
                        nativePaint.strokeMiter = 4.0f
                    }
                    if (paint.strokeCap() != 0) {
                        paint.applyStrokeCap(0)
                    }
                    if (paint.strokeJoin() != 0) {
                        paint.applyStrokeJoin(0)
                    }
                    if (paint.pathEffect != null) {
                        paint.applyPathEffect(null)
                    }
                    if (!nativePaint.isFilterBitmap) {
                        paint.applyFilterQuality(1)
                    }
                    canvas.drawLine(startPoint, endPoint, paint)
                }
                return Unit
            }
            else -> {
                // The argument is the config being filled; the lambda mutates it and returns Unit.
                val result = p as FieldConfig
                val value = first as InputValue
                val node = (second as FieldHost).node
                val options = third as InputOptions
                val controller = fourth as FieldController
                val onValueChange = fifth as (Any?) -> Any?
                result.value = value
                result.options = options
                result.controller = controller
                result.onValueChange = onValueChange
                // Without a node, position and session are all null.
                result.nodeX = node?.x
                result.nodeY = node?.y
                result.session = if (node != null) NodeLocals.currentValueOf(node, LocalKeys.session) as SessionHandle? else null
                return Unit
            }
        }
    }
}

package app.drawable

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import app.matrix.CanvasHolder
import app.matrix.DrawState
import drawing.DrawScope2
import geometry.SizeValue
import layout.LayoutDirection
import painter.Painter
import runtime.ComposeNodeHelper
import runtime.MutableState2
import runtime.PaintTarget
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/**
 * A [Painter] which draws an Android [Drawable].
 */
class DrawablePainter(
    val drawable: Drawable
) : Painter(), PaintTarget {
    /**
     * Read in onDraw, so each increment from the callback triggers a redraw.
     */
    val invalidations: MutableState2<Int> = ComposeNodeHelper.mutableState(0)
    /**
     * Starts from the drawable's intrinsic size and is refreshed on each invalidation.
     */
    val size: MutableState2<SizeValue> = ComposeNodeHelper.mutableState(SizeValue(DrawableSizes.packIntrinsicSize(drawable)))

    /**
     * Callback registered on the drawable in [onAttach], created lazily.
     */
    private val drawableCallback by lazy { DrawableCallback(this, 0) }
    override val intrinsicSize: Long get() = size.value.packedValue


    init {
        // Android reports -1 when a drawable has no intrinsic size. The bounds are then left unset
        // until onDraw sets them.
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    /**
     * A state-less method to set the alpha value of the compose
     * painters surface.
     *
     * @param alpha [Float] representing the alpha value for this
     * composed painters surface.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        // Example: alpha 0.5 gives 127.5, which rounds to 128. Out-of-range values clamp to
        // 0..255. A NaN alpha makes roundToInt throw.
        val newAlpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        drawable.alpha = newAlpha
        return true
    }

    /**
     * Delegates to [onDetach].
     */
    override fun onForgotten() {
        onDetach()
    }

    /**
     * A public method to handle the de-attaching for this painter.
     */
    override fun onDetach() {
        // Cleanup the current drawables callback, stop its animation if the drawable is an
        // instance of [Animatable] and set the visibility to false
        with(drawable) {
            // The callback is cleared last, so after this, later invalidations from the drawable
            // no longer reach this painter.
            if (this is Animatable) stop()
            setVisible(false, false)
            callback = null
        }
    }

    /**
     * A public method to handle the attaching for this painter.
     */
    override fun onAttach() {
        // Register the callback, make the drawable visible and start its animation if it is an
        // instance of [Animatable]
        with(drawable) {
            // The callback is set first, so invalidations triggered by becoming visible or by
            // starting reach this painter.
            callback = drawableCallback
            setVisible(true, true)
            if (this is Animatable) start()
        }
    }

    /**
     * State-less method for applying a [DrawState] to this painters surface.
     *
     * @param colorFilter An instance of [DrawState] for this composed painters surface.
     */
    override fun applyColorFilter(colorFilter: DrawState?): Boolean {
        // A null filter clears any filter previously set on the drawable.
        drawable.setColorFilter(colorFilter?.nativeColorFilter)
        return true
    }

    /**
     * Applies the layout direction to the drawable.
     *
     * @param layoutDirection The new [LayoutDirection] for this layout hierarchy.
     */
    override fun applyLayoutDirection(layoutDirection: LayoutDirection) {
        val layoutDirectionAsVector = when (layoutDirection) {
            LayoutDirection.Ltr -> View.LAYOUT_DIRECTION_LTR
            LayoutDirection.Rtl -> View.LAYOUT_DIRECTION_RTL
        }
        drawable.setLayoutDirection(layoutDirectionAsVector)
    }

    /**
     * Called from [Painter] responsible for the drawing of the compose painters surface.
     *
     * @param scope An instance of [DrawScope2] for the compose painters surface.
     */
    override fun onDraw(scope: DrawScope2) {
        with(drawable) {
            val canvas = scope.drawContext.canvas
            // Reading the invalidation count makes this draw observe it
            invalidations.value
            try {
                // The bounds follow the current draw size on every draw. For example, 100.4 by
                // 50.6 gives 100 by 51. restore runs in finally, so a throwing draw still leaves
                // the canvas balanced.
                canvas.save()
                // The packed size holds the width in the high and the height in the low 32 bits
                setBounds(
                    0,
                    0,
                    Float.fromBits((scope.size shr 32).toInt()).roundToInt(),
                    Float.fromBits((scope.size and 0xffffffffL).toInt()).roundToInt()
                )
                draw(CanvasHolder.nativeCanvas(canvas))
            } finally { canvas.restore() }
        }
    }
}

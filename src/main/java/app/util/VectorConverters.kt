package app.util

import kotlin.math.roundToLong

/**
 * Conversions between packed value types and the float vectors used to animate them,
 * plus a few shared single-argument callbacks.
 */
object VectorConverters {

    /** Packed float pair (m3.g_2) -> Offset */
    val PackedToOffset: (m3.g_2) -> Offset = { packed ->
        val x = Float.fromBits((packed.a shr 32).toInt())
        val y = Float.fromBits((packed.a and 0xFFFFFFFFL).toInt())
        Offset(x, y)
    }

    /** Offset -> packed float pair (m3.g_2) */
    val OffsetToPacked: (Offset) -> m3.g_2 = { offset ->
        val bits = (offset.x.toRawBits().toLong() shl 32) or (offset.y.toRawBits().toLong() and 0xFFFFFFFFL)
        m3.g_2(bits)
    }

    /** Single float unit (m3.f_2) -> Vector1 */
    val FloatUnitToVector: (m3.f_2) -> Vector1 = { unit ->
        Vector1(unit.c)
    }

    /** Vector1 -> single float unit (m3.f_2) */
    val VectorToFloatUnit: (Vector1) -> m3.f_2 = { vector ->
        m3.f_2(vector.value)
    }

    /** Float -> Vector1 */
    val FloatToBoxed: (Float) -> Vector1 = { f ->
        Vector1(f)
    }

    /** Vector1 -> Float */
    val BoxedToFloat: (Vector1) -> Float = { boxed ->
        boxed.value
    }

    /** Packed int pair (m3.j_2) -> Offset */
    val PackedIntToOffset: (m3.j_2) -> Offset = { packed ->
        val x = (packed.a shr 32).toInt().toFloat()
        val y = (packed.a and 0xFFFFFFFFL).toInt().toFloat()
        Offset(x, y)
    }

    /** Offset -> packed int pair (m3.j_2), rounding each component */
    val OffsetToPackedInt: (Offset) -> m3.j_2 = { offset ->
        val x = Math.round(offset.x)
        val y = Math.round(offset.y)
        val bits = (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)
        m3.j_2(bits)
    }

    /** Packed int pair (m3.l_2) -> Offset */
    val PackedSizeToOffset: (m3.l_2) -> Offset = { packed ->
        val x = (packed.a shr 32).toInt().toFloat()
        val y = (packed.a and 0xFFFFFFFFL).toInt().toFloat()
        Offset(x, y)
    }

    /** Offset -> packed int pair (m3.l_2), rounding and clamping each component to zero or more */
    val OffsetToPackedSize: (Offset) -> m3.l_2 = { offset ->
        val x = Math.round(offset.x).coerceAtLeast(0)
        val y = Math.round(offset.y).coerceAtLeast(0)
        val bits = (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)
        m3.l_2(bits)
    }

    /** Int -> Vector1 */
    val IntToBoxed: (Int) -> Vector1 = { i ->
        Vector1(i.toFloat())
    }

    /** Vector1 -> Int, truncating */
    val BoxedToInt: (Vector1) -> Int = { boxed ->
        boxed.value.toInt()
    }

    /** Packed float pair (w1.d_2) -> Offset */
    val PackedToSize: (w1.d_2) -> Offset = { packed ->
        val width = Float.fromBits((packed.a shr 32).toInt())
        val height = Float.fromBits((packed.a and 0xFFFFFFFFL).toInt())
        Offset(width, height)
    }

    /** Offset -> packed float pair (w1.d_2) */
    val SizeToPackedSize: (Offset) -> w1.d_2 = { offset ->
        val bits = (offset.x.toRawBits().toLong() shl 32) or (offset.y.toRawBits().toLong() and 0xFFFFFFFFL)
        w1.d_2(bits)
    }

    /** Four floats (w1.e_2) -> Vector4 */
    val PackedRectToRect: (w1.e_2) -> Vector4 = { packed ->
        Vector4(packed.a, packed.b, packed.c, packed.d)
    }

    /** Vector4 -> four floats (w1.e_2) */
    val RectToPackedRect: (Vector4) -> w1.e_2 = { rect ->
        w1.e_2(rect.v1, rect.v2, rect.v3, rect.v4)
    }

    /** Packed float pair (w1.i_2) -> Offset */
    val PackedFloatPairToOffset: (w1.i_2) -> Offset = { packed ->
        val x = Float.fromBits((packed.a shr 32).toInt())
        val y = Float.fromBits((packed.a and 0xFFFFFFFFL).toInt())
        Offset(x, y)
    }

    /** Offset -> packed float pair (w1.i_2) */
    val OffsetToPackedFloatPair: (Offset) -> w1.i_2 = { offset ->
        val bits = (offset.x.toRawBits().toLong() shl 32) or (offset.y.toRawBits().toLong() and 0xFFFFFFFFL)
        w1.i_2(bits)
    }

    /** Ignores its ScrollBounds argument */
    val DiscardResult: (ScrollBounds) -> Unit = { }

    /** Runs the given action */
    val InvokeAction: (() -> Unit) -> Unit = { action -> action() }

    /**
     * Re-runs the controller's observed block and, when its play time changed,
     * updates or restarts its seek state.
     */
    val FrameUpdate: (Controller) -> Unit = { controller ->
        val oldTime = controller.playTime
        (ControllerObserver.snapshotObserver.value as o1.u_2)
            .d(controller, ControllerObserver.onTimeChanged, controller.readBlock)
        val newTime = controller.playTime

        if (oldTime != newTime) {
            // Seek state is touched only when the re-run block changed the play time; an unchanged
            // time leaves it alone.
            val typeConverter = controller.seekState
            if (typeConverter != null) {
                // A seek that starts after the new play time cannot follow it, so it is reset
                // instead of retargeted.
                if (typeConverter.startTime > newTime) {
                    controller.resetSeek()
                } else {
                    typeConverter.targetTime = newTime
                    // With no running animation the remaining time is derived from progress here;
                    // while one runs, only the target time changes.
                    if (typeConverter.animation == null) {
                        val duration = typeConverter.progress.get(0)
                        // Whatever progress has not covered, scaled by play time: progress 0.25 at
                        // play time 1000 gives 750.
                        typeConverter.remainingTime = ((1.0 - duration) * controller.playTime).roundToLong()
                    }
                }
            } else if (newTime != 0L) {
                // With no seek state, a seek starts only for a nonzero time; a change back to zero
                // starts nothing.
                controller.startSeek()
            }
        }
    }
}

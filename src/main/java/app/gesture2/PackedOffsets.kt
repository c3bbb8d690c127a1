package app.gesture2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

// The guideline code keeps positions packed as x (upper) and y (lower) Float bits in one Long.
internal fun packOffset(offset: Offset): Long =
    (offset.x.toRawBits().toLong() shl 32) or (offset.y.toRawBits().toLong() and 0xffffffffL)

internal fun unpackOffset(packed: Long): Offset =
    Offset(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt()))

internal fun Size.packed(): Long =
    (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)

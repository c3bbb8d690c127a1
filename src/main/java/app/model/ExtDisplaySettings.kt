/*
 * Immutable serializable display settings; every field has a default, so construction and decoding
 * need no supplied keys.
 */
package app.model

import android.annotation.SuppressLint
import kotlinx.serialization.Serializable

@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class ExtDisplaySettings(
    val reverse: Boolean = true,
    val on: Boolean = true,
    val brightness: Float = 1f,
    val cameraLenzDeadZoneDebug: Triple<Int, Int, Int> = Triple(0, 0, 60),
)

/*
 * Serializable legacy text styling record; every field is defaulted, so an empty encoded object
 * decodes to these values.
 */
package app.model

import android.annotation.SuppressLint
import kotlinx.serialization.Serializable

/**
 * The color default comes from a call into x1, evaluated whenever an instance is built without an
 * explicit color.
 */
@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class TextConfigLegacy(
    val text: String = "",
    val fontSize: Int = 50,
    val fontWeight: String = "Normal",
    val color: Int = x1.d0_2.s(x1.o_2.c),
    val neon: Boolean = false,
    val scale: Float = 1f,
    val fontFamily: String = "default",
    val textAlign: String = "Center",
)

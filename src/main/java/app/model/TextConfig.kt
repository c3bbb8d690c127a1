package app.model

import android.annotation.SuppressLint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlinx.serialization.Serializable

/**
 * A text line's colour and alpha in the legacy widget format (textConfigs map).
 */
@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class TextConfig(
    val textColor: Int = Color.White.toArgb(),
    val alpha: Int = 255,
)

package app.model

import kotlinx.serialization.Serializable

/**
 * Horizontal alignment of a widget item's text within its box.
 */
@Serializable
enum class ItemAlign { START, CENTER, END }

package app.gamelist

import java.io.File

/**
 * A game whose catalog entry and three images are cached (the widget shows the vertical banner
 * in its two-game row and the icon elsewhere).
 */
data class GameItem(
    val id: String,
    val url: String,
    val horizontalBanner: File,
    val doubleIconUrl: File,
    val iconUrl: File,
)

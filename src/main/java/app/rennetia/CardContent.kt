package app.rennetia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.IntOffset
import app.model.DDayItem
import app.model.StickerItem
import app.model.TextItem
import app.model.TodayItem
import app.model.WidgetConfig
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Draws one card in this order: the background colour, an optional background image, every item
 * with its offset, scale and rotation, and then an overlay while progress is below 1.
 */
class CardContent(
    private val card: WidgetConfig,
    triple: Triple<*, *, *>,
    private val progress: Float,
    private val animateGifs: Boolean
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
            val card = card
            val bgColor = Color(card.backgroundColor)
            val companion = Modifier
            val rectShape = RectangleShape
            val backgroundModifier = companion.background(bgColor, rectShape)
            val topStart = Alignment.TopStart
        Box(backgroundModifier, contentAlignment = topStart) {
            val bgImg = card.backgroundImageName
            // Every path draws at most one image, including the nested image branch; an
            // animated GIF is left to the caller.
            if (bgImg != null) {
                // Background image handling
                if (!(animateGifs && bgImg.lowercase(Locale.ROOT).contains(".gif"))) {
                    val fill = Modifier.fillMaxSize()
                    // A new transform reader is built only when card changed or nothing is
                    // stored yet. Otherwise the stored one is reused.
                    val fallback = remember(card) { { card.imageTransform } }
                    AnimatedImage(fill, bgImg, fallback, null, null)
                }
            }
            val boxModifier = Modifier.fillMaxSize()
            Box(boxModifier, contentAlignment = topStart) {
            // Items
            val items = card.items
            for (item in items) {
                // Each item follows the same reuse rule: a new offset reader is built only when
                // that item changed.
                val offset = remember(item) {
                    { IntOffset((item.transform?.x ?: 0f).roundToInt(), (item.transform?.y ?: 0f).roundToInt()) }
                }
                val offsetModifier = companion.offset { offset() }
                // A null transform means scale 1.0f and rotation 0.0f, so the item is drawn
                // untransformed apart from its offset.
                val scale = item.transform?.scale ?: 1.0f
                var newWrapped = offsetModifier.scale(scale, scale)
                val rot = item.transform?.rotation ?: 0.0f
                // The rotation step is skipped at exactly 0, so unrotated items keep the plain
                // scaled modifier.
                if (rot != 0.0f) {
                    newWrapped = newWrapped.graphicsLayer(rotationZ = rot)
                }
                // Each item type draws its own content. An item of any other type throws
                // NoWhenBranchMatchedException.
                when (item) {
                    is TextItem -> {
                        val text = item.text
                        val style = item.createTextStyle()
                        TextLine(newWrapped, item.fontFamily, text, style)
                    }

                    is DDayItem -> {
                        DDay(newWrapped, item)
                    }

                    is StickerItem -> {
                        Sticker(newWrapped, item)
                    }

                    is TodayItem -> {
                        Today(newWrapped, item)
                    }

                    else -> {
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
            }
            val progress = progress
            // Only exactly 1.0f skips the overlay. Below that the overlay alpha is 1 - progress,
            // e.g. progress 0.25 gives alpha 0.75.
            if (progress != 1.0f) {
                // Overlay that fades out as progress approaches 1
                Box(
                    Modifier.fillMaxSize().background(
                        Color.Black.copy(alpha = 1.0f - progress),
                        rectShape
                    )
                )
            }
        }
    }
}

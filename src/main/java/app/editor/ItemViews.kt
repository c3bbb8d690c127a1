package app.editor

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.DDayItem
import app.model.ItemAlign
import app.model.StickerItem
import app.model.StickerType
import app.model.TextItem
import app.model.TodayItem
import app.rennetia.createDefaultTextStyle
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

// The item views of the widget editor (its canvas and its item editors), and the small controls of
// the text editor's toolbar.

/** A text item as the widget shows it; a neon item glows in its colour around a white core. */
@Composable
fun textItemContent(textItem: TextItem, textStyle: TextStyle, canvasSize: IntSize) {
    val style = if (textItem.neon) {
        textStyle.copy(color = Color.White, shadow = Shadow(Color(textItem.color), blurRadius = 24f))
    } else {
        textStyle
    }
    Text(text = textItem.text, style = style, textAlign = textAlignOf(textItem.itemAlign))
}

/** Today's date in the item's colour and font. */
@Composable
fun todayItemContent(item: TodayItem) {
    val style = item.createDefaultTextStyle()
    // Weekday and month are English three-letter names, as the widget shows them.
    val text = LocalDate.now().format(DateTimeFormatter.ofPattern("EEE MMM dd", Locale.ENGLISH))
    Text(text = text, style = neonStyle(style, item.neon, item.color), textAlign = textAlignOf(item.itemAlign))
}

/** The D-day's title above the days left to its date (D-3), or gone since it (D+3); D-Day on it. */
@SuppressLint("NewApi")
@Composable
fun dDayItemContent(dDayItem: DDayItem) {
    val style = TodayItem(color = dDayItem.color, neon = dDayItem.neon, fontFamily = dDayItem.fontFamily)
        .createDefaultTextStyle()
    val target = runCatching { LocalDate.parse(dDayItem.targetDate) }.getOrNull() ?: LocalDate.now()
    val days = ChronoUnit.DAYS.between(LocalDate.now(), target)
    val count = when {
        days > 0 -> "D-$days"
        days < 0 -> "D+${-days}"
        else -> "D-Day"
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        if (dDayItem.title.isNotEmpty()) {
            Text(text = dDayItem.title, style = neonStyle(style, dDayItem.neon, dDayItem.color).copy(fontSize = 20.sp))
        }
        Text(text = count, style = neonStyle(style, dDayItem.neon, dDayItem.color))
    }
}

/** A sticker: an emoji glyph, or the app's sticker image of that name. */
@Composable
fun stickerContent(modifier: Modifier, item: StickerItem) {
    when (item.stickerType) {
        StickerType.EMOJI -> Text(text = item.sticker, modifier = modifier, fontSize = 64.sp)
        StickerType.ICON -> {
            val context = LocalContext.current
            val resId = context.resources.getIdentifier(item.sticker, "drawable", context.packageName)
            if (resId != 0) {
                Image(
                    painter = painterResource(resId),
                    contentDescription = item.sticker,
                    modifier = modifier.size(96.dp),
                )
            }
        }
    }
}

/** A vertical slider of whole values from minValue to maxValue, the largest at the top. */
@Composable
fun fontSizeSlider(
    modifier: Modifier,
    onValueChange: (Int) -> Unit,
    minValue: Int,
    maxValue: Int,
    value: Int,
    height: Dp,
) {
    Box(modifier = modifier.width(48.dp).padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
        // A horizontal slider turned a quarter: its width becomes the height.
        Slider(
            value = value.toFloat(),
            onValueChange = { onValueChange(it.toInt()) },
            valueRange = minValue.toFloat()..maxValue.toFloat(),
            modifier = Modifier
                .requiredWidth(height)
                .graphicsLayer { rotationZ = -90f }
                .semantics { contentDescription = "font size" },
        )
    }
}

/** A rounded label that can be tapped, as the font list shows each font. */
@Composable
fun labelChip(
    modifier: Modifier,
    text: String,
    backgroundColor: Color,
    style: TextStyle,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(15.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, style = style, color = Color.White)
    }
}

/** Turns the neon glow on or off; the ring shows the colour, filled while neon is on. */
@Composable
fun neonToggleButton(color: Color, isNeon: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .background(Color.Black.copy(alpha = 0.6f), CircleShape)
            .clickable(onClick = onClick)
            .semantics { contentDescription = if (isNeon) "neon on" else "neon off" },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "N",
            color = if (isNeon) Color.White else color,
            style = TextStyle(shadow = if (isNeon) Shadow(color, blurRadius = 12f) else null),
        )
    }
}

private fun neonStyle(style: TextStyle, neon: Boolean, color: Int): TextStyle =
    if (neon) style.copy(color = Color.White, shadow = Shadow(Color(color), blurRadius = 24f)) else style

private fun textAlignOf(align: ItemAlign?): TextAlign = when (align) {
    ItemAlign.START -> TextAlign.Start
    ItemAlign.END -> TextAlign.End
    else -> TextAlign.Center
}

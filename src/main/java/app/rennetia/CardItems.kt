package app.rennetia

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.DDayItem
import app.model.ImageTransform
import app.model.StickerItem
import app.model.StickerType
import app.model.TodayItem
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The pieces a card draws (CardContent): its background image and its four kinds of item.

/**
 * An image of the widget's resources (the folder the widget store and the provider keep,
 * rennetia_resources), drawn with the pan, zoom and rotation [transform] gives. A file that is
 * missing or can't be decoded draws nothing.
 */
@Composable
fun AnimatedImage(
    modifier: Modifier,
    imageName: String,
    transform: () -> ImageTransform,
    contentDescription: String?,
    colorFilter: ColorFilter?,
) {
    val folder = File(LocalContext.current.filesDir, "rennetia_resources")
    val bitmap by produceState<ImageBitmap?>(null, folder, imageName) {
        value = withContext(Dispatchers.IO) {
            BitmapFactory.decodeFile(File(folder, imageName).path)?.asImageBitmap()
        }
    }
    val image = bitmap ?: return
    Image(
        image,
        contentDescription,
        modifier.graphicsLayer {
            // Read here, in the draw phase, so a pan or zoom redraws without recomposing.
            val t = transform()
            scaleX = t.scale
            scaleY = t.scale
            translationX = t.offsetX
            translationY = t.offsetY
            rotationZ = t.rotation
        },
        contentScale = ContentScale.Crop,
        colorFilter = colorFilter,
    )
}

/** A text item: its text in the style built from the item (size, weight, colour, font family). */
@Composable
fun TextLine(modifier: Modifier, fontFamily: String, text: String, style: TextStyle) {
    Text(text = text, modifier = modifier, style = style)
}

/** A D-day item: its title over the days to its date ("D-3"), since it ("D+3"), or "D-Day". */
@Composable
fun DDay(modifier: Modifier, item: DDayItem) {
    val days = remember(item.targetDate) {
        runCatching { ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(item.targetDate)) }.getOrNull()
    }
    // A date that doesn't parse shows the title alone.
    val label = when {
        days == null -> null
        days == 0L -> "D-Day"
        days > 0 -> "D-$days"
        else -> "D+${-days}"
    }
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(item.title, color = Color(item.color), fontSize = 20.sp)
        if (label != null) Text(label, color = Color(item.color), fontSize = 48.sp)
    }
}

/** A sticker item: an emoji as text, an app sticker as its drawable (named as the sticker). */
@Composable
fun Sticker(modifier: Modifier, item: StickerItem) {
    if (item.stickerType == StickerType.EMOJI) {
        Text(item.sticker, modifier, fontSize = 64.sp)
    } else {
        val context = LocalContext.current
        val id = remember(item.sticker) { context.resources.getIdentifier(item.sticker, "drawable", context.packageName) }
        // A sticker whose drawable this build lacks draws nothing.
        if (id != 0) Image(painterResource(id), item.sticker, modifier.size(96.dp))
    }
}

/** A today item: the current date in the item's colour and font. */
@Composable
fun Today(modifier: Modifier, item: TodayItem) {
    // The one layout there is (TodayLayoutType.DEFAULT): weekday, month and day.
    val text = remember { LocalDate.now().format(DateTimeFormatter.ofPattern("EEE, MMM d")) }
    Text(text, modifier, style = item.createDefaultTextStyle())
}

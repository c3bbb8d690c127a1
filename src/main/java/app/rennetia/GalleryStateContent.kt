package app.rennetia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.cache.pagestate.GalleryError
import app.cache.pagestate.GalleryIdle
import app.cache.pagestate.GalleryLoading
import app.cache.pagestate.GalleryState
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The preview of an entry of the item palette (RenneTiaLambda's mode 5). */
@Composable
fun GalleryStateContent(galleryState: GalleryState) {
    when (galleryState) {
        GalleryIdle -> {
            val textStyle = MaterialTheme.typography.titleLarge
            // The text is a fixed literal and does not depend on any state.
            Text(
                "D-31",
                color = Color.White,
                style = textStyle,
            )
        }
        GalleryLoading -> {
            // the photo icon comes from the library's icon set
            Icon(
                Icons.Filled.Photo, null, tint = Color.White,
            )
        }
        GalleryError -> {
            // The Date is created only on the first pass. After that the stored value is reused,
            // so the shown time does not advance on later passes.
            val timestamp = remember { Date() }

            // The time uses the device locale. The date is fixed to English, so its
            // weekday and month are always English three-letter names followed by a
            // two-digit day.
            val shortTimeFormat: DateFormat = SimpleDateFormat(
                "HH:mm", Locale.getDefault()
            )
            val shortDateFormat: DateFormat = SimpleDateFormat(
                "EEE MMM dd", Locale.ENGLISH
            )

            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                val timeText = shortTimeFormat.format(timestamp)
                val timeStyle = MaterialTheme.typography.titleMedium
                val colors = Color.White
                // The time is drawn at size 14 and the date at size 10. Both are centred, and the
                // date is the same colour at 0.8 alpha.
                Text(
                    timeText,
                    color = colors,
                    fontSize = 14.sp, textAlign = TextAlign.Center,
                    style = timeStyle,
                )

                val dateText = shortDateFormat.format(timestamp)
                val dateStyle = MaterialTheme.typography.bodySmall
                Text(
                    dateText,
                    color = colors.copy(alpha = 0.8f),
                    fontSize = 10.sp, textAlign = TextAlign.Center,
                    style = dateStyle,
                )
            }
        }
    }
}

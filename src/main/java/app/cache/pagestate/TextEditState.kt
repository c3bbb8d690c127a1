package app.cache.pagestate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import app.model.ItemAlign
import app.model.TextItem
import app.rennetia.createTextStyle
import kotlinx.serialization.json.Json

/**
 * The text item being edited in the text item editor: its text and style as state, read back as a
 * TextItem with toTextItem. The item's id and transform stay those of the item it started from.
 */
class TextEditState(private val item: TextItem) {
    val text = mutableStateOf(item.text)
    val fontSize = mutableIntStateOf(item.fontSize)
    val color = mutableStateOf(Color(item.color))
    val fontName = mutableStateOf(item.fontFamily)
    private val neon = mutableStateOf(item.neon)
    private val itemAlign = mutableStateOf(item.itemAlign)

    val isNeon: Boolean
        get() = neon.value

    val align: ItemAlign?
        get() = itemAlign.value

    fun updateText(value: String) {
        text.value = value
    }

    fun updateAlign(value: ItemAlign) {
        itemAlign.value = value
    }

    fun toggleNeon() {
        neon.value = !neon.value
    }

    fun toTextItem(): TextItem = item.copy(
        text = text.value,
        fontSize = fontSize.intValue,
        color = color.value.toArgb(),
        neon = neon.value,
        fontFamily = fontName.value,
        itemAlign = itemAlign.value,
    )

    /** The style the item is drawn with, so the field shows the text as the canvas will. */
    @Composable
    fun textStyle(): TextStyle = toTextItem().createTextStyle()

    companion object {
        // Kept across recreation as the item's JSON, which the saved state can hold.
        val Saver = Saver<TextEditState, String>(
            save = { Json.encodeToString(TextItem.serializer(), it.toTextItem()) },
            restore = { TextEditState(Json.decodeFromString(TextItem.serializer(), it)) },
        )
    }
}

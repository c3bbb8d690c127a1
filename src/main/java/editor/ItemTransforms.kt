package editor

import app.model.DDayItem
import app.model.EditConfig
import app.model.ItemTransform
import app.model.StickerItem
import app.model.TextItem
import app.model.TodayItem

// The item with its transform replaced (PickerCallback's kind 22); every other field is kept.
fun EditConfig.withTransform(transform: ItemTransform): EditConfig = when (this) {
    is TextItem -> copy(itemTransform = transform)
    is DDayItem -> copy(itemTransform = transform)
    is StickerItem -> copy(itemTransform = transform)
    is TodayItem -> copy(itemTransform = transform)
}

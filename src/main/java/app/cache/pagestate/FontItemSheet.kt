/*
 * Lets the user restyle a TodayItem (colour, font, alignment, neon) while a preview shows the
 * result, and hands the edited item back when dismissed. The working copy lives in saveable state,
 * saved as JSON through TodayItemSaver. Each panel callback swaps in a data-class copy, and the
 * preview recomposes from it. Only back presses and taps on the outer box deliver it to onDismiss.
 * There is no date picker, and the panel sits directly under the preview instead of at the bottom.
 */
package app.cache.pagestate

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.Json
import app.spacing.VerticalSpace
import display.LocalPreviewPadding
import app.model.FontInfo
import app.model.ItemAlign
import app.model.TodayItem
import app.editor.todayItemContent

/**
 * Saves the item as its JSON, which the saveable state registry can store, and restores it
 * unchanged.
 */
val TodayItemSaver = Saver<TodayItem, String>(
    save = { Json.encodeToString(TodayItem.serializer(), it) },
    restore = { Json.decodeFromString(TodayItem.serializer(), it) }
)

/**
 * Keying the state on item drops pending edits whenever the caller passes a different item.
 */
@Composable
fun ShowFontItemSheet(
    modifier: Modifier = Modifier,
    item: TodayItem,
    availableFonts: List<FontInfo>,
    onDismiss: (TodayItem) -> Unit,
    onFontsLoadFailed: () -> Unit
) {
    // 1) itemState 선언부
    val itemState: MutableState<TodayItem> = rememberSaveable(
        stateSaver = TodayItemSaver,
        inputs = *arrayOf(item)
    ) { mutableStateOf(item) }

    // Closes the sheet on system back, handing over the edited item.
    BackHandler { onDismiss(itemState.value) }

    // 4) UI 코드
    Box(
        modifier = modifier.noRippleClickable { onDismiss(itemState.value) }
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            VerticalSpace(34.dp)
            Box(
                Modifier
                    .width(280.dp)
                    .padding(LocalPreviewPadding.current.dp),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp),
                    contentAlignment = when (itemState.value.itemAlign) {
                        ItemAlign.START -> Alignment.CenterStart
                        ItemAlign.CENTER -> Alignment.Center
                        ItemAlign.END -> Alignment.CenterEnd
                        // A null alignment falls back to centred, the same default the panel is
                        // given.
                        null -> Alignment.Center
                    }
                ) {
                    todayItemContent(item = itemState.value)
                }
            }
            // The colour is kept as an ARGB Int: the panel gets Color(int), and onColorChange
            // stores it back through toArgb.
            VerticalSpace(5.dp)
            // 5) 텍스트 설정 컴포넌트 사용
            textStylePanel(
                itemAlign = itemState.value.itemAlign ?: ItemAlign.CENTER,
                color = Color(itemState.value.color),
                currentFont = itemState.value.fontFamily,
                isNeon = itemState.value.neon,
                availableFonts = availableFonts,
                onColorChange = { itemState.value = itemState.value.copy(color = it.toArgb()) },
                onFontLoadFailed = onFontsLoadFailed,
                onFontSelected = { itemState.value = itemState.value.copy(fontFamily = it) },
                onAlignChange = { itemState.value = itemState.value.copy(itemAlign = it) },
                onColorPickerDialogShown = {},
                onNeonToggle = { itemState.value = itemState.value.copy(neon = !itemState.value.neon) }
            )
        }
    }
}

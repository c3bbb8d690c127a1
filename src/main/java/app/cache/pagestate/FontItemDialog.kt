/*
 * Lets the user restyle a DDayItem and change its target date while a preview shows the result,
 * and hands the edited item back when dismissed. FontItemDialog holds a working copy in saveable
 * state, stored as JSON through DDayItemSaver so it survives recreation. Every panel or date
 * callback replaces that copy with a data-class copy, and the preview and controls recompose from
 * it. Only back presses and taps on the outer box pass the edited item to onDismiss.
 * DatePickerField wraps the platform DatePicker and converts between its zero-based months and the
 * one-based months of LocalDate.
 */
package app.cache.pagestate

import android.widget.DatePicker
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.viewinterop.AndroidView
import app.spacing.VerticalSpace
import display.LocalPreviewPadding
import app.model.DDayItem
import app.model.FontInfo
import app.model.ItemAlign
import app.editor.dDayItemContent
import theme.LocalPanelColors
import java.time.LocalDate

/**
 * Saves the item as its JSON, which the saveable state registry can store, and restores it
 * unchanged.
 */
val DDayItemSaver = Saver<DDayItem, String>(
    save = { Json.encodeToString(DDayItem.serializer(), it) },
    restore = { Json.decodeFromString(DDayItem.serializer(), it) }
)

/**
 * Shows a platform DatePicker on an accent-coloured rounded card and reports each selection as
 * year, one-based month and day. date is read only when the factory builds the view, because
 * update is empty, so the picker keeps its own selection after that.
 */
@Composable
fun DatePickerField(
    modifier: Modifier = Modifier,
    date: LocalDate,
    onDateChanged: (Int, Int, Int) -> Unit
) {
    val accent = LocalPanelColors.current.accent
    Box(
        Modifier.fillMaxWidth()
            .padding(horizontal = 10.dp)
            .padding(bottom = 10.dp)
            .background(accent, RoundedCornerShape(16.dp))
            .padding(top = 10.dp)
    ) {
        AndroidView(
            factory = { context ->
                DatePicker(context).apply {
                    // DatePicker counts months from 0 and LocalDate from 1, so both directions
                    // shift by one. For example, 9 March 2024 becomes init(2024, 2, 9), and a
                    // callback with month 2 is passed on as 3.
                    init(
                        date.year, date.monthValue - 1, date.dayOfMonth
                    ) { _: DatePicker?, year: Int, month: Int, day: Int ->
                        onDateChanged(
                            year,
                            month + 1,
                            day
                        )
                    } // 콜백 등록!
                }
            },
            modifier = modifier,
            update = {}
        )
    }
}

/**
 * The working copy is keyed on item through inputs, so passing a different item resets any unsaved
 * edits to that item. The copy is also restored from its JSON after recreation.
 */
@Composable
fun FontItemDialog(
    modifier: Modifier = Modifier,
    item: DDayItem,
    availableFonts: List<FontInfo>,
    onDismiss: (DDayItem) -> Unit,
    onFontsLoadFailed: () -> Unit
) {
    // 1) itemState 선언부
    val itemState: MutableState<DDayItem> = rememberSaveable(
        stateSaver = DDayItemSaver,
        inputs = *arrayOf(item)
    ) { mutableStateOf(item) }

    // While this is composed, the system back press closes the dialog with the edited item instead
    // of going back.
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
                        // A null alignment is drawn centred, which matches the CENTER fallback
                        // given to the panel below.
                        null -> Alignment.Center
                    }
                ) {
                    dDayItemContent(dDayItem = itemState.value)
                }
            }
        }
        // Aligned to the bottom of the outer box, so the controls sit under the preview column.
        Column(
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Bottom
        ) {
            // 5) 텍스트 설정 컴포넌트 사용
            textStylePanel(
                itemAlign = itemState.value.itemAlign ?: ItemAlign.CENTER,
                color = Color(itemState.value.color),
                currentFont = itemState.value.fontFamily,
                isNeon = itemState.value.neon,
                availableFonts = availableFonts,
                onColorChange = {
                    itemState.value =
                        itemState.value.copy(
                            color = it.toArgb()
                        )
                },
                onFontLoadFailed = onFontsLoadFailed,
                onFontSelected = { itemState.value = itemState.value.copy(fontFamily = it) },
                onAlignChange = { itemState.value = itemState.value.copy(itemAlign = it) },
                onColorPickerDialogShown = {},
                onNeonToggle = { itemState.value = itemState.value.copy(neon = !itemState.value.neon) }
            )
            // LocalDate.parse expects an ISO date and throws on any other format. The callback
            // stores LocalDate.toString, which is ISO, so for example (2024, 3, 9) is saved as
            // "2024-03-09" and parses again on the next recomposition.
            VerticalSpace(16.dp)
            // 6) DatePicker 사용 (필요하다면)
            DatePickerField(
                date = LocalDate.parse(itemState.value.targetDate),
                onDateChanged = { y, m, d ->
                    itemState.value = itemState.value.copy(targetDate = LocalDate.of(y, m, d).toString())
                }
            )
        }
    }
}

/*
 * Holds slider sizing in Compose state and saves it across recreation as a single Int.
 */
package app.rennetia

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver

class SliderParams(maxHeight: Int, contentsSize: () -> Int) {
    val contentsSize = mutableStateOf(contentsSize)
    val anchorOffset = mutableFloatStateOf(maxHeight.toFloat())
    val maxHeight = mutableIntStateOf(maxHeight)
    val expanded = mutableStateOf(false)

    fun currentContentsSize(): Int =
        ((contentsSize.value as Function0<*>).invoke() as Number).toInt()

    /**
     * Restore rebuilds from that one value: an anchorOffset of 240.7 saves as 240 and returns as
     * maxHeight 240 and anchorOffset 240f, with a supplier returning 0.
     */
    companion object {
        // Keeps the front card's index; the size supplier is set again by rememberPickerState.
        val Saver = listSaver<SliderParams, Int>(
            save = { listOf(it.anchorOffset.floatValue.toInt()) },
            restore = { SliderParams(it[0]) { 0 } }
        )
    }
}

package app.rennetia

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.model.WidgetConfig
import app.prilevia.UpdateSelectedWidget
import floatingpanel.WidgetSelected

/**
 * Mode 0 expects an Int color, mode 1 a WidgetConfig, and any other mode an Int index into the
 * list in stateHolder.
 */
class SelectionCallback(
    val callback: (Any?) -> Unit,
    val stateHolder: MutableState<Any?>,
    val mode: Int
) : (Any?) -> Unit {

    /**
     * This constructor passes mode 2, so it always takes the index branch.
     */
    constructor(stateHolder: MutableState<Any?>, callback: (Any?) -> Unit) : this(callback, stateHolder, 2)

    override fun invoke(result: Any?) {
        when (mode) {
            0 -> { // Color picked: close the picker and report the color
                val colorInt = result as Int
                // Modes 0 and 1 close the picker before reporting, so the callback sees it already
                // closed.
                stateHolder.value = false
                callback(Color(colorInt))
            }
            1 -> { // Widget picked: close the picker and report the widget
                val config = result as WidgetConfig

                stateHolder.value = false

                callback(WidgetSelected(config))
            }
            else -> { // Index into the list held by stateHolder
                val index = result as Int
                // getOrNull gives null for an out-of-range index, so nothing is reported.
                val config = (stateHolder.value as cf.d_2<*>).getOrNull(index) as WidgetConfig?

                config?.let {
                    callback(UpdateSelectedWidget(it.id))
                }
            }
        }
    }
}

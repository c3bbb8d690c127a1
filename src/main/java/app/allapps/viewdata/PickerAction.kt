/*
 * Packs three different callbacks into one function object. The type value picks the branch, first
 * to fourth hold the values it captured, and invoke casts them to what that branch needs. A value
 * of the wrong type therefore fails with a ClassCastException only when the callback runs. Type 0
 * applies a selection toggle, type 1 returns a copy of a FloatingPanelState built from the
 * captured values, and any other type builds an item from the editor state and hands it to
 * invokeOnce.
 */
package app.allapps.viewdata

import androidx.picker.loader.select.SelectableItem
import app.cache.pagestate.EditorState
import app.cache.pagestate.ItemEditorState
import app.cache.pagestate.invokeOnce
import app.model.ExtDisplaySettings
import app.viewdata.AppInfoViewData
import floatingpanel.FloatingButtonState
import floatingpanel.FloatingPanelState

class PickerAction(
    val type: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?

) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (type) {
        0 -> {
            val provider = first as LabelProvider
            val appViewData = second as AppInfoViewData
            val item = third as SelectableItem
            val listNames = fourth as ArrayList<Pair<AppInfoViewData, SelectableItem>>
            val updated = p1 as Boolean

            // The selected set is updated before the dimming loop below, so the loop counts the
            // toggle just made.
            if (updated) {
                provider.selectedSet.add(appViewData.appData.appKey())
            } else {
                provider.selectedSet.remove(appViewData.appData.appKey())
            }
            item.setValueSilence(updated)

            // A row is dimmed once the set holds maxSelectCount keys and the row itself is
            // unselected. With a limit of 3 and three keys chosen, every unselected row is dimmed
            // and selected rows are not. Rows that are both fixed and checked keep their current
            // dimmed state.
            listNames.forEach { (appViewData1, appListItem1) ->
                if (!appViewData1.appData.isFixed() || !appViewData1.appData.isChecked()) {
                    appViewData1.dimmedState.setValueSilence(
                        provider.selectedSet.size >= provider.maxSelectCount && !appListItem1.isSelected()
                    )
                }
            }
        }

        1 -> {
            val buttonState = first as FloatingButtonState
            val pSettings = second as ExtDisplaySettings
            val selectedWidgetId = third as String
            val widgetConfigs = fourth as List<*>
            FloatingPanelState.copyWith(
                p1 as FloatingPanelState,
                buttonState.side,
                pSettings,
                selectedWidgetId,
                kd.b_2.a0(widgetConfigs),
                1
            )
        }

        else -> {
            val keyboardController = first as p2.p2_2?
            val itemEditorState = second as e1.d1_2<*>
            val stateSetter =
                third as (EditorState) -> Unit
            val editorState = fourth as e1.d1_2<*>
            // The keyboard controller may be null, in which case only the state update below runs.
            if (keyboardController != null) {
                (keyboardController as p2.o1_2).a()
            }
            invokeOnce(
                stateSetter,
                editorState,
                ((itemEditorState as e1.c3_2<*>).getValue() as ItemEditorState).buildItem()
            )
            Unit
        }
    }
}
